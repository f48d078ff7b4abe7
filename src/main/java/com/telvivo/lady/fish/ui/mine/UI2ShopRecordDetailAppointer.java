/*
 * Sends the cancel-order request for the detail fragment and reports the outcome back to it. The
 * one method shows progress, registers the Retrofit call with the fragment, and enqueues it. The
 * callbacks then unregister the call and clear progress before showing a toast or telling the
 * fragment the cancel succeeded.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopRecordDetailAppointer extends BaseAppointer<UI2ShopRecordDetailFragment> {

    public UI2ShopRecordDetailAppointer(UI2ShopRecordDetailFragment view) {
        super(view);
    }



    /**
     * 订单取消
     */
    public void shop_apply_cancel(int id) {
        view.showProgress();

        // The id goes out as a string next to the account token, e.g. id 42 becomes "42".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id",""+id);
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).shop_apply_cancel(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Canceled calls skip every view update, including removing the call and
                // dismissing progress.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // Only the HTTP status is checked here, so any 2xx reply counts as a successful
                // cancel whatever its body holds.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respShopCancle();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }


}

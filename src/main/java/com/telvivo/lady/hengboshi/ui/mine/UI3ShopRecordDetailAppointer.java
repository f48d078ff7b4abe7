/*
 * Sends the request that cancels one shop application and reports the outcome to the detail
 * fragment. The call is registered with the view before it is queued. Each callback first returns
 * if the call was cancelled, then unregisters the call, dismisses progress and hides every state
 * view before showing a result.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopRecordDetailAppointer extends BaseAppointer<UI3ShopRecordDetailFragment> {

    public UI3ShopRecordDetailAppointer(UI3ShopRecordDetailFragment view) {
        super(view);
    }

    /**
     * 取消开店申请
     */
    public void shop_apply_cancel (int id) {

        view.showProgress();

        // The id is sent as its decimal string beside the account token, e.g. 42 becomes "42".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id",""+id);

        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).shop_apply_cancel(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return ;
                }

                // Only the HTTP status is checked and the body is never read, so any 2xx response
                // is treated as a successful cancel.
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

/*
 * Sends the cancel request for one shop application and reports the result to
 * ShopRecordDetailFragment. The request carries the account token and the id as strings. It is
 * registered with the fragment so the fragment can track it. Each callback ignores canceled calls
 * and otherwise clears the progress and the state overlays before it reports.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopRecordDetailAppointer extends BaseAppointer<ShopRecordDetailFragment> {

    public ShopRecordDetailAppointer(ShopRecordDetailFragment fragment) {
        super(fragment);
    }

    public void shop_apply_cancel(int id) {
        // The progress indicator is shown before the request, and both callbacks dismiss it.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", "" + id);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).shop_apply_cancel(params);
        // The call is recorded on the view here and removed in either callback, so the view only
        // tracks calls that are still running.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before it touches the view, which may already be gone.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked, so a 2xx reply counts as a successful cancel
                // whatever its body holds.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respShopCancle();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

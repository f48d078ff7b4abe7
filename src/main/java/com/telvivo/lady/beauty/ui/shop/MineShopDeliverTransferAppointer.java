/*
 * Requests base information with the fixed parameter type "1" for MineShopDeliverTransferFragment,
 * showing the loading view first. The Retrofit call is registered with the view through
 * retrofitCallAdd and removed when a callback arrives. Every callback that is not for a cancelled
 * call dismisses progress, hides all state views and reports an HTTP error or failure message as a
 * toast.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineShopDeliverTransferAppointer extends BaseAppointer<MineShopDeliverTransferFragment> {

    public MineShopDeliverTransferAppointer(MineShopDeliverTransferFragment view) {
        super(view);
    }

    public void app_getBaseInfo() {
        view.visibleLoading();

        Map<String, String> params = Datas.paramsOf(
                "type", "1");

        Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil.createService(APIService.class).app_getBaseInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                // A cancelled call returns here before touching the view, so an abandoned request
                // never changes the screen or the registered call list.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx HTTP status reports the status message as a toast and stops here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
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

/*
 * Requests base info of type "1" for the material center screen. The fragment's loading state is
 * shown while the request runs and cleared when it ends. The call is registered with the fragment
 * and removed again in either callback. Failed calls and responses with a non-2xx status show a
 * toast with their message.
 */
package com.telvivo.lady.beauty.ui.material;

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

public class MaterialCenterAppointer extends BaseAppointer<MaterialCenterFragment> {
    public MaterialCenterAppointer(MaterialCenterFragment target) {
        super(target);
    }

    public void app_getBaseInfo() {
        // The loading state is shown here; both callbacks clear it through dismissProgress and
        // inVisibleAll.
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf(
                "type", "1"
        );
        // The response type carries a BaseInfoVO payload inside the common response wrapper.
        Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil.createService(APIService.class).app_getBaseInfo(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                // A cancelled call returns before any view update.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked here; the status message becomes the toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a network or conversion failure, the toast shows the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }

}

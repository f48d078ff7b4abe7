/*
 * Loads base info for the exchange screen. app_getBaseInfo shows the loading state, sends type "1"
 * through the shared service factory and registers the call with the fragment before enqueueing
 * it. Both callbacks first drop cancelled calls, then unregister the call and clear the progress
 * and state views. An HTTP error or a transport failure ends in a toast.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineShopDeliverTransferAppointer  extends BaseAppointer<UI3MineShopDeliverTransferFragment> {

    public UI3MineShopDeliverTransferAppointer(UI3MineShopDeliverTransferFragment view) {
        super(view);
    }

    //获取基础信息
    public void app_getBaseInfo(){
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf("type", "1");

        Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil3.createService(APIService.class).app_getBaseInfo(map);
        // Each callback removes this registration again, unless the call was cancelled, in which
        // case it returns before touching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Retrofit's isSuccessful is false for HTTP codes outside 200–299. In that case
                // response.message() is the HTTP status text, for example "Not Found" for a 404.
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

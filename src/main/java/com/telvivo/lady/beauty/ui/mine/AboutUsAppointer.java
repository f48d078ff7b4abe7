/*
 * Fetches base info of type 1 for the About Us screen and passes the result to
 * AboutUsFragment.respBaseInfo. The call is registered with the fragment while it runs and removed
 * when it completes. A cancelled call returns at once without touching the view. Any other
 * completion hides the loading state; an HTTP error or a failure shows a toast instead of
 * delivering a result.
 */
package com.telvivo.lady.beauty.ui.mine;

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

public class AboutUsAppointer extends BaseAppointer<AboutUsFragment> {

    public AboutUsAppointer(AboutUsFragment view) {
        super(view);
    }

    public void app_getBaseInfo(){
        view.visibleLoading();
        // The request carries only type=1, with no account token.
        Map<String, String> map = Datas.paramsOf("type", "1");
        Call<ApiResponseBody<BaseInfoVO>> retrofitCall = ServiceUtil.createService(APIService.class).app_getBaseInfo(map);
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                // A cancelled call is neither removed nor reported, so a screen that was closed is
                // not updated.
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The body's result is passed on unchanged; respBaseInfo ignores a null result.
                view.respBaseInfo(response.body().getResult());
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

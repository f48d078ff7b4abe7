/*
 * Sends the network requests for DistrictAgentFragment and reports back to it. Each method builds
 * a token-bearing parameter map, creates a Retrofit call, registers it with the fragment and
 * enqueues it. Both callbacks stop at once if the call was cancelled. Otherwise they unregister
 * the call, dismiss progress, run inVisibleAll and show an error toast on failure. Only
 * service_data passes data back, through respData.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceDataVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictAgentAppointer extends BaseAppointer<DistrictAgentFragment> {
    public DistrictAgentAppointer(DistrictAgentFragment fragment) {
        super(fragment);
    }


    public void service_data(){
        // Only the login token is sent.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<ServiceDataVo>> call = ServiceUtil.createService(APIService.class).service_data(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceDataVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceDataVo>> call, Response<ApiResponseBody<ServiceDataVo>> response) {
                // Cancelled calls return before touching the fragment, so nothing below runs for
                // them.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // A non-success HTTP status shows the response message and skips respData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The payload passed to the fragment is the body's result.
                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceDataVo>> call, Throwable t) {
                // On a transport error the throwable's message is shown as the toast.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    public void del_address(int status, int addressId) {
        // Progress is shown here, and both callbacks dismiss it.
        view.showProgress();
        // Parameters are a string map, so the numeric id is converted to text.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // A successful delete reports nothing further to the fragment beyond clearing
                // progress.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            // A network failure clears the progress and shows the failure message.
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

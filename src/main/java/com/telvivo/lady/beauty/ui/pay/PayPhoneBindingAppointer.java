/*
 * Requests a verification code and submits a code to bind the phone for the account, reporting
 * each outcome back to the phone-binding fragment. Both methods follow the same path. They show
 * progress, build parameters around the current account token, register the Retrofit call with the
 * view and enqueue it. In either callback, a canceled call is dropped; otherwise the call is
 * unregistered, progress is dismissed, and either an error toast or a view callback follows.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 支付手机号绑定模块
 */
public class PayPhoneBindingAppointer extends BaseAppointer<PayPhoneBindingFragment> {

    public PayPhoneBindingAppointer(PayPhoneBindingFragment view) {
        // The fragment passed here becomes the view that every callback below calls into.
        super(view);
    }

    /**
     * 获取验证码
     */
    public void tong_code() {
        view.showProgress();
        // Only the token is sent, so the code goes to whatever number the server holds for this
        // account.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<IdentifyVO>> retrofitCall = ServiceUtil.createService(APIService.class).tong_code(params);
        // The view keeps this call in its tracked list until a callback removes it, unless the
        // call is canceled first.
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {

            @Override
            public void onResponse(retrofit2.Call<ApiResponseBody<IdentifyVO>> call,
                                   Response<ApiResponseBody<IdentifyVO>> response) {
                // A canceled call returns before any view method runs, so neither the tracked list
                // nor the progress indicator is touched for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Success here means only an HTTP 2xx status from Retrofit; on other statuses the
                // HTTP reason phrase is shown.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The returned body is not read; reaching this line is enough to start the
                // fragment's resend countdown.
                view.respTongCode();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network or conversion errors end up here, and the throwable's message is shown
                // as is.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 绑定手机号
     */
    public void bind_t_tel(String code) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "code", code
        );
        // The typed code is sent unchanged together with the token.
        Call<ApiResponseBody> retrofitCall = ServiceUtil.createService(APIService.class).bind_t_tel(params);
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(retrofit2.Call<ApiResponseBody> call,
                                   Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is shown before the success handler, which opens the next
                // screen and finishes the activity.
                view.showToast(response.body().getMessage());
                view.respBindPhoneSuccess();
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Drives the forgot-password screen's network calls. Each public method shows a progress
 * indicator, builds a string parameter map, creates a Retrofit call through ServiceUtil3,
 * registers it with the fragment and enqueues it. Every callback first returns early if the call
 * was cancelled; otherwise it unregisters the call and hides progress before reporting back.
 * Results reach the fragment as callbacks: a sent code starts its countdown, a checked code
 * reveals the password rows, and a successful reset hands the phone and new password back through
 * the activity result.
 */
package com.telvivo.lady.hengboshi.ui.login;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is held as `view` through BaseAppointer, and every UI update made from the
 * callbacks goes through it.
 */
public class UI3LoginForgetPwdAppointer extends BaseAppointer<UI3LoginForgetPwdFragment> {

    public UI3LoginForgetPwdAppointer(UI3LoginForgetPwdFragment view) {
        super(view);
    }

    /**
     * 发送验证码
     *
     * @param registerAccount
     */
    public void sendVerification(String registerAccount) {
        view.showProgress();
        // Arguments are given as key, value pairs in order. The phone number goes under
        // "telephone", and the fixed "type" and "chat" values are sent as written.
        Map<String, String> params = Datas.paramsOf("methodName",
                "app_sendVerificationCode",
                "telephone",
                registerAccount,
                "type",
                "20", "chat", "2");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil3.createService(APIService
                .class).app_sendVerificationCode(params);

        // The call is registered with the fragment before it is enqueued. Each callback below
        // removes it again once it completes without being cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                // A cancelled call returns before touching the view, so progress is not dismissed
                // and the call is not removed from the fragment here.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked. A non-2xx reply shows the status message, and
                // the resend countdown is not started.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A failed host lookup gets a fixed network-disconnected message. Any other
                // failure shows the exception's own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * Validates the phone and code locally, toasting and returning on the first empty one, then
     * asks the server to check the code. On success the fragment swaps the phone and code rows for
     * the password rows.
     */
    public void app_checkSendCode(String mobile, String mobile_verify) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mobile_verify)) {
            view.showToast("验证码不能为空");
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf("mobile",
                mobile,
                "mobile_verify",
                mobile_verify);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService
                .class).app_checkSendCode(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.checkSendCode();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * 重置密码
     *
     * @param registerAccount
     * @param code
     * @param registerPwd
     */
    public void requestForgetPwd(final String registerAccount, String code, final String registerPwd) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("modifyId",
                code,
                "telephone",
                registerAccount,
                "newPass",
                registerPwd);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService
                .class).app_forgetPassword(params);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is toasted first. Then respUpdatePwdSuccess finishes the
                // activity with the credentials as its result.
                view.showToast(response.body().getMessage());
                view.respUpdatePwdSuccess(registerAccount, registerPwd);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

}

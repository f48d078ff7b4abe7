/*
 * Sends the three password-reset requests to the server for UI2LoginForgetPwdFragment and passes
 * each outcome to that fragment. Each public method follows the same shape: show progress, build a
 * string map with Datas.paramsOf, create the call from ServiceUtil's APIService, hand it to
 * retrofitCallAdd, then enqueue it. Both callbacks return at once on a cancelled call. Otherwise
 * they remove the call with retrofitCallRemove and dismiss progress before looking at the result.
 * Success goes to showVerification, checkSendCode or respUpdatePwdSuccess, while non-2xx HTTP
 * replies and transport failures become toasts.
 */
package com.telvivo.lady.fish.ui.login;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * app 忘记密码
 */
public class UI2LoginForgetPwdAppointer extends BaseAppointer<UI2LoginForgetPwdFragment> {

    /**
     * The fragment given here is the view every callback reports to; the fragment creates one
     * instance of this class in a field initializer, passing itself.
     */
    public UI2LoginForgetPwdAppointer(UI2LoginForgetPwdFragment view) {
        super(view);
    }

    /**
     * 忘记密码发送验证码
     * 接口: app_sendVerificationCode
     * 参数：
     *   telephone:	IN	string	手机号
     *   type:	IN	string	20
     *   chat:	IN	string	2
     */
    public void sendVerification(String phone) {
        // Progress is shown before the request is built, and each callback path that gets past the
        // cancelled check dismisses it.
        view.showProgress();
        // Datas.paramsOf takes alternating key and value arguments. methodName selects the server
        // method, and type and chat are fixed strings sent alongside the phone number.
        Map<String, String> params = Datas.paramsOf(
                "methodName", "app_sendVerificationCode",
                "telephone", phone,
                "type", "20",
                "chat", "2"
                );

        // 匹配API
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class)
                .app_sendVerificationCode(params);
        // 添加到队列
        view.retrofitCallAdd(call);
        // enqueue runs the request asynchronously. On Android, Retrofit delivers onResponse or
        // onFailure on the main thread by default, so the callbacks can update views directly.
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                // A cancelled call returns before retrofitCallRemove or dismissProgress, so
                // nothing touches the view after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful only checks for an HTTP 2xx status. For any other status the HTTP
                // status message is toasted and the countdown does not start; on success the body
                // is not inspected.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Starts the fragment's 60-second resend countdown on sendVerfiBtn.
                view.showVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                // UnknownHostException, thrown when the host name cannot be resolved, gets a fixed
                // network-disconnected message; every other throwable shows its own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * 验证验证码是否正确
     * 接口名：app_checkSendCode
     * 参数：
     *       mobile:	IN	string	手机号
     *       mobile_verify:	IN	string	验证码
     */
    public void app_checkSendCode(String phone, String verificationCode) {
        // The empty checks run before showProgress, so rejected input shows only a toast, with no
        // progress indicator and no network call. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        view.showProgress();
        // Unlike sendVerification, this map has no methodName entry; the phone goes under mobile
        // and the code under mobile_verify.
        Map<String, String> params = Datas.paramsOf(
                "mobile", phone,
                "mobile_verify", verificationCode
        );

        // 匹配API
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .app_checkSendCode(params);
        // 添加到队列
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Same status handling as sendVerification: a non-2xx reply toasts the HTTP
                // message and skips checkSendCode.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the fragment hides the phone and code rows and shows both password
                // rows.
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
     * 忘记密码
     * 接口名：App_forgetPassword
     * 参数：
     * telephone:  IN	 string	手机号
     * modifyId:  IN   string   验证码
     * newPass:  IN	 string 新密码
     */
    public void requestForgetPwd(final String registerAccount, String verificationCode, final String registerPwd) {
        // No input checks are made here. The fragment's sure button only calls this after
        // registerCheckEmpty has validated the phone, code and both passwords.
        view.showProgress();
        // The verification code travels under modifyId and the new password under newPass.
        Map<String, String> params = Datas.paramsOf(
                "modifyId", verificationCode,
                "telephone", registerAccount,
                "newPass", registerPwd
        );

        // 匹配API
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_forgetPassword(params);
        // 添加到队列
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
                // On HTTP success the message from the response body is toasted before the result
                // is handed back.
                view.showToast(response.body().getMessage());
                // registerAccount and registerPwd are final so the anonymous callback can pass
                // them on; the fragment returns them to the host activity and finishes it.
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

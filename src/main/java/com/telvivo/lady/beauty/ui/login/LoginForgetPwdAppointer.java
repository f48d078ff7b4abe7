/*
 * Runs the three network requests of the forgotten-password flow and reports each result to
 * LoginForgetPwdFragment. The requests send an SMS code, check a code, and set a new password.
 * Each method shows progress, builds a parameter map with Datas.paramsOf, creates a Retrofit Call
 * from APIService, registers it with the view through retrofitCallAdd, and enqueues it. Every
 * callback returns at once if its call was cancelled. Otherwise the callback unregisters the call,
 * hides progress, and then either shows a toast with the error or calls a fragment method. The
 * view field is inherited from BaseAppointer and is the fragment passed to the constructor.
 */
package com.telvivo.lady.beauty.ui.login;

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

public class LoginForgetPwdAppointer extends BaseAppointer<LoginForgetPwdFragment> {
    public LoginForgetPwdAppointer(LoginForgetPwdFragment view) {
        super(view);
    }

    /**
     * The phone is not checked here because the fragment checks it is non-empty before calling.
     * The "type" and "chat" values are fixed, so only the phone number changes between requests.
     */
    public void sendVerification(String phone) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("methodName", "app_sendVerificationCode",
                "telephone", phone, "type", "20","chat","2");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class)
                .app_sendVerificationCode(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                // A cancelled call returns before touching the view, so it neither unregisters
                // itself nor dismisses progress.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful means an HTTP 2xx status, so showVerification runs for any 2xx
                // reply whatever the IdentifyVO body contains.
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
                // UnknownHostException, raised when the host name cannot be resolved, gets a fixed
                // network-disconnected message. Any other throwable shows its own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * Both inputs are checked before showProgress, so an empty phone or code shows a toast without
     * starting a request or a progress indicator.
     */
    public void app_checkSendCode(String phone,String verf) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return ;
        }
        if (TextUtils.isEmpty(verf)) {
            view.showToast("验证码不能为空");
            return ;
        }

        view.showProgress();
        Map<String, String> map = Datas.paramsOf("mobile",phone,
                "mobile_verify", verf);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_checkSendCode(map);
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
                // On a 2xx reply the fragment hides the phone and code rows and shows the password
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
     * modifyId is sent as given, and the fragment passes the verification code text for it. The
     * account and password are final so the callback can hand them to respUpdatePwdSuccess.
     */
    public void requestForgetPwd(final String registerAccount, String modifyId, final String registerPwd) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "modifyId", modifyId,
                "telephone", registerAccount,
                "newPass", registerPwd);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_forgetPassword(map);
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
                // The server message from the response body is shown first, then the fragment
                // returns the credentials and closes the activity.
                view.showToast(response.body().getMessage());
                view.respUpdatePwdSuccess(registerAccount,registerPwd);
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

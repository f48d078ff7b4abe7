/*
 * Sends registration requests for UI2LoginRegisterFragment through ServiceUtil2 and APIService2.
 * One request gets a code for a phone number, one registers with phone, code and password, and one
 * registers with phone, code and openId only. Each method shows progress, builds a string map with
 * Datas.paramsOf, hands the call to retrofitCallAdd and enqueues it. Callbacks ignore cancelled
 * calls; otherwise they remove the call, dismiss progress, then forward the result to the fragment
 * or show a toast. Both register methods add the device id and a fixed deviceType, and they finish
 * the activity on an ApiException whose error code is 10002.
 */
package com.telvivo.lady.fish.ui.login;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.fish.model.bean.LoginTokenVo2;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机号获取验证码后注册
 */
public class UI2LoginRegisterAppointer extends BaseAppointer<UI2LoginRegisterFragment> {

    /**
     * The fragment given here receives every result, toast and progress change.
     */
    public UI2LoginRegisterAppointer(UI2LoginRegisterFragment view) {
        super(view);
    }

    /**
     * 1.注册用手机号发送验证码
     * 接口: app_sendVerificationCode
     * 参数：
     * telephone:	IN	string	手机号
     * type:	IN	string	10
     * chat:	IN	string
     */
    public void sendVerification(String phone, String chat) {
        view.showProgress();
        // Here chat comes from the caller and type is fixed at "10", unlike the fixed pair in the
        // password-reset request.
        Map<String, String> params = Datas.paramsOf(
                "chat", chat,
                "telephone", phone,
                "type", "10"
        );

        // 匹配API
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil2.createService(APIService2.class)
                .app_sendVerificationCode(params);
        // 添加到队列
        view.retrofitCallAdd(call);
        // These callbacks have no @Override annotations but still implement both Callback methods.
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status toasts the status message and skips respVerification.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }


                // The phone, captured as effectively final, and the body's result object go to
                // respVerification; the body is read only after the HTTP status check.
                view.respVerification(phone, response.body().getResult());
            }

            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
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
     * 用手机号注册，
     * 接口名：app_register
     * 参数：
     *      telephone:	      IN	 string	手机号
     *      password:	    IN	 string	密码
     *      code: IN   string   验证码
     *      recommendCode: IN   string   推荐码
     */
    public void requestRegister(final String registerAccount, String verificationCode, final String registerPwd, String recommendCode,String openId) {
        view.showProgress();
        // The device id is read from the fragment's activity when the call is made; openId and
        // recommendCode are sent as the caller gave them.
        Map<String, String> params = Datas.paramsOf(
                "deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,
                "recommendCode", recommendCode,
                "code", verificationCode,
                "telephone", registerAccount,
                "password", registerPwd
        );

        // This path uses app_register; requestRegisterWx sends a smaller map to app_registerWx.
        Call<ApiResponseBody<LoginTokenVo2>> call = ServiceUtil2.createService(APIService2.class)
                .app_register(params);
        // 添加到队列
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo2>>() {
            public void onResponse(Call<ApiResponseBody<LoginTokenVo2>> call, Response<ApiResponseBody<LoginTokenVo2>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the body's message is toasted, then the fragment gets the account,
                // password and openId.
                view.showToast(response.body().getMessage());
                view.respRegisterPhoneSuccess(registerAccount, registerPwd,openId);
            }

            public void onFailure(Call<ApiResponseBody<LoginTokenVo2>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                // ApiException is tested first because it has its own branch; other failures fall
                // through to the host-resolution check and then to the generic message.
                if(t instanceof ApiException){
                    ApiException apiException = (ApiException) t;
                    // The 10002 branch finishes the activity through view.getActivity() without a
                    // toast; any other code toasts the exception message.
                    if (apiException.getErrorCode() == 10002)
                        view.getActivity().finish();
                    else
                        view.showToast(t.getMessage());
                }  else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }
    /**
     * 用微信注册，
     */
    public void requestRegisterWx(final String registerAccount, String verificationCode,String openId) {
        view.showProgress();
        // Same map as requestRegister minus password and recommendCode.
        Map<String, String> params = Datas.paramsOf(
                "deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,
                "code", verificationCode,
                "telephone", registerAccount
        );

        Call<ApiResponseBody<LoginTokenVo2>> call = ServiceUtil2.createService(APIService2.class)
                .app_registerWx(params);
        // 添加到队列
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo2>>() {
            public void onResponse(Call<ApiResponseBody<LoginTokenVo2>> call, Response<ApiResponseBody<LoginTokenVo2>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                // Passes null as the password, so the fragment receives only the account and
                // openId.
                view.respRegisterPhoneSuccess(registerAccount, null,openId);
            }

            public void onFailure(Call<ApiResponseBody<LoginTokenVo2>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                // Cancelled calls never reach this point, so the call is removed and progress
                // dismissed only for live failures.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(t instanceof ApiException){
                    ApiException apiException = (ApiException) t;
                    // Error code 10002 closes the activity. Any other ApiException shows its
                    // message.
                    if (apiException.getErrorCode() == 10002)
                        view.getActivity().finish();
                    else
                        view.showToast(t.getMessage());
                }  else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }


}

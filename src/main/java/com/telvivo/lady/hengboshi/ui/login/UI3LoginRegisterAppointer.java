/*
 * Issues the registration screen's network requests through ServiceUtil3 and APIService3: sending
 * a verification code, registering with phone and password, and requestRegisterWx's registration
 * without a password. Each method shows progress, builds its parameter map, registers the call
 * with the fragment and enqueues it. Callbacks ignore cancelled calls; otherwise they unregister
 * the call and hide progress before reporting. A successful send hands the returned IdentifyVO to
 * respVerification, and both register paths end in respRegisterPhoneSuccess and share the same
 * failure handling.
 */
package com.telvivo.lady.hengboshi.ui.login;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.hengboshi.model.bean.LoginTokenVo2;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册的Appointer
 */
public class UI3LoginRegisterAppointer extends BaseAppointer<UI3LoginRegisterFragment>{

    public UI3LoginRegisterAppointer(UI3LoginRegisterFragment view) {
        super(view);
    }

    /**
     * 发送验证码
     *
     * @param registerAccount
     */
    public void sendVerification(final String registerAccount, String openId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "chat",
                openId,
                "telephone",
                registerAccount,
                "type", "10");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil3.createService(APIService3
                .class).app_sendVerificationCode(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx status shows its message. Otherwise the body's result is read, so the
                // fragment receives the server's IdentifyVO along with the phone.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respVerification(registerAccount, response.body().getResult());
            }

            @Override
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
     * 请求注册
     *
     * @param registerAccount
     * @param registerPwd
     */
    public void requestRegister(final String registerAccount, String code, final String registerPwd, String invitee, String openId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("deviceId",
                DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,
                "recommendCode", invitee,
                "code", code,
                "telephone", registerAccount,
                "password", registerPwd);
        Call<ApiResponseBody<LoginTokenVo2>> call = ServiceUtil3.createService(APIService3
                .class).app_register(params);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo2>>() {
            @Override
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
                view.respRegisterPhoneSuccess(registerAccount, registerPwd, openId);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo2>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // ApiException is tested before UnknownHostException, so server-side error codes
                // are handled ahead of network errors, and only code 10002 is singled out.
                if(t instanceof ApiException){
                    if(((ApiException) t).getErrorCode() == 10002){
                        view.getActivity().finish();
                    }else {
                        view.showToast(t.getMessage());
                    }
                }
                else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * Builds the same request as requestRegister but without the password and recommendCode. On
     * success respRegisterPhoneSuccess receives null in place of a password.
     */
    public void requestRegisterWx(String mobile, String code, String openId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("deviceId",
                DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,
                "code", code,
                "telephone", mobile);
        Call<ApiResponseBody<LoginTokenVo2>> call = ServiceUtil3.createService(APIService3
                .class).app_registerWx(params);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<LoginTokenVo2>>() {
            @Override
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
                view.respRegisterPhoneSuccess(mobile, null, openId);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo2>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Error code 10002 closes the activity with no toast; any other code shows its
                // message.
                if(t instanceof ApiException){
                    if(((ApiException) t).getErrorCode() == 10002){
                        view.getActivity().finish();
                    }else {
                        view.showToast(t.getMessage());
                    }
                }
                else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }
}

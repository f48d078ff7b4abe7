/*
 * Sends the verification-code, phone-registration and openId-binding requests for
 * LoginRegisterFragment over Retrofit and hands each outcome back to that fragment. Every request
 * follows the same order: show progress, build a string parameter map, register the call with the
 * view, then enqueue it asynchronously. Each callback first drops cancelled calls, then removes
 * the call from the view's tracking and dismisses progress. After that it either shows a toast for
 * the error or passes the result to the matching view method. The only state shared between
 * methods is the view reference these callbacks report to.
 */
package com.telvivo.lady.beauty.ui.login;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRegisterAppointer extends BaseAppointer<LoginRegisterFragment> {

    /**
     * The fragment given here is the view that every callback below reports to.
     */
    public LoginRegisterAppointer(LoginRegisterFragment v) {
        super(v);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param chat
     */
    public void sendVerification(final String phone, String chat) {
        view.showProgress();
        // Keys and values alternate. chat comes from the fragment ("1" when an openId is present,
        // "2" otherwise), and type is always "10".
        Map<String, String> params = Datas.paramsOf("chat", chat, "telephone", phone, "type", "10");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        // Registering the call pairs with retrofitCallRemove in both callbacks, so the view tracks
        // only requests still in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                // A cancelled call returns before touching the view, so it produces no toast, no
                // progress change and no callback into the fragment.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows Retrofit's HTTP status message and stops, so
                // respVerification is never reached and no countdown starts.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // phone is captured as final so the reply can be tied to the number it was sent
                // for; respVerification stores that number when the status is 2.
                view.respVerification(phone, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // UnknownHostException, the usual result of having no network, gets a fixed
                // "network disconnected" message; any other failure shows the throwable's own
                // message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                    return;
                }
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 注册
     */
    public void requestRegister(final String registerAccount, String code, final String registerPwd, String recommendCode, String openId) {
        view.showProgress();

        // openId is whatever the fragment read from its launching intent, and recommendCode has
        // already been replaced with the fragment's default when the user left it blank.
        Map<String, String> params = Datas.paramsOf("deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,//第三方登录,openId
                "recommendCode", recommendCode,//推荐人编号
                "code", code,//验证码
                "telephone", registerAccount,//电话号
                "password", registerPwd);//密码

        Call<ApiResponseBody<LoginTokenBean>> call = ServiceUtil.createService(APIService.class).app_register(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenBean>> call, Response<ApiResponseBody<LoginTokenBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is shown first, and then the result is returned, because
                // respRegisterPhoneSuccess finishes the activity.
                view.showToast(response.body().getMessage());
                // The values returned are the account and password the user typed; nothing from
                // the LoginTokenBean body is passed on.
                view.respRegisterPhoneSuccess(registerAccount, registerPwd, openId);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An ApiException carries a server error code. Code 10002 closes the hosting
                // activity without any message, and every other code shows the exception's
                // message.
                if (t instanceof ApiException) {
                    ApiException e = (ApiException) t;
                    if (e.getErrorCode() == 10002) {
                        view.getActivity().finish();
                    } else {
                        view.showToast(t.getMessage());
                    }
                } else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * openId 登陆后，绑定手机
     *
     * @param phone2
     * @param code
     * @param openId
     */
    public void requestRegisterWx(final String phone2, String code, final String openId) {
        view.showProgress();

        // Unlike requestRegister, binding sends no password and no recommend code, only the
        // device, openId, verification code and phone.
        Map<String, String> params = Datas.paramsOf("deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "deviceType", "2",
                "openId", openId,//第三方登录,openId
                "code", code,//验证码
                "telephone", phone2);//电话号

        Call<ApiResponseBody<LoginTokenBean>> call = ServiceUtil.createService(APIService.class).app_registerWx(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginTokenBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenBean>> call, Response<ApiResponseBody<LoginTokenBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                // The password argument is null, so the result intent's "pwd" extra is null for a
                // binding.
                view.respRegisterPhoneSuccess(phone2, null, openId);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (t instanceof ApiException) {
                    ApiException e = (ApiException) t;
                    if (e.getErrorCode() == 10002) {
                        view.getActivity().finish();
                    } else {
                        view.showToast(t.getMessage());
                    }
                } else if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }
}

/*
 * Runs the login screen's network flow: a login request, by account and password or by third-party
 * openId, is followed by a profile request, and the result goes back to the fragment through
 * respLoginSuccess. For password login, the isType in the login result picks which of three
 * backends serves the profile. Each request calls showProgress, is registered with
 * retrofitCallAdd, and is unregistered with dismissProgress when it completes. A cancelled call
 * returns at once, so progress and registration are left to whatever cancelled it.
 */
package com.telvivo.lady.beauty.ui.login;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.model.bean.LoginVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for LoginLoginFragment; every UI effect goes through the inherited view field.
 */
public class LoginLoginAppointer extends BaseAppointer<LoginLoginFragment> {
    public LoginLoginAppointer(LoginLoginFragment view) {
        super(view);
    }

    /**
     * 登录
     */
    public void requestLogin(int logType, final String registerAccount, final String registerPwd) {
        view.showProgress();
        // logType 0 is sent as an empty string and other values as their digits (1 becomes "1");
        // deviceType is always "2".
        Map<String, String> map = Datas.paramsOf("deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()), "deviceType", "2"
                , "logType", logType == 0 ? "" : logType + "", "telephone", registerAccount, "password", registerPwd);
        Call<ApiResponseBody<LoginVO>> call;
        // logType 2 uses the APIService interface through ServiceUtil2's service factory; every
        // other logType goes through ServiceUtil.
        if (logType == 2) call = ServiceUtil2.createService(APIService.class).app_login(map);
        else call = ServiceUtil.createService(APIService.class).app_login(map);
        // Registering the call lets the view cancel it, and the isCanceled checks in both
        // callbacks then skip all handling.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginVO>> call, Response<ApiResponseBody<LoginVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP response only shows the HTTP status message, and no profile is
                // requested.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                LoginVO loginVO = response.body().getResult();
                // The token is copied into the bean so the LoginTokenBean handed on to
                // respLoginSuccess carries it.
                loginVO.map.token = loginVO.token;
                // isType 2 goes to the fish backend and 3 to hengboshi; 1 and any other value,
                // such as 0, fall to the default my_info.
                if (loginVO.map.isType == 1) {
                    my_info(loginVO.token, loginVO.map);
                } else if (loginVO.map.isType == 2) {
                    my_info_rui(loginVO.token, loginVO.map);
                } else if (loginVO.map.isType == 3) {
                    my_info_hengbs(loginVO.token, loginVO.map);
                } else {
                    my_info(loginVO.token, loginVO.map);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Failures are first normalised by ExceptionHandle. Error code 1242 passes the
                // entered account and password back to the view through showLoginType instead of
                // showing an error.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.getErrorCode() == 1242) {
                    view.showLoginType(registerAccount, registerPwd);
                } else {
                    view.showToast(apiException.getMessage());
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    public void requestLogin(final String openId) {
        // Third-party login sends only the device fields and openId, with no logType, telephone or
        // password.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("deviceId", DeviceUtil.getDeviceID(view.getBaseActivity()), "deviceType", "2"
                , "openId", openId);
        // Always uses the default service, and on success always goes to my_info whatever isType
        // the result holds.
        Call<ApiResponseBody<LoginVO>> call = ServiceUtil.createService(APIService.class).app_login(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LoginVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginVO>> call, Response<ApiResponseBody<LoginVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                LoginVO loginVO = response.body().getResult();
                loginVO.map.token = loginVO.token;
                my_info(loginVO.token, loginVO.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An ApiException with any code other than 1007 shows its message.
                if (t instanceof ApiException) {
                    // Unlike the password login, the raw throwable is inspected here without
                    // ExceptionHandle, so only errors that already arrive as ApiException carry a
                    // code.
                    int errorCode = ((ApiException) t).getErrorCode();
                    if (errorCode == 1007) {// 没有绑定手机号，去绑定
                        view.respBindWxPhone(openId);
                    } else {
                        view.showToast(t.getMessage());
                    }
                } else if (t instanceof UnknownHostException) {
                    // UnknownHostException means the host name could not be resolved, usually
                    // because there is no network, so a fixed message asks the user to reconnect.
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * 获取个人信息
     */
    public void my_info(final String token, final LoginTokenBean loginTokenBean) {
        // Fetches the profile from the default backend. It is reached from both login methods
        // after their own progress was dismissed, so the spinner shows again here.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", token);
        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoVO minInfoVO = response.body().getResult();
                // Only this path stores the profile in ActKillGoodUtil; the fish and hengboshi
                // profile paths skip that step.
                ActKillGoodUtil.setUserInfo(minInfoVO.data);
                // The token and bean come from the login step through the final parameters, not
                // from this response.
                view.respLoginSuccess(token, minInfoVO.data, loginTokenBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network-resolution failures get the fixed reconnect message, and any other
                // failure shows the throwable's own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * 获取个人信息 -- fish 模块
     */
    public void my_info_rui(final String token, final LoginTokenBean loginTokenBean) {
        // Same sequence as my_info, but against the fish module's backend and response type.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", token);
        // The token was issued by the login call, yet it is sent to the ServiceUtil2 backend.
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoRuiVo minInfoVO = response.body().getResult();
                // The fish profile object goes to respLoginSuccess directly, without being stored
                // in ActKillGoodUtil.
                view.respLoginSuccess(token, minInfoVO.data, loginTokenBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled()) return;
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
     * 获取个人信息 -- hengboshi 模块
     */
    public void my_info_hengbs(final String token, final LoginTokenBean loginTokenBean) {
        // Same sequence as my_info, but against the hengboshi module's backend and response type.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", token);
        // Uses the ServiceUtil3 factory with the hengboshi APIService3 interface.
        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil3.createService(APIService3.class).my_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoHengVo minInfoVO = response.body().getResult();
                // The hengboshi profile data goes straight to respLoginSuccess with the login
                // token and bean, without being stored in ActKillGoodUtil.
                view.respLoginSuccess(token, minInfoVO.data, loginTokenBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Failure handling matches the other profile fetches: the fixed reconnect message
                // for an unresolved host, otherwise the throwable's message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

}

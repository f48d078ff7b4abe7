/*
 * Drives the settings screen's network requests and hands each result back to its
 * UI2SettingFragment. Every method builds a string parameter map from the shared AccountUtil
 * singleton (session token, push token, push-update flag) and the device id. It then creates a
 * Retrofit call through ServiceUtil2, registers the call with the view, and enqueues it. Each
 * callback returns at once if the call was canceled. Otherwise it unregisters the call and hides
 * any progress indicator before sending the outcome to a view method such as respLogoutSuccess or
 * respUmengPush.
 */
package com.telvivo.lady.fish.ui.setting;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2SettingAppointer extends BaseAppointer<UI2SettingFragment> {

    public UI2SettingAppointer(UI2SettingFragment view) {
        super(view);
    }

    /**
     * 退出登录前的准备工作
     */
    public void user_logout() {
        // The push-token-updated flag is cleared before the logout request is sent, so it stays
        // cleared even if the request later fails.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    /**
     * 退出了事件
     */
    private void loginOut() {
        // The progress indicator shown here is hidden in both callbacks, unless the call was
        // canceled.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).user_logout(params);
        view.retrofitCallAdd(call);
        // Both callbacks run asynchronously. On HTTP success the fragment is told logout
        // succeeded. On HTTP failure only the response message is toasted and the session is left
        // as it was.
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before touching the view, so neither retrofitCallRemove
                // nor dismissProgress runs for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respLogoutSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Failures that are not ApiException, such as network errors, end silently after
                // the progress indicator is hidden.
                if (!(t instanceof ApiException)) {
                    return;
                }
                int errorCode = ((ApiException) t).getErrorCode();
                // An ApiException with code 10003 is still reported to the fragment as a
                // successful logout. Any other code is dropped without a message.
                if (errorCode == 10003) {
                    view.respLogoutSuccess();
                }
            }
        });
    }

    /**
     * 发生一个空Token给后端
     */
    private void sedDevTokenEmpty() {
        String token = AccountUtil.getInstance().getToken();
        // Without a session token there is nothing to send, so no request is made.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Map<String, String> params = Datas.paramsOf(
                "token", token,
                "type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getContext())
                , "send_token", "empty"
        );
        // Sends send_token "empty" with type 2. No progress indicator is shown for this call.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).user_up_umeng(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    return;
                }
                // This chains into the logout flow: only after the server accepts the empty token
                // does it clear the flag and call loginOut. A failed response or failed call stops
                // the chain.
                AccountUtil.getInstance().setPushTokenHasUpdate(false);
                loginOut();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
            }
        });
    }



    /**
     * 获取首页配置
     */
    public void app_getBaseInfo() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "2");
        // The request is sent with type 2 and the current session token.
        Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil2.createService(APIService.class).app_getBaseInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On HTTP failure all sections are hidden, the no-data view is shown and the
                // response message is toasted.
                if (!response.isSuccessful()) {
                    view.inVisibleAll();
                    view.visibleNoData();
                    view.showToast(response.message());
                    return;
                }
                // On success all sections are hidden and the result is read from the body. The
                // result is not passed on to the view.
                view.inVisibleAll();
                BaseInfoVO baseInfoVO = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A failed call shows the same no-data state as an HTTP failure, but without a
                // toast.
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

    /**
     * 给后台 发送 设备id
     */
    public void sendUmengPushToken(final int send_status) {
        view.showProgress();
        String pushToken = AccountUtil.getInstance().getPushToken();
        // With no push token stored, the progress indicator shown just above is hidden again and
        // no request is made.
        if (TextUtils.isEmpty(pushToken)) {
            view.dismissProgress();
            return;
        }
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "device_type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "umeng_id", pushToken,
                "send_status", send_status + ""
        );

        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).user_upUmeng(params);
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
                    return;
                }
                // The fragment's checked radio button and cached status change only after the
                // server accepts the request, so a failure leaves the previous state shown.
                view.respUmengPush(send_status);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike HTTP failures, which are silent here, a failed call shows the throwable's
                // message.
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * Demo：演示从A界面切换B身份的界面
     *
     * @param newToken
     */
    public void testUpdateUserinfo(final String newToken) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", newToken);
        // The profile is fetched with the supplied token rather than the stored one, so the stored
        // session changes only if this request succeeds.
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoRuiVo mineInfoRuiVo = response.body().getResult();
                //换身份后 要 缓存token  缓存用户信息 跳转界面

                AccountUtil.getInstance().setToken(newToken);
                AccountUtil.getInstance().setUserInfoRui(mineInfoRuiVo.data);

                AppPageDispatch2.beginUI2NavigationNewActivity(view.getBaseActivity());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

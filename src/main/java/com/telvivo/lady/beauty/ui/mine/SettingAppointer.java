/*
 * Runs the network requests of the settings page for SettingFragment: logout, clearing the device
 * push token, loading base settings and reporting the push token. Every request registers its
 * Retrofit call on the fragment and removes it in the callback, and a cancelled call returns
 * before touching the fragment. Apart from sedDevTokenEmpty, each request also shows and dismisses
 * progress. Results go back through respLogoutSuccess, respUmengPush or the fragment's state
 * views. Both user_logout and sedDevTokenEmpty lead into loginOut; sedDevTokenEmpty gets there
 * only after the server accepts an empty push token.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingAppointer extends BaseAppointer<SettingFragment> {
    public SettingAppointer(SettingFragment view) {
        super(view);
    }

    public void user_logout() {
        final AccountUtil accountUtil = AccountUtil.getInstance();
        // The push-token-updated flag is cleared before the logout request is sent, whatever that
        // request's outcome.
        accountUtil.setPushTokenHasUpdate(false);

        loginOut();
    }

    private void loginOut() {
        view.showProgress();

        // Sends the device ID, the login token and type "1"; sedDevTokenEmpty sends type "2" to
        // another endpoint.
        Map<String, String> parasm = Datas.paramsOf("dev_id", DeviceUtil.getDeviceID(view.getContext())
                , "token", AccountUtil.getInstance().getToken()
                , "type", "1");
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_logout(parasm);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // Only an HTTP error gets a toast here; a 2xx response counts as logged out
                // without the body being checked.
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
                // An ApiException with error code 10003 also counts as a completed logout; any
                // other failure just hides progress and shows no message.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10003) {
                    view.respLogoutSuccess();
                }
            }
        });
    }

    private void sedDevTokenEmpty() {
        final String accessToken = AccountUtil.getInstance().getToken();
        // Without a login token nothing is sent, and loginOut is not reached.
        if (TextUtils.isEmpty(accessToken)) return;

        final Map<String, String> params = Datas.paramsOf("token", accessToken,
                "type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "send_token", "empty");
        // Sends the literal "empty" as send_token for this device through user_up_umeng, not the
        // user_upUmeng endpoint that sendUmengPushToken uses.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_up_umeng(params);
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
                // The flag is cleared and the logout request made only after the server accepts
                // the empty push token; an HTTP error or a failure ends the chain without a
                // message.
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

    public void app_getBaseInfo() {// 获取基本设置
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", "2");

        final Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil.createService(APIService.class).app_getBaseInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error shows the no-data state plus the status message; onFailure shows
                // the same state without a toast.
                if (!response.isSuccessful()) {
                    view.inVisibleAll();
                    view.visibleNoData();
                    view.showToast(response.message());
                    return;
                }
                // On success the state views are cleared before the result is read.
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
                view.inVisibleAll();
                view.visibleNoData();
            }
        });

    }
    public void sendUmengPushToken(final int send_status) {// 发送友盟推送token
        view.showProgress();

        String pushToken = AccountUtil.getInstance().getPushToken();
        // If no push token is stored, progress is dismissed again and no request is made.
        if (TextUtils.isEmpty(pushToken)) {
            view.dismissProgress();
            return;
        }

        // send_status is sent as a decimal string. On HTTP success the same value is handed back
        // to respUmengPush, so the fragment knows which status was reported.
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "device_type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "umeng_id", pushToken,
                "send_status", send_status + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_upUmeng(params);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error ends without a message, while a network failure toasts its
                // message.
                if (!response.isSuccessful()) {
                    return;
                }
                view.respUmengPush(send_status);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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

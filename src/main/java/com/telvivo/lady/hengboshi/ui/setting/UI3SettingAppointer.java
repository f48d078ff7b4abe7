/*
 * Runs the settings screen's server requests: logout, clearing the device push token, loading base
 * info, changing push preferences, and a test login by token. Most requests read the token from
 * the AccountUtil singleton. Each request that is sent is registered with the view through
 * retrofitCallAdd and removed again in its callback. Each callback first returns if its call was
 * canceled, which skips that removal and any progress dismissal. Results reach UI3SettingFragment
 * through methods such as respLogoutSuccess and respUmengPush. The push-token-updated flag in
 * AccountUtil is cleared before any logout request goes out.
 */
package com.telvivo.lady.hengboshi.ui.setting;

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
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3SettingAppointer extends BaseAppointer<UI3SettingFragment> {
    public UI3SettingAppointer(UI3SettingFragment view) {
        super(view);
    }

    /**
     * 退出登录
     * dev_id			设备唯一标识
     * token		TRUE	密钥
     * type			App类型 1-安卓 2-苹果
     */
    public void user_logout() {
        // The flag is reset before the request, so it stays cleared even if the logout then fails.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);

        loginOut();
    }

    private void loginOut() {
        view.showProgress();

        // type is sent as 1 here, while the other type fields in this class carry 2.
        Map<String, String> params = Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
        // Built through ServiceUtil3 with the APIService interface, like every other call here
        // except the test login, which uses APIService3.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).user_logout(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // An HTTP-level failure only shows the response message, and respLogoutSuccess is
                // not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respLogoutSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An ApiException with error code 10003 is handled exactly like
                // a successful logout, and other failures only hide the progress.
                if (t instanceof ApiException && ((ApiException) t).getErrorCode() == 10003) {
                    view.respLogoutSuccess();
                }
            }
        });
    }

    /**
     * 设备token失效
     */
    private void sedDevTokenEmpty() {
        // Without a stored token nothing is sent and no logout follows.
        String token = AccountUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Sends the literal send_token "empty" for this device; no progress indicator is shown for
        // this request.
        Map<String, String> params = Datas.paramsOf(
                "token", token,
                "type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "send_token", "empty"
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).user_up_umeng(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    return;
                }
                // The flag is reset and loginOut started only after the server accepts the cleared
                // token. An unsuccessful or failed clear makes no logout request and shows no
                // message.
                AccountUtil.getInstance().setPushTokenHasUpdate(false);
                loginOut();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                // A failed clear only untracks the call, because no progress was shown that would
                // need dismissing.
                view.retrofitCallRemove(call);
            }
        });
    }

    /**
     * 获取基本数据
     */
    public void app_getBaseInfo() {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "2"
        );
        Call<ApiResponseBody<BaseInfoVO>> call = ServiceUtil3.createService(APIService.class).app_getBaseInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BaseInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BaseInfoVO>> call, Response<ApiResponseBody<BaseInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // Both failure paths replace the content with the no-data view; only this HTTP
                // failure also shows a toast.
                if (!response.isSuccessful()) {
                    view.inVisibleAll();
                    view.visibleNoData();

                    view.showToast(response.message());
                    return;
                }

                view.inVisibleAll();
                // Success only hides the placeholder views before the result is read.
                BaseInfoVO data = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BaseInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

    /**
     * 修改友盟设置
     * token		TRUE	密钥
     * device_type	TRUE	设备类型 1-安卓 2-苹果
     * dev_id	TRUE	设备标识
     * umeng_id	TRUE	友盟号
     * send_status	TRUE	推送状态: 1-接受推送 2-不接受推送
     */
    public void sendUmengPushToken(int send_status) {
        // Progress is shown first, so the empty-push-token return below must dismiss it itself.
        view.showProgress();

        String pushToken = AccountUtil.getInstance().getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            view.dismissProgress();
            return;
        }
        // send_status goes out as text, so 2 becomes "2", and the same int is handed back to
        // respUmengPush on success.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "device_type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "umeng_id", pushToken,
                "send_status", send_status + ""
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).user_upUmeng(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // An unsuccessful HTTP response is dropped silently, while a transport failure
                // below shows its message.
                if (!response.isSuccessful()) {
                    return;
                }

                view.respUmengPush(send_status);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 仅测试接口数据
     */
    public void testUpdateUserinfo(String token) {
        // The token argument is sent, not the stored one.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", token);
        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil3.createService(APIService3.class).my_info(params);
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
                MineInfoHengVo data = response.body().getResult();
                // The passed token and the returned user info are stored only after the server
                // answered successfully, then AppPageDispatch2 opens the next activity. A failed
                // request changes no stored state.
                AccountUtil.getInstance().setToken(token);
                AccountUtil.getInstance().setUserInfoHeng(data.data);

                AppPageDispatch2.beginUI2NavigationNewActivity(view.getBaseActivity());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                // Failure only dismisses progress and shows no toast.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

/*
 * Sends the requests of the phone-change and password-reset screen and passes the results back to
 * UI3ChangeBankTelFragment. up_change_tel submits the card and the new phone, then hands the
 * returned UpChangeTelVO to showVerification. confirm_change_tel then submits tranceNum, the
 * verification code and the card details, and calls respConfirmTel on success. requestForgetPwd
 * posts a new password without the account token. Each call shows progress, is tracked through
 * retrofitCallAdd and retrofitCallRemove, and ignores callbacks of canceled calls.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3ChangeBankTelAppointer extends BaseAppointer<UI3ChangeBankTelFragment> {
    public UI3ChangeBankTelAppointer(UI3ChangeBankTelFragment view) {
        super(view);
    }

    public void up_change_tel(String bankCard, String phone) {
        view.showProgress();
        // Card and phone are sent as given; unlike confirm_change_tel, nothing here is checked for
        // emptiness.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "bankCard", bankCard,
                "phone", phone);

        APIService service = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<UpChangeTelVO>> call = service.up_change_tel(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpChangeTelVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpChangeTelVO>> call, Response<ApiResponseBody<UpChangeTelVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On a non-2xx status only the reason phrase is shown, and showVerification is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());

                    return;
                }
                UpChangeTelVO result = response.body().getResult();
                view.showVerification(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpChangeTelVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // UnknownHostException is raised when the host name cannot be resolved, typically
                // when there is no network connection, so a fixed message replaces the raw
                // exception text.
                if (t instanceof UnknownHostException) {

                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }

            }
        });
    }


    /**
     * Phone and verification code are checked first, in that order, so an empty phone reports only
     * the phone message. Neither check shows progress or sends anything, and tranceNum, bankName
     * and bankCard are sent unchecked.
     */
    public void confirm_change_tel(String tranceNum, String phone, String bankName, String bankCard, String verificationCode) {
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast("验证码不能为空");
            return;
        }
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "tranceNum", tranceNum,
                "phone", phone,
                "bankName", bankName,
                "bankCard", bankCard,
                "verificationCode", verificationCode
        );

        APIService service = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody> call = service.confirm_change_tel(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());

                    return;
                }

                // respConfirmTel receives no data; the 2xx status alone signals success.
                view.respConfirmTel();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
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
     */
    public void requestForgetPwd(final String registerAccount, String modifyId, final String registerPwd) {
        // Only modifyId, telephone and newPass are sent, with no token. registerAccount and
        // registerPwd are final so the callback can pass them to respUpdatePwdSuccess.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf( "modifyId", modifyId, "telephone", registerAccount, "newPass", registerPwd);

        APIService service = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody> call = service.app_forgetPassword(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the server's own message is shown before the view receives the
                // account and the new password.
                view.showToast(response.body().getMessage());
                view.respUpdatePwdSuccess(registerAccount, registerPwd);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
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

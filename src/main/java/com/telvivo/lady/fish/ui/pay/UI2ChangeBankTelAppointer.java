/*
 * Sends the requests for changing the phone number tied to a bank card, plus a forgotten-password
 * reset, and reports the outcomes to UI2ChangeBankTelFragment. Every request shows progress and
 * registers its call with the fragment. Each callback returns early for a canceled call; otherwise
 * it removes the call and dismisses progress. A host that cannot be resolved is reported as a lost
 * network, and other failures by their message. The phone change takes two steps: up_change_tel
 * hands an UpChangeTelVO to showVerification, then confirm_change_tel sends tranceNum, the card
 * details and the entered code.
 */
package com.telvivo.lady.fish.ui.pay;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ChangeBankTelAppointer extends BaseAppointer<UI2ChangeBankTelFragment> {
    public UI2ChangeBankTelAppointer(UI2ChangeBankTelFragment fragment) {
        super(fragment);
    }

    /**
     * Only the token, card number and phone are sent, and neither value is checked locally first.
     */
    public void up_change_tel(String bankCard, String phone) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bankCard", bankCard,
                "phone", phone
        );
        Call<ApiResponseBody<UpChangeTelVO>> call = ServiceUtil.createService(APIService.class).up_change_tel(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpChangeTelVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpChangeTelVO>> call, Response<ApiResponseBody<UpChangeTelVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result is passed on unchanged so the fragment can show the verification
                // step.
                UpChangeTelVO upChangeTelVO = response.body().getResult();
                view.showVerification(upChangeTelVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpChangeTelVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // UnknownHostException means the server name could not be resolved, so a fixed
                // message asking the user to reconnect replaces the exception text.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * Phone and verification code are checked for emptiness before anything is sent, so a missing
     * value costs only a toast. tranceNum, bankName and bankCard pass through unchecked.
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
        // Progress is shown only after validation passes, so an early return never leaves a
        // spinner to dismiss.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "tranceNum", tranceNum,
                "phone", phone,
                "bankName", bankName,
                "bankCard", bankCard,
                "verificationCode", verificationCode
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).confirm_change_tel(params);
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
                // The reply body is not read; only the HTTP status decides success.
                view.respConfirmTel();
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
     * Unlike the other two requests this one carries no token. The account is sent as "telephone"
     * and the new password as "newPass".
     */
    public void requestForgetPwd(String registerAccount, String modifyId, String registerPwd) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "modifyId", modifyId,
                "telephone", registerAccount,
                "newPass", registerPwd
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_forgetPassword(params);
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
                // The server's own message is shown before the fragment receives the account and
                // new password.
                view.showToast(response.body().getMessage());
                UI2ChangeBankTelAppointer.this.view.respUpdatePwdSuccess(registerAccount, registerPwd);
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

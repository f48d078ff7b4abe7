/*
 * Sends the change-phone and forgot-password requests for ChangeBankTelFragment and hands the
 * results back to it. Each method shows progress, builds a form map, registers the Retrofit call
 * with the view and enqueues it. Both callbacks skip cancelled calls. Otherwise they unregister
 * the call, hide progress, and either report the failure as a toast or pass the result on. The
 * change-phone flow runs in order: up_change_tel sends a code and returns the data that
 * confirm_change_tel needs later.
 */
package com.telvivo.lady.beauty.ui.pay;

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

public class ChangeBankTelAppointer extends BaseAppointer<ChangeBankTelFragment> {
    public ChangeBankTelAppointer(ChangeBankTelFragment view) {
        super(view);
    }

    public void up_change_tel(String bankCard,String phone) {
        view.showProgress();
        // The token comes from the current account and is sent along with the card number and
        // phone.
        Map<String, String> params = Datas.paramsOf("token",  AccountUtil.getInstance().getToken(), "bankCard", bankCard ,"phone", phone);

        Call<ApiResponseBody<UpChangeTelVO>> call = ServiceUtil.createService(APIService.class).up_change_tel(params);
        // Registered with the view while in flight, and removed again in both callbacks.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpChangeTelVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpChangeTelVO>> call, Response<ApiResponseBody<UpChangeTelVO>> response) {
                // A cancelled call returns before touching the view, so no toast, progress change
                // or result reaches it.
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked. A non-2xx reply shows the HTTP status message.
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UpChangeTelVO apiResponseBody = response.body().getResult();
                // The result holds the transaction number, bank name and card code that the
                // confirm step sends back.
                view.showVerification(apiResponseBody);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpChangeTelVO>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An unknown host is reported as a lost network connection. Other errors show
                // their own message.
                if(t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });

    }


    public void confirm_change_tel(String tranceNum, String phone,String bankName, String bankCard, String verificationCode) {
        // Checked here as well, so a blank phone or code never starts a request, whoever calls
        // this method.
        if (TextUtils.isEmpty(phone)) {
            view.showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            view.showToast("验证码不能为空");
            return;
        }


        view.showProgress();
        // tranceNum, bankName and bankCard come from the code request's result, which ties this
        // confirmation to that request.
        Map<String, String> params = Datas.paramsOf("token",  AccountUtil.getInstance().getToken(),
                "tranceNum", tranceNum,
                "phone", phone,
                "bankName", bankName,
                "bankCard", bankCard,
                "verificationCode", verificationCode);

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
                // The body is not read; any 2xx reply counts as success.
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
     * Needs no token. The account and new password are final so the success callback can pass them
     * on.
     */
    public void requestForgetPwd(final String registerAccount, String modifyId, final String registerPwd) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("modifyId", modifyId, "telephone", registerAccount, "newPass", registerPwd);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).app_forgetPassword(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody body = response.body();
                // Shows the server's own message before handing the account and password back to
                // the view.
                view.showToast(body.getMessage());
                view.respUpdatePwdSuccess( registerAccount,  registerPwd);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });

    }
}

/*
 * Sends the withdrawal screen's network requests and passes each result back to the fragment.
 * Every method builds a form map that carries the session token, registers the Retrofit call with
 * the view, then enqueues it. Both callbacks return at once on a cancelled call, so they never
 * touch a view that dropped its calls. Bank and Alipay withdrawals share one up_cash_out endpoint
 * and differ by info_type "1" or "2". The user-info reply feeds the fragment's minimum hint and
 * quota preview, and a successful code send starts its resend countdown.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appointer typed to the fragment, so the inherited view field gives these callbacks direct access
 * to the fragment's public methods.
 */
public class UI2TakeCashAppointer extends BaseAppointer<UI2TakeCashFragment> {
    public UI2TakeCashAppointer(UI2TakeCashFragment view) {
        super(view);
    }

    /*提现（银行卡)*/
    public void up_cash_out_bank(String bankId,double payMoney, String code) {
        // The progress shown here is dismissed in both onResponse and onFailure, unless the call
        // was cancelled.
        view.showProgress();
        // payMoney+"" uses Java's double-to-string conversion, so 100 is sent as "100.0" and 0.1
        // as "0.1".
        Map<String,String> params = Datas.paramsOf(
                "info_type", "1",
                "bankId",bankId,
                "payMoney",payMoney+"",
                "token", AccountUtil.getInstance().getToken(),
                "code",code
                );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).up_cash_out(params);
        // Registering the call lets the view cancel it later, which the isCanceled checks in both
        // callbacks rely on.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Runs on both the success path and the error path, before the HTTP status is
                // checked.
                view.inVisibleAll();
                // Only the HTTP status is checked here. Any 2xx reply counts as a completed
                // withdrawal, even though the body is never read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;

                }
                // The fragment opens the success page and finishes its activity.
                view.respUpcashout();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Transport failures, such as no connection or a timeout, reach the user only as
                // the exception message.
                view.showToast(t.getMessage());

            }

        });
    }

    /*提现（支付宝)*/
    public void up_cash_out_alipay(double payMoney,String zhiAccount, String zhiName,String code) {
        view.showProgress();
        // zhiName+"" turns a null name into the literal text "null" instead of dropping the key.
        Map<String,String> params = Datas.paramsOf(
                "info_type", "2",
                "payMoney",payMoney+"",
                "zhi_account",zhiAccount,
                "zhi_name",zhiName+"",
                "token", AccountUtil.getInstance().getToken(),
                "code",code
                );
        // Same endpoint as the bank withdrawal. Only the info_type value and the account fields
        // differ.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).up_cash_out(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respUpcashout();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());


            }
        });
    }




    /**
     * 获取用户信息接口
     */
    public void user_personInfo() {
        // The token is the only parameter, so the server identifies the user from the session
        // alone.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        // Uses APIService2, unlike the other three requests in this class, which use APIService.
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
                // The fragment keeps this object as mMineInfoVO. Its data.cashMoney sets the
                // amount hint and data.cashRate drives the quota preview.
                MineInfoRuiVo userInfoBean = response.body().getResult();
                view.respUserInfoBean(userInfoBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });


    }

    /**
     * 发送验证码
     */
    public void sendVerification(String mobilephone) {
        view.showProgress();
        // Sends the phone number together with fixed chat and type values.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "chat", "2",
                "telephone", mobilephone,
                "type", "40");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil2.createService(APIService.class).app_sendVerificationCode(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Starts the fragment's 60-second countdown that locks the resend button.
                view.showVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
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

/*
 * Sends the withdrawal, profile and verification-code requests for UI3TakeCashFragment and reports
 * each result back through the fragment's methods. Each method builds a string map that includes
 * the user's token, registers the Retrofit call with the view, and enqueues it. Unless the call
 * was cancelled, each callback removes the call, dismisses the progress indicator, and then either
 * shows the error or hands over the result. Both withdrawal methods post to the same up_cash_out
 * endpoint and differ only in info_type and the account fields; both send a code that the user
 * requested earlier through sendVerification.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TakeCashAppointer extends BaseAppointer<UI3TakeCashFragment> {
    public UI3TakeCashAppointer(UI3TakeCashFragment view) {
        super(view);
    }


    /**
     * 提现到银行卡
     * bankId	是	String	银行卡id号
     * payMoney	是	double	提现金额
     */
    public void up_cash_out_bank(String bankId, double payMoney,String code) {
        // Each callback path dismisses this progress indicator again, except when the call was
        // cancelled.
        view.showProgress();
        // info_type 1 marks a bank-card withdrawal. The amount becomes text through string
        // concatenation, so 50 is sent as "50.0".
        Map<String, String> params = Datas.paramsOf(
                "info_type", "1",
                "bankId", bankId,
                "payMoney", payMoney + "",
                "token", AccountUtil.getInstance().getToken(),
                "code",code
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).up_cash_out(params);
        // The call is registered with the view before it is enqueued; both callbacks undo this
        // with retrofitCallRemove unless the call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns here without removing itself, hiding the progress
                // indicator or showing anything.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // This is called for success and error responses alike, before the status check.
                view.inVisibleAll();
                // Only the HTTP status is checked: any 2xx response counts as success, and the
                // body is not read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The fragment reacts by opening the success screen and finishing its activity.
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
     * 提现到支付宝
     * info_type	是	string	提现方式(1,银行卡，2支付宝)
     * payMoney	是	double	提现金额
     * zhi_account	是	string	支付宝账号
     * zhi_name	是	string	支付宝绑定姓名
     */
    public void up_cash_out_alipay(double payMoney, String zhi_account, String zhi_name,String code) {
        view.showProgress();
        // info_type 2 selects the Alipay route. The Alipay account and holder name are sent in
        // place of the bankId used for bank withdrawals.
        Map<String, String> params = Datas.paramsOf(
                "info_type", "2",
                "payMoney", payMoney + "",
                "zhi_account", zhi_account,
                "zhi_name", zhi_name + "",
                "token", AccountUtil.getInstance().getToken(),
                "code",code
        );
        // This uses the same endpoint as the bank withdrawal; the parameters built above tell the
        // two routes apart.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).up_cash_out(params);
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
     * 个人基本参数查询
     */
    public void user_personInfo() {
        // Only the token is sent. The returned profile supplies the cashRate and cashMoney that
        // the fragment uses for its amount preview and hint.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        // This request goes through APIService3, while the other three requests use APIService
        // from the same ServiceUtil3 factory.
        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil3.createService(APIService3.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // On a 2xx status, the result inside the body is handed to the fragment, which
                // stores it and sets the amount hint from it.
                MineInfoHengVo data = response.body().getResult();
                view.respUserInfoBean(data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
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
     * Requests a verification code for the given phone number. On success, the fragment starts its
     * 60-second resend countdown.
     */
    public void sendVerification(String telephone) {
        view.showProgress();
        // chat and type are fixed values, sent as given together with the phone number and token.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "chat","2",
                "telephone",telephone,
                "type","40"
        );
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil3.createService(APIService.class).app_sendVerificationCode(params);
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
                // The IdentifyVO result is not read; a 2xx status alone triggers the success toast
                // and the countdown.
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

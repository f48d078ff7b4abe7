/*
 * Submits a payment request for UI3Pay980Fragment. pay998 shows progress and posts the token with
 * the payment way, account number, bank code and openId to up_vip_pay. On success it hands the
 * returned Pay998 result to the fragment's showVerification; errors are reported only by toast.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.Pay998;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3Pay980Appointer extends BaseAppointer<UI3Pay980Fragment> {


    public UI3Pay980Appointer(UI3Pay980Fragment view) {
        super(view);
    }

    public void pay998(int payWay, String accountNo, String code, String openId) {
        view.showProgress();
        // payWay is sent as its decimal string under type, and accountNo under bankInfo.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", payWay + "", "bankInfo", accountNo,"bankCode",code,"openId",openId);

        Call<ApiResponseBody<Pay998>> call = ServiceUtil3.createService(APIService3.class).up_vip_pay(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<Pay998>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<Pay998>> call, Response<ApiResponseBody<Pay998>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike the coupon list, an HTTP error only toasts; the fragment gets no callback
                // and keeps whatever state it had.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                Pay998 bean = response.body().getResult();
                view.showVerification(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<Pay998>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An unknown host is reported as a dropped network; any other failure shows the
                // exception message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });

    }
}

/*
 * Sends a pay-order request for one order and pay type, together with the stored account token,
 * and reports the outcome to UI2GoodOrderQrPayFragment through its progress, toast and
 * respPayOrder methods.
 */
package com.telvivo.lady.fish.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodOrderQrPayAppointer extends BaseAppointer<UI2GoodOrderQrPayFragment> {

    public UI2GoodOrderQrPayAppointer(UI2GoodOrderQrPayFragment view) {
        super(view);
    }

    /**
     * Shows progress and registers the call on the view while it runs. Only a successful response
     * with a key other than 9100 and a non-null result reaches respPayOrder, together with the
     * payType that was requested.
     */
    public void t_pay_order(final int payType, String orderId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("payType", payType + "", "orderId", orderId, "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2.createService(APIService2.class).t_pay_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                // A cancelled call returns before touching the view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the response message as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Key 9100 ends the call with no toast and no callback.
                if (response.body().getKey() == 9100) {
                    return;
                }
                RespPayOrderVO pay = response.body().getResult();
                if (pay == null) {
                    return;
                }
                view.respPayOrder(payType, pay);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network or conversion failure shows the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }

}

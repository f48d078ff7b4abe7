/*
 * Sends the settle-order request for the confirmation fragment and reports the outcome back to it.
 * settle_order shows progress, builds form parameters with the account token, enqueues the call
 * and registers it with the fragment. When the call ends, each callback unregisters it, hides
 * progress, and then either passes the result to respResult or shows a toast.
 */
package com.telvivo.lady.fish.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.req.SettleOrderReq;
import com.telvivo.lady.fish.model.resp.SettleOrderResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodOrderConfirmAppointer extends BaseAppointer<UI2GoodOrderConfirmFragment> {

    public UI2GoodOrderConfirmAppointer(UI2GoodOrderConfirmFragment f) {
        super(f);
    }

    /**
     * 结算订单
     */
    public void settle_order(SettleOrderReq req) {
        view.showProgress();

        // shop_user_id is turned into a string by concatenation; the other fields are passed as
        // they stand.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "shop_user_id", req.shop_user_id + ""
                , "client_username", req.client_username
                , "goods", req.goods
                , "commend", req.commend
                , "realPay", req.realPay
        );

        Call<ApiResponseBody<SettleOrderResp>> call = ServiceUtil2.createService(APIService2.class)
                .settle_order(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SettleOrderResp>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<SettleOrderResp>> call, Response<ApiResponseBody<SettleOrderResp>> response) {

                // A canceled call returns before touching the view, so nothing is removed,
                // dismissed or shown for it.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only a non-2xx HTTP status is treated as an error here; its status message
                // becomes the toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                SettleOrderResp resp = response.body().getResult();
                view.respResult(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SettleOrderResp>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Transport failures show the exception message instead.
                view.showToast(t.getMessage());
            }
        });
    }


}

/*
 * Requests payment details for an order and hands the result to `UI3GoodOrderQrPayFragment`. Each
 * call shows progress and registers the Retrofit call with the view so it can be cancelled. Both
 * callbacks deregister it and hide progress unless the call was cancelled.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3GoodOrderQrPayAppointer extends BaseAppointer<UI3GoodOrderQrPayFragment> {
    public UI3GoodOrderQrPayAppointer(UI3GoodOrderQrPayFragment view) {
        super(view);
    }

    public void t_pay_order(int payType,String orderId) {
        view.showProgress();
        // The token is read at call time, so a logged-out state sends whatever `AccountUtil`
        // currently holds.
        Map<String, String> paramsWrap = Datas.paramsOf(
                "payType", payType + "",
                "orderId",orderId,
                "token", AccountUtil.getInstance().getToken()
        );
        APIService2 apiStores = ServiceUtil3.createService(APIService2.class);
        Call<ApiResponseBody<RespPayOrderVO>> call = apiStores.t_pay_order(paramsWrap);
        // Tracked by the view so it can cancel the call; a cancelled call skips every step below,
        // including hiding progress.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error shows the response message as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                int status = response.body().getKey();
                // Key 9100 ends handling silently, with no toast and no QR shown.
                if(status == 9100){
                    return;
                }
                RespPayOrderVO info = response.body().getResult();
                // A successful response with no result also ends silently.
                if (info == null) {
                    return;
                }
                // Passes the original `payType` back so the view knows which method was requested.
                view.respPayOrder(payType,info);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

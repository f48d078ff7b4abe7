/*
 * Sends the multi-order settlement request built from a SettleOrderMutilReq and reports the
 * outcome to UI3GoodSendCheckFragment. count_mutil_order shows progress, turns the request into a
 * string parameter map, registers the Retrofit call with the fragment and enqueues it. The
 * callbacks then unregister the call and dismiss progress, and either toast an error or call
 * respOrder.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3GoodSendCheckAppointer extends BaseAppointer<UI3GoodSendCheckFragment> {

    public UI3GoodSendCheckAppointer(UI3GoodSendCheckFragment view) {
        super(view);
    }

    public void count_mutil_order(SettleOrderMutilReq req) {
        view.showProgress();
        // A zero secondAddressId or helpTeacherId is sent as an empty string, so secondAddressId 0
        // becomes "" while 12 becomes "12". The other numbers are always sent as their digits, so
        // a helpLimit of 0 is sent as "0".
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shopUserId", "" + req.shopUserId,
                "addressId", "" + req.addressId,
                "secondAddressId", req.secondAddressId == 0 ? "" : "" + req.secondAddressId,
                "helpTeacherId", req.helpTeacherId == 0 ? "" : "" + req.helpTeacherId,
                "helpLimit", "" + req.helpLimit,
                "sendType", "" + req.sendType,
                "orderIds", req.orderIds,
                "goods", req.goods,
                "commend", req.commend
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService2.class).count_mutil_order(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before any cleanup, which leaves the call registered and
                // the progress state unchanged.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful covers only HTTP 2xx codes, and the body is never read, so any 2xx
                // reply counts as a completed settlement.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respOrder();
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
}

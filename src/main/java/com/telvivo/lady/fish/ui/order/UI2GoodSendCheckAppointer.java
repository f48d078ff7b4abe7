/*
 * Submits a multi-order settlement for UI2GoodSendCheckFragment. count_mutil_order shows progress,
 * turns a SettleOrderMutilReq into string form parameters together with the account token,
 * registers the Retrofit call with the fragment and enqueues it. A successful HTTP response calls
 * respOrder on the fragment. An HTTP error or failure dismisses the progress and toasts the
 * message. A cancelled call returns before touching the view.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodSendCheckAppointer extends BaseAppointer<UI2GoodSendCheckFragment> {

    public UI2GoodSendCheckAppointer(UI2GoodSendCheckFragment view) {
        super(view);
    }


    /**
     * mReq is dereferenced right away, so it must not be null.
     */
    public void count_mutil_order(SettleOrderMutilReq mReq) {
        view.showProgress();
        // A zero secondAddressId or helpTeacherId is sent as an empty string, while any other
        // value is sent as decimal text: helpTeacherId 0 becomes "" and 7 becomes "7". The other
        // numeric fields are always sent as text, zero included.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "shopUserId", "" + mReq.shopUserId
                , "addressId", "" + mReq.addressId
                , "secondAddressId", (mReq.secondAddressId == 0 ? "" : "" + mReq.secondAddressId)
                , "helpTeacherId", (mReq.helpTeacherId == 0 ? "" : "" + mReq.helpTeacherId)
                , "helpLimit", "" + mReq.helpLimit
                , "sendType", "" + mReq.sendType

                , "orderIds", mReq.orderIds
                , "goods", mReq.goods

                , "commend", mReq.commend

        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).count_mutil_order(params);
        // The call is handed to the view here and removed again in whichever callback handles it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call skips all UI work, including dismissing the progress it showed.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked. The response body is not read, so any
                // successful status counts as a completed settlement.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respOrder();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(throwable.getMessage());

            }
        });
    }
}

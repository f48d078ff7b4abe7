/*
 * Sends a refund application for one or more orders and reports the outcome to the refund-reason
 * fragment. The request carries the account token, the comma-separated order ids, the amount the
 * user typed and the reason text. While the call runs, progress is shown and the call is
 * registered with the view, and it is removed again when the call finishes. A cancelled call
 * returns before any of that, so a view that has cancelled its calls is not touched.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderRefundReasonAppointer extends BaseAppointer<UI3OrderRefundReasonFragment> {

    public UI3OrderRefundReasonAppointer(UI3OrderRefundReasonFragment view) {
        super(view);
    }

    /**
     * Success is judged only by the HTTP status; the response body is not read before
     * respApplyBackOrder is called.
     */
    public void apply_back_order(String mIds, String money,String commend) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", mIds,
                "totalMoney", money,
                "commend", commend
        );

        Call<ApiResponseBody> apiResponseBodyCall = ServiceUtil2.createService(APIService2.class).apply_back_order(params);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    // A non-2xx reply shows the HTTP status message and skips the success handler,
                    // so the page stays open for a retry.
                    view.showToast(response.message());
                    return;
                }

                view.respApplyBackOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network or parsing failures show the exception's message after progress is
                // dismissed.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the cancel request for one transfer order on behalf of TransferOrderDetailFragment and
 * reports the outcome back to it. The call is registered with the fragment before it is enqueued.
 * When a call was not cancelled, both the response path and the failure path unregister it, hide
 * progress and reset the fragment's state views, then either show a toast or run the callback.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferOrderDetailAppointer extends BaseAppointer<TransferOrderDetailFragment> {
    public TransferOrderDetailAppointer(TransferOrderDetailFragment view) {
        super(view);
    }

    /**
     * Posts the account token together with transferId. The callback runs only after an HTTP
     * success, and its single argument is the literal string "null", so callers should not read
     * that argument as data.
     */
    public void return_send_transfer_goods(String transferId, OnResponseCallback callback) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", transferId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_send_transfer_goods(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns without touching the fragment at all, and it is not
                // passed to retrofitCallRemove.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked here and the body is never read, so any 2xx
                // response counts as success.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (callback != null)
                    callback.onResponse("null");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On failure the error message is shown and the callback never runs.
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Makes the transfer-order network requests for TransferOrderListFragment: one loads a page of the
 * transfer list, and the other cancels a transfer by id. Each call is registered with the fragment
 * before it is enqueued. When a call was not cancelled, its response or failure unregisters it,
 * hides progress and resets the state views before the result is routed. A cancelled call returns
 * without touching the fragment.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespTransferListVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferOrderListAppointer extends BaseAppointer<TransferOrderListFragment> {
    public TransferOrderListAppointer(TransferOrderListFragment view) {
        super(view);
    }

    /**
     * Sends the token, pageNo and pageSize, with the numbers turned into decimal strings; for
     * example page 2 with size 10 becomes pageNum "2" and pageSize "10". A successful result goes
     * to respListData.
     */
    public void transferList(int pageNo, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNo,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<RespTransferListVo>> call = ServiceUtil.createService(APIService.class).transferList(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespTransferListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespTransferListVo>> call, Response<ApiResponseBody<RespTransferListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the status message as a toast and delivers no data to the
                // fragment.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only the unwrapped getResult() value is passed to the fragment, not the whole
                // response body.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespTransferListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike the cancel request, a failed list load shows the empty-data state instead
                // of a toast.
                view.visibleNoData();
            }
        });
    }

    /**
     * Makes the same cancel request as TransferOrderDetailAppointer but reports to the list
     * fragment. The callback receives the literal string "null", and only after an HTTP success.
     */
    public void return_send_transfer_goods(String transferId, OnResponseCallback callback) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", transferId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_send_transfer_goods(params);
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
                // A non-2xx response shows its status message as a toast and skips the callback.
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
                // On failure the callback never runs, and the error message is shown instead.
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Sends the supply-order network requests for a SupplyOrderListFragment and reports each result
 * back to it. Every method follows one pattern: build a form map that includes the account token,
 * create the APIService, register the Call with the view through retrofitCallAdd, and enqueue it.
 * Each callback first returns if the call was canceled, then removes the call, dismisses progress
 * and hides all state views before handling the outcome. Success is judged only by HTTP status
 * through isSuccessful, and a non-2xx response shows the response message as a toast.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class SupplyOrderListAppointer extends BaseAppointer<SupplyOrderListFragment> {
    public SupplyOrderListAppointer(SupplyOrderListFragment view) {
        super(view);
    }

    /**
     * Loads one page of orders and forwards the result to respListData; unlike the other methods
     * it does not call showProgress, though its callbacks still dismiss it. For example status 9,
     * userId 0, pageNum 1, pageSize 10 sends "9", an empty userId, "1" and "10".
     */
    public void back_order_list(int status, int userId, int pageNum, int pageSize) {
        // A userId of 0 is sent as an empty string rather than "0".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", status + "",
                "userId", userId == 0 ? "" : userId + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody<OrderListVO>> call = service.back_order_list(params);
        // The matching retrofitCallRemove in each callback runs only when the call was not
        // canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, retrofit2.Response<ApiResponseBody<OrderListVO>> response) {
                // A canceled call returns at once, without touching the view or removing the call
                // from its tracking.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result inside the response wrapper is forwarded unchanged to the view.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connection or other network I/O failure shows the no-network state and an
                // ApiException shows the no-data state. Any other error leaves all state views
                // hidden and shows no message.
                if (t instanceof ConnectException)
                    view.visibleNoNetWork();
                else if (t instanceof ApiException)
                    view.visibleNoData();
                else if (t instanceof IOException)
                    view.visibleNoNetWork();
            }
        });
    }

    /**
     * Confirms the order with the given id; on HTTP success calls respConfirmSendOrder, and on a
     * failed call toasts the Throwable's message.
     */
    public void confirm_send_order(int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody> call = service.confirm_send_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respConfirmSendOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends ids exactly as given, with no splitting or checking here. The optional callback fires
     * only on success, with an empty string; failures only toast the Throwable's message and never
     * reach the callback.
     */
    public void free_back_order(String ids, OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "ids", ids);

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody> call = service.free_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A null callback is allowed; the request still runs and only the view is updated.
                if (callback != null)
                    callback.onResponse("");
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Deletes the order with the given id; position is not sent to the server but carried through
     * to respDelorder so the view knows which row was removed. A failed call shows no message,
     * only hides progress and state views.
     */
    public void del_order(int id,  int position) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody> call = service.del_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respDelorder(position);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * Cancels an order, sending the key "orderId" where the other methods send "id". On a failed
     * call nothing is shown to the user beyond hiding progress and state views.
     */
    public void cancel_order(int orderId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "orderId", orderId + "");

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody> call = service.cancel_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCancelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * Takes the id as a String and sends it unchanged; success calls respReturnbuorder and a
     * failed call toasts the Throwable's message.
     */
    public void return_bu_order(String id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id);

        APIService service = ServiceUtil.createService(APIService.class);
        final Call<ApiResponseBody> call = service.return_bu_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respReturnbuorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

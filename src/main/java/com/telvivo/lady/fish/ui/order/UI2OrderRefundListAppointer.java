/*
 * Sends the network requests for the refund-list fragment. Each method puts the current account
 * token into a parameter map, creates a Retrofit call and registers it with the view through
 * retrofitCallAdd, then enqueues it. When a call completes and was not cancelled, it is
 * unregistered, progress is dismissed and all state views are hidden before the result is handled.
 * order_list passes its page of results to respListData. has_link_user only signals success
 * through the caller's callback.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.OrderListResp;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2OrderRefundListAppointer extends BaseAppointer<UI2OrderRefundListFragment> {
    public UI2OrderRefundListAppointer(UI2OrderRefundListFragment view) {
        super(view);
    }


    /**
     * Requests one page of orders filtered by keyword, type and status. Numbers are sent as
     * decimal strings, so pageNum 2 becomes "2".
     */
    public void order_list(String keyword, int type, int status, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", type+"",
                "keyword", keyword,
                "status", status == 0 ? "0" : status + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        // Built through ServiceUtil2 and APIService2, while has_link_user uses ServiceUtil and
        // APIService.
        Call<ApiResponseBody<OrderListResp>> call = ServiceUtil2.createService(APIService2.class).order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, final Response<ApiResponseBody<OrderListResp>> response) {
                // A cancelled call returns here before touching the view at all.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status shows the response message as a toast and delivers no
                // data.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The body's result goes to the fragment as it is.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable t) {
                // Failures end in a network or no-data state view, not a toast, unlike
                // has_link_user.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connect, timeout or unknown host failure shows the no-network state and an
                // ApiException shows the no-data state. Any other error leaves every state view hidden.
                if (t instanceof ConnectException || t instanceof SocketTimeoutException
                        || t instanceof UnknownHostException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });

    }


    /*
         当前登录用户查看该订单是否有关联用户
         */
    public void has_link_user(String orderId, final OnResponseCallback onResponseCallback) {
        // Progress is shown here, and both callbacks dismiss it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "logId", orderId);
        // The order id is sent as the "logId" parameter.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, final Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The response body is not inspected. The callback gets an empty string and so
                // learns only that the HTTP request succeeded.
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Any failure that was not cancelled is reported as a toast of the throwable's
                // message. No state view is shown.
                view.showToast(t.getMessage());
            }
        });
    }
}

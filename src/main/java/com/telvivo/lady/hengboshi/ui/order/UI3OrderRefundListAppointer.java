/*
 * Issues the two network requests behind the refund order list screen and routes each result back
 * to the fragment. Each call is registered with the fragment through retrofitCallAdd and removed
 * in its callback. A canceled call returns early without touching the view. After the cancel
 * check, both callbacks of both requests dismiss progress and hide all state views before handling
 * the outcome. order_list hands the parsed list to respListData. has_link_user only reports
 * success to an optional callback.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderRefundListAppointer extends BaseAppointer<UI3OrderRefundListFragment> {

    public UI3OrderRefundListAppointer(UI3OrderRefundListFragment view) {
        super(view);
    }

    /**
     * 我的订单 列表
     */
    public void order_list(String goodsName, int type, int status, int pageNum, int pageSize) {

        // All values are sent as strings, and keyword is goodsName as given. The status
        // conditional yields the same text either way, e.g. 0 gives "0" and 3 gives "3".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", type + "",
                "keyword", goodsName,
                "status", (status == 0 ? "0" : status + ""),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        // This list call goes through ServiceUtil3 and APIService2, while has_link_user uses
        // ServiceUtil and APIService.
        Call<ApiResponseBody<OrderListResp>> call = ServiceUtil3.createService(APIService2.class).order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                // A canceled call returns before touching the view, so it causes no progress or
                // state change.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Clearing every state view first leaves only the branch below to decide what
                // shows.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // A response outside the HTTP 2xx range shows its status message and skips
                    // respListData.
                    view.showToast(response.message());
                    return;
                }
                OrderListResp listResp = response.body().getResult();
                view.respListData(listResp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connect, timeout or unknown-host error shows the no-network state and an
                // ApiException the no-data state. Any other error leaves every state hidden.
                if (t instanceof ConnectException || t instanceof SocketTimeoutException
                        || t instanceof UnknownHostException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * 检测是否有联系人
     */
    public void has_link_user(String orderId, final OnResponseCallback onResponseCallback) {
        // Unlike order_list, this request shows progress itself; both callbacks dismiss it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "logId", orderId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(params);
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
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success here means only an HTTP 2xx status; the body is not read, and the
                // callback, if given, receives an empty string.
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Any failure, network errors included, only shows the throwable's message as a
                // toast.
                view.showToast(t.getMessage());
            }
        });
    }
}

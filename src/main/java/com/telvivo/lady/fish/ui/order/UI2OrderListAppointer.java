/*
 * Requests one page of orders, filtered by type and status, and passes the result to
 * UI2OrderListFragment.respListData. Unlike the inherited button actions, it shows no progress
 * before sending. On failure it switches the fragment to a no-data or no-network view instead of
 * showing a toast.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.OrderListResp;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2OrderListAppointer extends UI2OrderButtonAppointer {


    /**
     * Accepting only UI2OrderListFragment keeps the cast before respListData valid.
     */
    public UI2OrderListAppointer(UI2OrderListFragment viewImpl) {
        super(viewImpl);
    }

    /**
     * 订单列表
     */
    public void order_list(int type, int status, int curPage, int pageSize) {
        // Paging values pass through unchanged; for example, curPage 2 with pageSize 10 sends
        // pageNum "2" and pageSize "10". A status of 0 is sent as "0".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", type + "",
                "status", status == 0 ? "0" : status + "",
                "pageNum", curPage + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<OrderListResp>> call = ServiceUtil2.createService(APIService2.class).order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx reply only toasts the HTTP message and leaves the list data as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ((UI2OrderListFragment) view).respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                // Cancelled calls returned above, so only live failures reach the view switch
                // below.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // ApiException shows the no-data view. Connection, other network I/O and any other
                // failure, such as a parse error, show the no-network view so a retry stays possible.
                if (e instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (e instanceof ApiException) {
                    view.visibleNoData();
                } else {
                    view.visibleNoNetWork();
                }
            }
        });
    }

}

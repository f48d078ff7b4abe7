/*
 * Fetches one page of orders for UI2OrderSumListFragment. order_list sends the token, type, status
 * and paging values as a parameter map. It registers the call with the fragment so the call can be
 * tracked, and it routes the result back to the fragment. Success and HTTP errors both reach
 * respListData. Transport failures switch the fragment to a no-network or no-data state instead.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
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

public class UI2OrderSumListAppointer extends BaseAppointer<UI2OrderSumListFragment> {

    public UI2OrderSumListAppointer(UI2OrderSumListFragment view) {
        super(view);
    }

    public void order_list(final int type, final int status, int pageNum, int pageSize){
        // Every value is sent as a string, and the token is read from the current account on each
        // call.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type",""+type,
                "status",status==0?"0":""+status,
                "pageNum", String.valueOf(pageNum),
                "pageSize",String.valueOf(pageSize)
        );

        Call<ApiResponseBody<OrderListResp>> call = ServiceUtil2.createService(APIService2.class).order_list(params);
        // Registered before enqueueing and removed in both callbacks, so the fragment tracks only
        // calls still in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                // A cancelled call returns before touching the view, so nothing runs against a
                // fragment that has stopped its calls.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Clears every state view before a new result is shown.
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                    // Passing null lets the fragment end its paging indicator and show no-data on
                    // page 1.
                    view.respListData(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Throwables other than these two also show the no-network state.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if(t instanceof ApiException) {
                    view.visibleNoData();
                } else {
                    view.visibleNoNetWork();
                }
            }
        });
    }
}

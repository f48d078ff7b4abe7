/*
 * Loads order lists and role info for UI2OrderSettleFragment through Retrofit calls and pushes the
 * results back into that view. Each request registers its Call with the view through
 * retrofitCallAdd before enqueueing it. Each callback first returns if the call was cancelled;
 * otherwise it removes the call, dismisses progress and hides all state views before handling the
 * result. Every callback of order_list that is not cancelled ends with respListData, passing the
 * result on success and null on any error or failure. get_role_info shows the loading state itself
 * and reports failures through a toast and the empty state.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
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

public class UI2OrderSettleAppointer extends BaseAppointer<UI2OrderSettleFragment> {

    public UI2OrderSettleAppointer(UI2OrderSettleFragment view) {
        super(view);
    }

    /**
     * Requests one page of orders filtered by type and status, with every value sent as decimal
     * text next to the account token. For example, type 1, status 0, pageNum 2 and pageSize 10
     * send "1", "0", "2" and "10". Unlike get_role_info, it does not call visibleLoading.
     */
    public void order_list(int type, int status, int pageNum, int pageSize) {
        Map<String, String> datas = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", type + "",
                "status", (status == 0 ? "0" : status + ""),
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<OrderListResp>> call = ServiceUtil2.createService(APIService2.class).order_list(datas);
        // Registering the call lets the view cancel it later, and the isCanceled checks below then
        // drop a late result so it never updates the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error status shows the response message and still delivers null to
                // respListData, as the failure path does.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                } else {
                    // On a successful status, the result unwrapped from ApiResponseBody goes to
                    // the view.
                    view.respListData(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connect, timeout or unknown host failure shows the no-network state and only an ApiException
                // shows the empty state. Any other failure leaves every state view hidden and
                // shows no message.
                if (t instanceof ConnectException || t instanceof SocketTimeoutException
                        || t instanceof UnknownHostException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
                // Null is delivered for every failure type once the state view has been chosen.
                view.respListData(null);
            }
        });
    }

    /**
     * Fetches role info for the current token after showing the loading state, which the callbacks
     * then clear with inVisibleAll.
     */
    public void get_role_info() {
        view.visibleLoading();
        Map<String, String> datas = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil.createService(APIService.class).get_role_info(datas);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Every failure here, network or otherwise, shows the empty state together with
                // the throwable's message.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Loads data for UI3OrderSettleFragment through Retrofit. order_list fetches one page of orders,
 * filtered by type and status, and hands the result to respListData. get_role_info requests the
 * role info for the current account token. Each call is registered with the view before it is
 * enqueued and removed again in whichever callback runs. Both callbacks return without touching
 * the view once the call is canceled, and otherwise clear progress and the state overlays before
 * showing a no-network state, a no-data state or a toast.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderSettleAppointer extends BaseAppointer<UI3OrderSettleFragment> {
    public UI3OrderSettleAppointer(UI3OrderSettleFragment view) {
        super(view);
    }

    /**
     * Builds form parameters around the current token and sends them through the APIService2 from
     * ServiceUtil3. Every number goes as a decimal string; for example, page 2 of size 20 sends
     * pageNum "2" and pageSize "20". No loading state is shown here, but both callbacks still call
     * dismissProgress.
     */
    public void order_list(int _type, int _status, int _pageNumber, int _pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", _type + "",
                "status", _status == 0 ? "0" : _status + "",
                "pageNum", _pageNumber + "",
                "pageSize", _pageSize + ""
        );
        APIService2 apiService = ServiceUtil3.createService(APIService2.class);
        Call<ApiResponseBody<OrderListResp>> call = apiService.order_list(params);
        // The view holds the call while it is in flight, and each callback that goes on past the
        // cancel check removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                // 注意，返回的Bean有可能是空的
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx HTTP status, the server message is shown as a toast and the list ends
                // its paging as on an empty page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // With a 2xx status, the wrapped result is passed on as it is, and respListData
                // may receive null.
                ApiResponseBody<OrderListResp> body = response.body();
                OrderListResp listResp = body.getResult();
                view.respListData(listResp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connection failure shows the no-network state and an ApiException shows the
                // empty state. Any other throwable shows the empty state with its message.
                if (throwable instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (throwable instanceof ApiException) {
                    view.visibleNoData();
                } else {
                    view.visibleNoData();
                    view.showToast(throwable.getMessage());
                }
                // Every failure path ends here, so respListData always gets null once the state
                // has been shown.
                view.respListData(null);
            }
        });
    }

    /**
     * Shows loading, then sends the token through the APIService built by ServiceUtil, not the
     * ServiceUtil3 service that order_list uses. On success the body is not read: only the
     * progress and overlays are cleared, and a non-2xx status shows its message.
     */
    public void get_role_info() {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        com.telvivo.lady.beauty.model.http.APIService apiService = ServiceUtil.createService(com.telvivo.lady.beauty.model.http.APIService.class);
        Call<ApiResponseBody<GetRoleInfoVO>> call = apiService.get_role_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                // 注意，返回的Bean有可能是空的
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike order_list, any failure here, a connection error included, shows the
                // no-data state together with the message.
                view.visibleNoData();
                view.showToast(throwable.getMessage());
            }
        });
    }
}

/*
 * Makes the two network calls of the order hall tab: a paged list of waiting orders for a city,
 * and accepting one order by id. Each call sends the account token in a parameter map, is
 * registered with the fragment while it runs and is removed in either callback. A call that was
 * cancelled returns at once and does not touch the view. List results, or null when the call
 * fails, go to respListData. An accepted order shows the server's message and then calls
 * respGetServiceOrder.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReceiveTaboneAppointer extends BaseAppointer<OrderReceiveTaboneFragment> {
    public OrderReceiveTaboneAppointer(OrderReceiveTaboneFragment view) {
        super(view);
    }

    /**
     * 获取全部的接待大厅订单
     */
    public void wait_get_service_list(String city, int pageNum, int pageSize) {
        // Page number and size are sent as text, so page 2 with size 10 sends "2" and "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "city", city,
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ServiceListVO>> call = ServiceUtil.createService(APIService.class).wait_get_service_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceListVO>> call, Response<ApiResponseBody<ServiceListVO>> response) {
                // A cancelled call leaves the view alone, so it is not removed from tracking here.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx reply ends paging as a failure does and shows the HTTP status message.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // The body's result goes through as it is; respListData handles a null result or a
                // null list.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // On failure null is passed, so the list still ends its paging state and shows no
                // data on the first page.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 接单
     */
    public void get_service_order(int id) {
        // Unlike the list call, accepting shows a progress dialog, which both callbacks dismiss.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).get_service_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx reply only the HTTP status message is shown, and
                // respGetServiceOrder is not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server's message is shown even on success, before the fragment is told that
                // the order was taken.
                view.showToast(response.body().getMessage());
                view.respGetServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

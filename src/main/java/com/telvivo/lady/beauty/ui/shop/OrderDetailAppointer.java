/*
 * Sends order-related requests for an OrderDetailFragment through Retrofit and reports each result
 * back to it. Each public method builds a parameter map with the current account token and an id.
 * It registers the call with the fragment and enqueues it. Both callbacks return at once if the
 * call was canceled. Otherwise they unregister the call, dismiss progress and hide views, then
 * either toast an error or hand the result to a fragment method. A successful shipment
 * confirmation reloads the detail using the userId and mSaleMoney stored on the fragment, and
 * broadcasts an order-list reload event.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every callback reports through the inherited view field, which holds the fragment passed to this
 * constructor.
 */
public class OrderDetailAppointer extends BaseAppointer<OrderDetailFragment> {
    public OrderDetailAppointer(OrderDetailFragment view) {
        super(view);
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单ID
     */
    public void order_detail(int userId, int orderId, String saleMoney) {
        // A userId of 0 is sent as an empty string and any other value as its decimal text, so 0
        // becomes "" and 42 becomes "42"; saleMoney is passed through as given.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + orderId,
                "userId", userId == 0 ? "" : "" + userId,
                "saleMoney", saleMoney
        );
        Call<ApiResponseBody<OrderDetailVO>> call = ServiceUtil.createService(APIService.class).good_order_detail(params);
        // The call is added to the fragment's tracked calls here and removed again in whichever
        // callback runs, unless the call was canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                // A canceled call changes no views, so progress, visibility and the tracked-call
                // list are left as they are.
                if (call.isCanceled()) {
                    return;
                }

                // The cleanup runs before the success check, so progress closes on error responses
                // as well as on successful ones.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();

                // isSuccessful is true only for HTTP codes 200 to 299; any other code shows the
                // HTTP reason phrase as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respOrderDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();
                // On a transport failure this request also shows the no-data state along with the
                // toast, which the other requests here do not do.
                view.visibleNoData();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 确认发货
     *
     * @param orderId 订单ID
     */
    public void confirm_send_order(int orderId) {
        // Progress opened here is closed by dismissProgress in either callback, unless the call is
        // canceled.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + orderId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).confirm_send_order(params);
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
                // A successful confirmation is followed by a fresh detail request, so the screen
                // shows the updated order. The order-list reload event is then sent so other lists
                // refresh.
                order_detail(view.userId,orderId, view.mSaleMoney);
                DispatchEventBusUtils.sendOrderListReload();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 删除订单
     *
     * @param orderId 订单ID
     */
    public void del_order(int orderId) {
        view.showProgress();

        // This endpoint takes the id under the key "orderId", while the other order requests here
        // use "id".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "orderId", "" + orderId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_order(params);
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
                // The fragment is told only that the request succeeded, with no response data
                // passed.
                view.respDelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 申请取消订单
     *
     * @param orderId 订单ID
     */
    public void return_send_order(int orderId) {
        // Has the same flow as return_buy_order and the same success callback, respCancelorder;
        // only the endpoint differs.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + orderId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_send_order(params);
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
                view.respCancelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 申请取消订单
     *
     * @param orderId 订单ID
     */
    public void return_buy_order(int orderId) {
        // Has the same flow as return_send_order, but calls the return_buy_order endpoint.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + orderId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_buy_order(params);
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
                view.respCancelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 物流详情
     *
     * @param wayId 物流id
     */
    public void way_detail(int wayId) {
        // This request opens no progress itself, but its callbacks still call dismissProgress.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + wayId
        );
        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil.createService(APIService.class).way_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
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

                // A missing body or a missing result ends the callback silently, with no toast and
                // no view update.
                WayDetailVO data = response.body() == null ? null : response.body().getResult();
                if (data == null) {
                    return;
                }
                // sortListUp runs on the result before the fragment gets it, so respWayDetail
                // receives the object after that call.
                data.sortListUp();
                view.respWayDetail(data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }
}

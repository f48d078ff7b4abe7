/*
 * Sends the shop's order requests over Retrofit and reports each outcome to an OrderListFragment.
 * Every public method follows the same path: it builds a parameter map that starts with the
 * account token, creates a call, hands it to the view with retrofitCallAdd and enqueues it. Each
 * callback returns at once for a canceled call. Otherwise it unregisters the call, dismisses
 * progress and hides all views, then shows a toast or passes the result to one of the view's resp
 * methods. Only order_list picks its service by login type and chooses between two endpoints; the
 * other five always use ServiceUtil.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works against the inherited view field, which the constructor passes to BaseAppointer; every
 * callback below calls back into it.
 */
public class OrderListAppointer extends BaseAppointer<OrderListFragment> {

    public OrderListAppointer(OrderListFragment view) {
        super(view);
    }

    /**
     * Fetches one page of orders. acId is sent only when isAC is true, and a userId of 0 is sent
     * as an empty string. For example, userId 0, isAC false and acId 5 send userId "" and acId "".
     * This method never calls showProgress, but its callbacks still dismiss progress.
     */
    public void order_list(int userId, boolean isAC, int acId, int type, int status, int no_vip, int pageNum, int pageSize) {
        // Every number is turned into a string by concatenation, so the map holds only strings.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "acId", isAC ? "" + acId : "",
                "userId", userId == 0 ? "" : "" + userId,
                "type", "" + type,
                "noVip", "" + no_vip,
                "status", "" + status,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        // Each of the four branches below assigns call, so it is always set before it is
        // registered.
        Call<ApiResponseBody<OrderListVO>> call;
        // login type 3 is served by the alternate service
        if (isAC) {
            if (AccountUtil.getInstance().getLoginType() == 3) {
                call = ServiceUtil3.createService(APIService.class).ac_order_list(params);
            } else {
                call = ServiceUtil.createService(APIService.class).ac_order_list(params);
            }
        } else {
            if (AccountUtil.getInstance().getLoginType() == 3) {
                call = ServiceUtil3.createService(APIService.class).order_list(params);
            } else {
                call = ServiceUtil.createService(APIService.class).order_list(params);
            }
        }
        // The call is registered before it is enqueued. Each callback removes it again only when
        // the call was not canceled, so a canceled call is never removed here.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                // A canceled call leaves the view untouched: no progress change, no placeholder
                // and no toast.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // For a non-2xx status, the HTTP status message is shown and the body is never
                // read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On a 2xx response the body's result goes straight to the view. getResult is
                // called on body() with no null check.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network I/O errors and ApiException switch to a placeholder. Any other
                // throwable just dismisses progress and hides everything, with no message.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                } else if (t instanceof IOException) {
                    // ConnectException is itself an IOException, so the earlier branch catches it
                    // first; both cases end in the same no-network placeholder.
                    view.visibleNoNetWork();
                }
            }
        });
    }

    /**
     * Shows progress before the request, and both callbacks dismiss it again, unless the call was
     * canceled.
     */
    public void confirm_send_order(final int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "");
        // Uses ServiceUtil whatever the login type, unlike order_list.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).confirm_send_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the view is only notified; no data from the response body is passed
                // on.
                view.respConfirmSendOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Failures here show the throwable's message as a toast rather than a placeholder,
                // unlike the failure branch of order_list.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * The id is sent under the key orderId, while the sibling methods use id. The position is
     * never sent; it is only handed back to respDelorder on success.
     */
    public void del_order(final int id, final int position) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "orderId", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Passes back the position the caller supplied, unchanged by the response.
                view.respDelorder(position);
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

    /**
     * Shares its success callback with return_buy_order: both end in respCancelorder, so the view
     * cannot tell from the callback which request finished.
     */
    public void return_send_order(final int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_send_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Same view callback as return_buy_order uses on success.
                view.respCancelorder();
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

    /**
     * Follows the same flow as return_send_order but calls the return_buy_order endpoint.
     */
    public void return_buy_order(final int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_buy_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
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
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Both arguments are dereferenced while the parameters are built, after showProgress has
     * already run, so neither may be null. The address id is sent as address_id and the order id
     * as id.
     */
    public void up_send_order_address(final OrderListVO.ListBean orderList, final AddressVO addressVO) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "address_id", addressVO.id + "", "id", orderList.id + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_send_order_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Hands the same two objects given to the method back to the view; nothing from
                // the response body is used.
                view.respSendOrderAddr(orderList, addressVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // As in the other single-order methods, a transport failure ends with the
                // throwable's message as a toast.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends order requests for a supply order detail screen and passes each result back to the
 * fragment it was built with. Every public method builds a parameter map that starts with the
 * current account token. It then creates an APIService call, registers the call on the view before
 * enqueueing it, and handles the asynchronous reply. Each callback first returns without touching
 * the view if the call was canceled. Otherwise it unregisters the call, dismisses the progress
 * indicator and resets visible content before reacting. A successful confirm_send_order leads into
 * order_detail, while the other actions report success through their own resp method on the view.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyOrderDetailAppointer extends BaseAppointer<SupplyOrderDetailFragment> {

    public SupplyOrderDetailAppointer(SupplyOrderDetailFragment view) {
        super(view);
    }

    /**
     * Loads one order's detail. A userId of 0 is sent as an empty string rather than "0":
     * order_detail(15, 0) sends userId="" and id="15", while order_detail(15, 7) sends userId="7".
     * This method never calls showProgress itself, so a caller that wants a spinner must show it
     * first; both callbacks still dismiss it.
     */
    public void order_detail(int id, int userId) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "userId", userId == 0 ? "" : userId + "", "id", id + "");
        Call<ApiResponseBody<OrderDetailVO>> call = ServiceUtil.createService(APIService.class).good_order_detail(map);
        // The call is registered on the view before it is enqueued, so the view holds it for the
        // whole time the request is in flight; retrofitCallRemove in either callback ends that.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                // A canceled call stops here, so no view method runs for a reply that arrives
                // after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // For a non-2xx HTTP status only the status message is shown and the body is not
                // read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the result object inside the response body is handed to the view for
                // display.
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
                // A transport or conversion failure here also switches the screen to its no-data
                // state, not just a toast, since there is no detail to show.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Marks the order as sent, passing its id under the key "id" and showing progress until a
     * callback dismisses it.
     */
    public void confirm_send_order(int orderId) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",orderId+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).confirm_send_order(map);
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
                // After a successful confirmation the detail is fetched again with the same order
                // id and the view's current userId, so the screen shows the updated order; no
                // progress is shown again for this reload.
                order_detail(orderId,view.userId);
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
     * Cancels an order; this endpoint takes the id under the key "orderId", unlike the other
     * actions here, which use "id" or "ids".
     */
    public void cancel_order(int orderId) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "orderId", orderId + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_order(map);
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
                // The view alone decides what follows a successful cancel, for example refreshing
                // or closing the screen.
                view.respCancelorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // On failure this method only unregisters the call and resets the view state; it
                // shows no message.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * The id arrives as a String and is put into the map unchanged, without the int-to-String
     * conversion the other methods do.
     */
    public void return_bu_order(String id) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",id);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_bu_order(map);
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
                view.respReturnbuorder();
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
     * Deletes the order with the given id; success is reported only through respDelorder, and
     * failure only by toast.
     */
    public void del_order(int id) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",id+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_order(map);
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
     * ids is sent unchanged under the key "ids"; the code here does not split or check it, so the
     * string must already be in whatever list format the server expects.
     */
    public void free_back_order(String ids) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"ids",ids);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).free_back_order(map);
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
                // Success is reported through respFreeBackorder with no payload; any updated order
                // data must be fetched separately by the view.
                view.respFreeBackorder();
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
}

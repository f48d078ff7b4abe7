/*
 * Sends four order requests through Retrofit and reports each outcome back to the owning fragment:
 * a paged order list, confirming an order, cancelling a settlement, and changing an order's
 * delivery address. Each method builds a parameter map that carries the account token, creates a
 * call, and registers it with the view before enqueueing it. Both callbacks do nothing once the
 * call is cancelled. Otherwise they unregister the call, dismiss the progress indicator and hide
 * all state views before showing a toast or handing data to the view. The view must already be
 * attached, since every method touches it at once or in its callbacks.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderListAppointer extends BaseAppointer<UI3OrderListFragment> {
    public UI3OrderListAppointer(UI3OrderListFragment view) {
        super(view);
    }

    /**
     * Unlike the other methods this one never calls showProgress, yet its callbacks still dismiss
     * progress. Example: signFlag=1, buyType=3 sends noVip "2" with an empty buyType, while
     * signFlag=2, buyType=3 sends noVip "2" and buyType "3".
     */
    public void order_list(int signFlag, int status, final int pageNum, int pageSize, int buyType) {
        // Computed before buyType can be reset below, so noVip always reflects the caller's
        // original buyType.
        String noVip = buyType == 3 ? "2" : "1";
        // buy type is only sent for type 2
        if (signFlag != 2) {
            buyType = 0;
        }

        // A zeroed buyType goes out as an empty string rather than "0". Status is sent as its
        // decimal text either way.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "" + signFlag,
                "buyType", buyType==0?"":""+buyType,
                "noVip", noVip,
                "status", status==0?"0":""+status,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        // The call comes from the APIService2 interface but is built by ServiceUtil3, like the
        // other requests here.
        final Call<ApiResponseBody<OrderListResp>> call = ServiceUtil3.createService(APIService2.class).order_list(params);
        // The registered call is removed again in whichever callback runs, unless the call was
        // cancelled first.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListResp>> call, Response<ApiResponseBody<OrderListResp>> response) {
                // A cancelled call returns before touching the view, so a request cancelled
                // through the view updates nothing.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx reply only shows the HTTP reason phrase, and the body is read only
                // after this check passes.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The whole result object for the page is handed to the fragment, which decides
                // how to render it.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListResp>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network I/O failures and ApiException switch to a placeholder state. Any other
                // failure just leaves everything hidden.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                } else if (t instanceof IOException) {
                    view.visibleNoNetWork();
                }
            }
        });
    }
    /**
     * Shows progress first. Success calls respConfirmSendOrder with no data from the body, so the
     * view only learns that the request succeeded.
     */
    public void confirm_send_order(int id) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + id);
        final Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).confirm_send_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respConfirmSendOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike order_list, a failure here shows the throwable's message as a toast
                // rather than switching to a placeholder view.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * The callback is optional. When it is null the only visible result is the server message
     * shown as a toast.
     */
    public void cancel_settle_order(int orderId, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + orderId);
        final Call<ApiResponseBody> call = ServiceUtil3.createService(APIService3.class).cancel_settle_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result reaches the callback before the server message is shown as a toast.
                if(callback!=null){
                    callback.onResponse(response.body().getResult());
                }
                view.showToast(response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Both arguments are dereferenced while the map is built, so neither may be null. On success
     * the same two objects go back to the view, letting it match the reply to the order it
     * changed.
     */
    public void up_send_order_address(final OrderListVo orderList, final AddressVO addressVO) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "address_id", "" + addressVO.id,
                "id", ""+orderList.id);
        final Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).up_send_order_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Nothing from the response body is used here; the update is reported with the
                // objects the caller supplied.
                view.respSendOrderAddr(orderList,addressVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

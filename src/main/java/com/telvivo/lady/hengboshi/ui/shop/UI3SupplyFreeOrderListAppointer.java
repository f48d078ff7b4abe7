/*
 * Sends two order requests for UI3SupplyFreeOrderListFragment and reports the outcome back to it.
 * get_all_wait_back loads the order list filtered by hasFree and always hands the fragment a
 * result: the parsed list, or null on any error, together with a no-network or no-data
 * placeholder. free_back_order submits order ids, then sets the fragment's isFreeBackOrder flag
 * and notifies the caller's callback on success. Each call is registered on the view before it is
 * enqueued and removed when it completes. A canceled call returns before any of this happens.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3SupplyFreeOrderListAppointer extends BaseAppointer<UI3SupplyFreeOrderListFragment> {

    public UI3SupplyFreeOrderListAppointer(UI3SupplyFreeOrderListFragment view) {
        super(view);
    }

    /**
     * hasFree is sent as a string because the parameter map holds only strings. No progress is
     * shown here, yet both callbacks dismiss it.
     */
    public void get_all_wait_back(int hasFree) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "hasFree", hasFree + ""
        );
        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil3.createService(APIService.class).get_all_wait_back(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                // A canceled call returns without updating the view, so it is never removed from
                // the view's call list here.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error still calls respListData with null, so the fragment is told the
                // request ended even though no list arrived.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                OrderListVO bean = response.body().getResult();
                view.respListData(bean);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The list is released before the placeholders are shown. A connection failure
                // shows the no-network view; any other failure shows the no-data view.
                view.respListData(null);
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                }
                if (!(t instanceof ConnectException)) view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * ids is sent exactly as given. Progress is shown here and dismissed in either callback.
     */
    public void free_back_order(final String ids, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "ids", ids
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).free_back_order(params);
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
                // The flag is set only after a successful HTTP response, and before the callback
                // runs. The callback receives an empty string rather than any response data.
                view.isFreeBackOrder = true;
                if (callback != null) {
                    callback.onResponse("");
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
                // On failure only a toast is shown; the flag stays unchanged and the callback is
                // not called.
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Makes two Retrofit requests for SupplyFreeOrderListFragment: one loads waiting orders filtered
 * by hasFree and passes them to respListData, and the other submits selected ids to
 * free_back_order. Each call is registered with retrofitCallAdd before enqueue and removed when it
 * completes. Every callback returns at once if the call was canceled, so a canceled call leaves
 * the fragment untouched. Both completion paths dismiss the progress indicator and hide the state
 * views with inVisibleAll before reporting a result.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyFreeOrderListAppointer extends BaseAppointer<SupplyFreeOrderListFragment> {
    public SupplyFreeOrderListAppointer(SupplyFreeOrderListFragment view) {
        super(view);
    }

    public void get_all_wait_back(int hasFree) {
        // hasFree is sent as its decimal string (for example 1 becomes "1"), together with the
        // current account token.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "hasFree", hasFree + "");
        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).get_all_wait_back(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP message in a toast and passes null to
                // respListData, the same value the failure path sends.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respListData(null);

                // A ConnectException shows the no-network view, and any other throwable shows the
                // no-data view; the throwable's message is shown in a toast either way.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                }
                if (!(t instanceof ConnectException)) view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    public void free_back_order(String ids, final OnResponseCallback mOnResponseCallback) {
        // Only this request shows progress itself; get_all_wait_back only dismisses it, so the
        // caller decides whether loading is shown there.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "ids", ids);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).free_back_order(map);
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
                // The fragment's isFreeBackOrder flag is set only after a successful response. The
                // optional callback then receives an empty string, and a null callback is skipped.
                view.isFreeBackOrder = true;
                if (mOnResponseCallback != null) {
                    mOnResponseCallback.onResponse("");
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On failure the flag stays unchanged and the callback is not called; only the
                // error message is shown in a toast.
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Loads pages of shop application records and cancels an application for the list fragment. Both
 * requests send the account token with their parameters as strings, register the Retrofit call
 * with the fragment, and enqueue it. Each callback drops canceled calls, unregisters the call,
 * dismisses progress and hides the state views before reporting a result. The list result goes to
 * respListData, and a successful cancel goes to respShopCancle.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopRecordListAppointer extends BaseAppointer<UI2ShopRecordListFragment> {

    public UI2ShopRecordListAppointer(UI2ShopRecordListFragment view) {
        super(view);
    }

    public void shop_apply_list(int status,int pageNum, int pageSize) {
        // Each number is sent as a decimal string, e.g. status 0, pageNum 1 and pageSize 10 become
        // "0", "1" and "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "status",""+status,"pageNum",""+pageNum,"pageSize",""+pageSize);
        Call<ApiResponseBody<ShopApplyListResp>> call = ServiceUtil2.createService(APIService2.class).shop_apply_list(params);
        // The call is registered with the fragment before it is enqueued and removed again in
        // either callback unless it was canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyListResp>> call, Response<ApiResponseBody<ShopApplyListResp>> response) {
                // A canceled call leaves the view untouched, including its registration and any
                // progress indicator.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // A non-2xx HTTP reply shows its status message as a toast and skips respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<ShopApplyListResp> body = response.body();
                // Only the result part of the response body is passed to the fragment.
                view.respListData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyListResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // A connection failure shows the no-network state, and an ApiException shows the
                // no-data state. Any other error shows its message as a toast.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });

    }
    /**
     * 订单取消
     */
    public void shop_apply_cancel(int id) {
        // Progress is shown first and cleared in whichever callback runs, unless the call was
        // canceled.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id",""+id);
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).shop_apply_cancel(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // A 2xx reply counts as success whatever its body holds.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respShopCancle();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();

                // Failures here only show a toast and do not switch to the list request's state
                // views.
                view.showToast(t.getMessage());
            }
        });
    }
}

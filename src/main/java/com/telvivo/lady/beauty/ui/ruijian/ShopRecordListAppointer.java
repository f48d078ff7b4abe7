/*
 * Loads pages of shop applications and cancels a single application for ShopRecordListFragment.
 * Both requests send the account token and every value as a string. Each call is registered with
 * the fragment while it runs. Canceled calls are ignored, and the other replies clear the progress
 * and state overlays before they reach the view.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopRecordListAppointer extends BaseAppointer<ShopRecordListFragment> {

    public ShopRecordListAppointer(ShopRecordListFragment fragment) {
        super(fragment);
    }

    /**
     * Makes one page request. pageNum and pageSize are sent as given, so the caller chooses the
     * page to fetch and how many rows it holds.
     */
    public void shop_apply_list(int status, int pageNum, int pageSize) {
        // The status filter and the paging values are turned into strings by concatenation, so
        // status 0, page 1 and size 10 are sent as "0", "1" and "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status", "" + status,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);

        Call<ApiResponseBody<ShopApplyListResp>> call = ServiceUtil.createService(APIService.class).shop_apply_list(params);
        // No progress indicator is shown for the list, though the callbacks still dismiss one, so
        // a list load can also clear a progress shown by cancel.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyListResp>> call, Response<ApiResponseBody<ShopApplyListResp>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows the HTTP message and does not change the list.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only the result inside the body is passed on. Its shape is decided by
                // ShopApplyListResp and handled by the fragment's respListData.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connection failure shows the no-network state and an ApiException shows the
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
     * Cancels one application. Unlike the list load it shows progress first, and on success it
     * calls the list fragment's respShopCancle, so the fragment decides what to do after the
     * cancel.
     */
    public void shop_apply_cancel(int id) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", "" + id);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).shop_apply_cancel(params);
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
                // A 2xx status counts as success whatever the body holds. Any other status only
                // shows its message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respShopCancle();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Every failure here ends in a toast, without the no-network or no-data states the
                // list load uses.
                view.showToast(t.getMessage());
            }
        });
    }
}

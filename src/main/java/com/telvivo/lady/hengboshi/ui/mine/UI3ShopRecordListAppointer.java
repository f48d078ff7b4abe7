/*
 * Fetches a page of shop-application records and cancels single applications, handing each result
 * back to the list fragment. Both requests put the token and their arguments into a string
 * parameter map, register the call with the view, and queue it. Every callback first returns if
 * the call was cancelled, then unregisters it, dismisses progress and hides all state views before
 * showing a result. The cancel path shows progress when it starts; the list path does not.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopRecordListAppointer extends BaseAppointer<UI3ShopRecordListFragment> {

    public UI3ShopRecordListAppointer(UI3ShopRecordListFragment view) {
        super(view);
    }

    /**
     * 开店记录列表
     */
    public void shop_apply_list (int status,int page,int pageSize) {

        // Each number is sent as its decimal string. For example, status 0, page 1 and pageSize 20
        // become "0", "1" and "20" under status, pageNum and pageSize.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "status",""+status,"pageNum",""+page,"pageSize",""+pageSize);

        Call<ApiResponseBody<ShopApplyListResp>> call = ServiceUtil2.createService(APIService2.class).shop_apply_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyListResp>> call, Response<ApiResponseBody<ShopApplyListResp>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();
                // Only the HTTP status is checked here. A 2xx response passes its body's result
                // straight to respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return ;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyListResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A connection failure shows the no-network state and an ApiException shows the
                // empty state. Any other failure shows its message as a toast.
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
     * 取消开店申请
     */
    public void shop_apply_cancel (int id) {

        view.showProgress();

        // The id is sent as its decimal string beside the token.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id",""+id);

        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).shop_apply_cancel(params);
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
                    return ;
                }

                // Any 2xx response triggers respShopCancle on the list fragment, whatever its body
                // holds.
                view.respShopCancle();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike the list request, every cancel failure, connection errors included, is
                // shown only as a toast.
                view.showToast(t.getMessage());
            }
        });
    }


}

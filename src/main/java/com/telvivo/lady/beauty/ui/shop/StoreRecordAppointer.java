/*
 * Sends two requests for StoreRecordFragment: a paged stock-change list for one goods id, and an
 * address delete. Each call is registered with the view before it is enqueued and removed once a
 * callback runs. A cancelled call returns before touching the view. List results reach the view
 * through respListData, with null on HTTP errors or failures.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockChangeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreRecordAppointer extends BaseAppointer<StoreRecordFragment> {
    public StoreRecordAppointer(StoreRecordFragment view) {
        super(view);
    }

    /**
     * shop_product_sys_id is sent as goodId, and every number is sent as a string; for example,
     * pageNum 2 and pageSize 20 become "2" and "20". Progress is not shown here, but it is
     * dismissed in both callbacks.
     */
    public void stock_change_list(int shop_product_sys_id, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "goodId", shop_product_sys_id + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<StockChangeListVO>> call = ServiceUtil.createService(APIService.class)
                .stock_change_list(params);
        // The isCanceled checks in both callbacks return before this registration is removed.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockChangeListVO>> call,
                                   Response<ApiResponseBody<StockChangeListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On an HTTP error the toast shows the status message and respListData(null) ends
                // the page. onFailure does the same with the failure's message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // On success getResult() is passed as is, so respListData runs once for each
                // uncancelled response.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockChangeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    /**
     * Shows progress before sending. A successful response only clears the progress and views;
     * nothing is passed back to the view.
     */
    public void del_address(int pageNum, int pageSize) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", pageSize + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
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

            }

            // Unlike stock_change_list, a failure here shows no toast.
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });
    }


}

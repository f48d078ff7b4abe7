/*
 * Issues the network calls behind the goods store screen: a paged stock list, an address delete
 * and a paged goods-series list whose result goes back through a callback. Each call is registered
 * with the fragment through retrofitCallAdd before it is enqueued and removed again in its
 * callback. A call found to be cancelled returns at once without touching the view. Every other
 * callback, on success or failure, dismisses progress and calls inVisibleAll before any error
 * toast.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodStoreAppointer extends BaseAppointer<UI2GoodStoreFragment> {
    public UI2GoodStoreAppointer(UI2GoodStoreFragment view) {
        super(view);
    }

    //仓库列表
    public void stock_list(int userId, int pageNum, int pageSize) {
        // A userId of 0 is sent as an empty string rather than "0". Page numbers and sizes are
        // sent as decimal strings, so pageNum 1 becomes "1".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId == 0 ? "" : "" + userId,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<StockListVO>> call = ServiceUtil.createService(APIService.class)
                .stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // On an HTTP error the response message is shown as a toast, while a network
                // failure in onFailure gets only the cleanup.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });
    }

    public void del_address(int id, int addressId) {
        // Progress is shown before the request is built, and the dismissProgress in both callbacks
        // closes it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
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
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void good_series_list(int pageNum, int pageSize, OnResponseCallback onResponseCallback) {
        // The keyword is always sent empty, and this request goes through ServiceUtil2 instead of
        // ServiceUtil.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", "",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<GoodSeriesListVo>> call = ServiceUtil2.createService(APIService.class)
                .good_series_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodSeriesListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodSeriesListVo>> call, Response<ApiResponseBody<GoodSeriesListVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The callback is optional and receives the result only on an HTTP success. Errors
                // and failures never reach it, so a caller cannot tell a failed load from one that
                // is still pending.
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodSeriesListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

/*
 * Runs the network requests for the shop screen: the stock list, address deletion and the goods
 * series list. Each method builds a form map with the account token, creates an APIService call,
 * registers it with the view and enqueues it. Each callback returns at once if the call was
 * cancelled. Otherwise it unregisters the call, hides progress and resets the view's state layers.
 * On an HTTP error it shows the response message as a toast; on success it passes the result to
 * the view or to a caller-supplied callback. Failures only perform this cleanup and show nothing.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineShopAppointer extends BaseAppointer<MineShopFragment> {
    public MineShopAppointer(MineShopFragment view) {
        super(view);
    }

    public void stock_list(int userId, int pageNum, int pageSize) {
        // A userId of 0 is sent as an empty string, and any other value as its decimal text; for
        // example 42 becomes "42". This method does not call showProgress, although its callbacks
        // still dismiss progress.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "userId", userId == 0 ? "" : "" + userId, "pageNum", "" + pageNum, "pageSize", "" + pageSize);
        Call<ApiResponseBody<StockListVO>> logcat = ServiceUtil.createService(APIService.class).stock_list(params);
        // Registered before enqueue, so the view holds the call while it is in flight. Both
        // callbacks unregister it unless it was cancelled.
        view.retrofitCallAdd(logcat);
        logcat.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // A cancelled call touches nothing on the view, not even retrofitCallRemove.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The body's result goes to the view without any check of the API-level status
                // inside the body.
                view.respListData(response.body().getResult());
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


    /**
     * position is passed through unchanged to respDelAddress, so the view can find which list row
     * to remove. It is final so the anonymous callback can capture it.
     */
    public void del_address(final int position, int addressId) {
        // Progress is shown before the request. Both callbacks hide it, except when the call was
        // cancelled.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "addressId", "" + addressId);
        Call<ApiResponseBody> hospital_list = ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(hospital_list);
        hospital_list.enqueue(new Callback<ApiResponseBody>() {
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
                view.respDelAddress(position);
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

    /**
     * 商品系列列表
     */
    public void good_series_list(int pageNum, int pageSize, final OnResponseCallback onResponseCallback) {
        // The keyword is always empty, so only the page number and page size vary.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "keyword", "", "pageNum", "" + pageNum, "pageSize", "" + pageSize);
        Call<ApiResponseBody<GoodSeriesListVo>> logcat = ServiceUtil.createService(APIService.class).good_series_list(params);
        view.retrofitCallAdd(logcat);
        logcat.enqueue(new Callback<ApiResponseBody<GoodSeriesListVo>>() {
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
                // The callback is optional. When it is null, a successful result is dropped after
                // the shared cleanup.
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

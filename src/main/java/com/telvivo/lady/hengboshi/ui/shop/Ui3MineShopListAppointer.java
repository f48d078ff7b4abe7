/*
 * Sends token-authenticated Retrofit requests on behalf of Ui3MineShopListFragment: a paged market
 * list, an address deletion and a paged goods-series list. Each call is registered with the view
 * through retrofitCallAdd before it is enqueued, and it is removed again in both callbacks. A
 * canceled call returns before any view update. Results go to respListData, to respDelAddress with
 * the caller's row position, or to a callback passed in by the caller.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.MarketListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3MineShopListAppointer extends BaseAppointer<Ui3MineShopListFragment> {

    public Ui3MineShopListAppointer(Ui3MineShopListFragment view) {
        super(view);
    }

    /**
     * The page number and page size are sent as decimal strings together with the account token.
     */
    public void market_list(int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<MarketListBean>> call = ServiceUtil3.createService(APIService3.class).market_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MarketListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MarketListBean>> call, Response<ApiResponseBody<MarketListBean>> response) {
                // The canceled check comes first, so a canceled call neither removes itself nor
                // updates the view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-success HTTP status the view shows the status message and gets a null
                // result, so its paging and empty state still update.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MarketListBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a transport failure the view shows its no-data state and a toast, and still
                // receives a null result.
                view.visibleNoData();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    /**
     * posi is the adapter row that is removed once the server accepts the request, and only
     * addressId is sent to identify the address.
     */
    public void del_address(int posi, int addressId) {
        // Unlike the two list requests, this call shows progress first; both callbacks dismiss it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_address(params);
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
                view.respDelAddress(posi);
            }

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

    /**
     * The callback may be null; it is invoked only after a successful HTTP response and receives
     * the parsed result.
     */
    public void good_series_list(int pageNum, int pageSize, OnResponseCallback callback) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", "",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<GoodSeriesListVo>> call = ServiceUtil3.createService(APIService.class).good_series_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodSeriesListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodSeriesListVo>> call, Response<ApiResponseBody<GoodSeriesListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-success status shows the message and skips the callback, so the caller
                // gets no reply at all.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodSeriesListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A failure also never calls the callback and shows no message.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

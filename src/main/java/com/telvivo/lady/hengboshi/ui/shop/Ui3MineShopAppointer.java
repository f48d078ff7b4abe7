/*
 * Sends three Retrofit requests for Ui3MineShopFragment: the stock list, deleting an address, and
 * the series list. Each call is registered with the view through retrofitCallAdd before it is
 * enqueued, and removed again in whichever callback runs. Every callback first ignores cancelled
 * calls. Otherwise it dismisses progress and calls inVisibleAll, then passes a successful result
 * to respListData, respDelAddress or the caller's callback. A non-2xx reply shows its HTTP message
 * as a toast, while a network failure shows nothing.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Typed to the fragment, so every view call below resolves to that fragment's methods.
 */
public class Ui3MineShopAppointer extends BaseAppointer<Ui3MineShopFragment> {

    public Ui3MineShopAppointer(Ui3MineShopFragment view) {
        super(view);
    }

    /**
     * 	商品库存信息列表
     */
    public void stock_list(int userId, int pageNo, int pageSize) {
        // A userId of 0 is sent as an empty string rather than "0". For example, userId 7, page 1,
        // size 20 gives userId "7", pageNum "1", pageSize "20".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", userId == 0 ? "" : "" + userId,
                "pageNum", "" + pageNo,
                "pageSize", "" + pageSize);

        // Built with ServiceUtil3, while the other two requests use ServiceUtil.
        Call<ApiResponseBody<StockListVO>> call = ServiceUtil3.createService(APIService.class).stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // A cancelled call returns before touching the view, so it is not removed from the
                // tracked calls here.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The body is only read on a 2xx response; otherwise the HTTP reason phrase is
                // shown as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                // A network failure only resets the view state, with no message to the user.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 删除收货地址
     */
    public void del_address(int posi, int addressId) {
        // Unlike the other two requests, this one shows progress itself before sending.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId);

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
                // Hands back posi as the caller passed it; nothing from the response body is used.
                view.respDelAddress(posi);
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
     * 系列列表
     */
    public void good_series_list(int pageNo, int pageSize, OnResponseCallback pCallback) {
        // The keyword is always sent empty, so only paging narrows the result.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", "",
                "pageNum", "" + pageNo,
                "pageSize", "" + pageSize);

        Call<ApiResponseBody<GoodSeriesListVo>> call = ServiceUtil.createService(APIService.class).good_series_list(params);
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

                // The result goes to the caller's callback instead of a view method. With a null
                // callback the result is dropped, although progress and view state are still
                // reset.
                if (pCallback != null) {
                    pCallback.onResponse(response.body().getResult());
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

/*
 * Sends three Retrofit requests for UI3GoodStoreFragment: a paged stock list, an address deletion
 * and a paged product-series list. Each builds a string parameter map carrying the account token,
 * registers the call with the view and enqueues it; both callbacks skip cancelled calls, then
 * unregister the call, dismiss progress and call inVisibleAll. A non-2xx response shows the HTTP
 * message as a toast. Only good_series_list passes its parsed result on, through an
 * OnResponseCallback supplied by the caller.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3GoodStoreAppointer extends BaseAppointer<UI3GoodStoreFragment> {

    public UI3GoodStoreAppointer(UI3GoodStoreFragment view) {
        super(view);
    }


    /**
     * 库存列表
     */
    public void stock_list(int type, int pageNum, int pageSize) {
        // type 0 sends an empty userId and any other value goes out as its decimal string, e.g.
        // type 12 gives "12"; every number is turned into a string because the map holds only
        // strings.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", type == 0 ? "" : type + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        Call<ApiResponseBody<StockListVO>> call = ServiceUtil3.createService(APIService.class).stock_list(params);
        // Registering the call lets the view track it; each callback removes it again unless the
        // call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // A cancelled call returns before touching the view, so no progress or visibility
                // change happens after the request was dropped.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // isSuccessful reflects only an HTTP 2xx status; the parsed StockListVO body is
                // not read or passed anywhere.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void del_address(int type, int id) {
        // Only this request shows progress itself; stock_list and good_series_list only dismiss
        // it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", id + "");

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
            }
        });
    }


    /**
     * 产品列表
     */
    public void good_series_list(int pageNo, int pageSize, final OnResponseCallback callback) {
        // keyword is always sent empty, and pageNo goes out under the name pageNum.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", "",
                "pageNum", pageNo + "",
                "pageSize", pageSize + "");

        // Built through ServiceUtil2, while the other two requests use ServiceUtil3.
        Call<ApiResponseBody<GoodSeriesListVo>> call = ServiceUtil2.createService(APIService.class).good_series_list(params);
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

                // On a non-2xx status the callback is not called, so the caller gets no result
                // beyond the toast; transport failures in onFailure never reach it either.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (callback != null) {
                    // Hands over only the result field of the body; with a null callback the UI is
                    // still reset but the data is discarded.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodSeriesListVo>> call, Throwable t) {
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

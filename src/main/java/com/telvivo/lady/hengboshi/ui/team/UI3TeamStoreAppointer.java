/*
 * Sends the two network requests behind the team stock page and returns their results to the
 * fragment that owns this appointer. stock_list fetches one page of stock items for a user, and
 * stock_count fetches that user's totals. Both send the stored login token with parameters built
 * by Datas.paramsOf. Each call is registered with the view through retrofitCallAdd before it is
 * enqueued, and the callback removes it again. Every callback that is not for a cancelled call
 * first dismisses progress and hides the state views. List results always go to respListData, with
 * null on any failure, while totals reach respStockCount only on success.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockCountVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TeamStoreAppointer extends BaseAppointer<UI3TeamStoreFragment> {
    public UI3TeamStoreAppointer(UI3TeamStoreFragment view) {
        super(view);
    }

    /**
     * Numeric arguments are sent as decimal strings. pageNum is the page the fragment's refresh or
     * load-more action received, and pageSize is the row count the fragment later compares against
     * to decide whether more pages exist.
     */
    public void stock_list(int userId, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<StockListVO>> responseBodyCall = ServiceUtil3.createService(APIService.class).stock_list(params);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // A cancelled call returns before any view work, so it is not removed from the
                // view's call list and cannot change the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP response shows only the status message, leaves the list as it was
                // and ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport error shows the exception message and still passes null, so the
                // pending refresh or load-more is ended.
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }
    /**
     * Unlike stock_list, neither failure path here calls back into the fragment's count handler,
     * so the header keeps the totals it last showed.
     */
    public void stock_count(int userId) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId + ""
        );
        Call<ApiResponseBody<StockCountVO>> responseBodyCall = ServiceUtil3.createService(APIService.class).stock_count(params);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<StockCountVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockCountVO>> call, Response<ApiResponseBody<StockCountVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respStockCount(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockCountVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

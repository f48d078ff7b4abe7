/*
 * Loads one page of stock records for the delivery fragment and reports the outcome back to it.
 * stock_list builds form parameters from the account token and the paging arguments, then sends
 * them asynchronously through Retrofit. The call is registered with the fragment while in flight.
 * When it completes, the callbacks drive the fragment's progress indicator, list data and
 * empty-state views.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineShopDeliverAppointer extends BaseAppointer<UI3MineShopDeliverFragment> {

    public UI3MineShopDeliverAppointer(UI3MineShopDeliverFragment view) {
        super(view);
    }

    public void stock_list(String seriesType, int pageNum, int pageSize) {
        view.showProgress();
        // Every value is sent as a string, for example pageNum 2 becomes "2"; status is always
        // "1".
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "status", 1 + "",
                "series_type", seriesType,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<StockListVO>> call = ServiceUtil3.createService(APIService.class).stock_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                // A cancelled call returns before touching the fragment, so none of the steps
                // below run for it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // All state views are hidden first, so a successful load leaves none showing.
                view.inVisibleAll();
                // On a non-2xx HTTP status only a toast with the status message appears;
                // respListData is not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // The list is cleared with null before the error is classified. A connection error
                // then shows the no-network view, an ApiException shows the no-data view, and any
                // other error leaves every state view hidden.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                    return;
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                    return;
                }
            }
        });
    }

}

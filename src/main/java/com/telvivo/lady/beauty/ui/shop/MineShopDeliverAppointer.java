/*
 * Loads one page of stock for the pick-up screen and maps the outcome onto the fragment's list and
 * its empty or no-network states. stock_list shows progress, sends the token, a fixed status, the
 * series type and the paging values, and registers the call with the view. On success the result
 * goes to respListData. On failure the view first gets a null list, then a state chosen from the
 * exception type.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineShopDeliverAppointer extends BaseAppointer<MineShopDeliverFragment> {
    public MineShopDeliverAppointer(MineShopDeliverFragment view) {
        super(view);
    }

    public void stock_list(String seriesType, int page, int rows) {
        view.showProgress();

        // status is always "1". page and rows are sent as decimal text, so page 2 with rows 20
        // gives "2" and "20".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "status", "1", "series_type", seriesType, "pageNum", page + "", "pageSize", rows + "");
        Call<ApiResponseBody<StockListVO>> linkListCall = ServiceUtil.createService(APIService.class).stock_list(params);
        view.retrofitCallAdd(linkListCall);

        linkListCall.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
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
                // The null list is delivered before the state views are reset. The fragment can
                // then finish a pending refresh or load-more with nothing to add.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                // inVisibleAll has already cleared the state views, so at most one is made
                // visible. A ConnectException shows the no-network view, an ApiException shows the
                // no-data view, and any other error leaves both hidden.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }


}

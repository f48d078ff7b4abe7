/*
 * Backs MineShopDeliverTransferSubFragment with three requests: a paged goods list for one series,
 * the transfer price, and the submission of a transfer. Each request shows a progress or loading
 * state, builds its parameters around the current account token, registers the call with the view
 * and enqueues it. When a callback arrives for a call that was not cancelled, the call is
 * unregistered, progress is dismissed and all state views are hidden before the result is routed.
 * The list and price results go to the fragment, and the transfer result goes to the caller's
 * callback. In the failure paths, ConnectException shows the no-network view and ApiException
 * shows the no-data view.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.RespTransferBetweenPriceVO;
import com.telvivo.lady.beauty.model.bean.RespTransferGoodsVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineShopDeliverTransferSubAppointer extends BaseAppointer<MineShopDeliverTransferSubFragment> {

    public MineShopDeliverTransferSubAppointer(MineShopDeliverTransferSubFragment view) {
        super(view);
    }

    /**
     * Page numbers and sizes are sent as decimal strings, so page 2 with size 10 becomes pageNum
     * "2" and pageSize "10". special_type is "2" only when F.isSingleRole accepts the current
     * user's roleType; otherwise it is an empty string. noAdjustableGoods, noVip and good_type are
     * always fixed values.
     */
    public void group_good_list(String series_type, int page, int pageSize) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noAdjustableGoods", "1",
                "noVip", "1",
                "special_type", F.isSingleRole(AccountUtil.getInstance().getUserInfo().roleType) ? "2": "",
                "series_type", series_type,
                "good_type", "0",
                "pageNum", page + "",
                "pageSize", pageSize + "");


        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil.createService(APIService.class).group_good_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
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

                // On success the unwrapped result is handed to the fragment's list handler.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The list handler is given null before a state view is chosen. A throwable that
                // is neither ConnectException nor ApiException leaves every state view hidden
                // after inVisibleAll.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * Sends only the token and starts with the loading view rather than the progress dialog used
     * by the other two requests.
     */
    public void getTransferBetweenPrice() {
        view.visibleLoading();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken());


        final Call<ApiResponseBody<RespTransferBetweenPriceVO>> call = ServiceUtil.createService(APIService.class).getTransferBetweenPrice(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespTransferBetweenPriceVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespTransferBetweenPriceVO>> call, Response<ApiResponseBody<RespTransferBetweenPriceVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Unlike the list request, an HTTP error here shows the no-data view as well as
                // the toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }

                view.respTransferBetweenPrice(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespTransferBetweenPriceVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Any failure other than ConnectException ends in the no-data view, because the
                // ApiException branch and the else branch do the same thing.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                } else {
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * 提交交易
     */
    public void transferGoods(String locationStock, String hasUserStock, OnResponseCallback callback) {
        // locationStock is sent as "userStocks" and hasUserStock is sent as "goods". The fragment
        // itself is not given the success result; only the callback receives it.
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userStocks", locationStock,
                "goods", hasUserStock);


        Call<ApiResponseBody<RespTransferGoodsVO>> call = ServiceUtil.createService(APIService.class).transferGoods(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespTransferGoodsVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespTransferGoodsVO>> call, Response<ApiResponseBody<RespTransferGoodsVO>> response) {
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

                // A null callback is allowed, and in that case a successful submission only
                // dismisses the progress and state views.
                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespTransferGoodsVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The failure path reuses the list handler with null, in the same way as the goods
                // list request.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }
}

/*
 * Backs the exchange sub-page with three requests: a paged goods list, the user's exchange price
 * difference and the exchange itself. Each method builds a token-bearing parameter map, shows a
 * progress state, registers the call with the fragment and enqueues it. The callbacks ignore
 * cancelled calls, unregister the rest and clear progress and state views. They then either hand
 * the result to a fragment method or switch the page to a no-network or no-data state.
 * transferGoods reports success through the caller's callback instead of a fragment method.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.RespTransferBetweenPriceVO;
import com.telvivo.lady.beauty.model.bean.RespTransferGoodsVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineShopDeliverTransferSubAppointer extends BaseAppointer<UI3MineShopDeliverTransferSubFragment> {

    public UI3MineShopDeliverTransferSubAppointer(UI3MineShopDeliverTransferSubFragment view) {
        super(view);
    }


    /**
     * 物品汇列表 goodType = 0
     *正常类型列表
     */
    public void group_good_list(String series_type, int pageNum, int pageSize) {
        view.showProgress();
        // Page numbers go out as decimal strings, so pageNum 2 and pageSize 20 become "2" and
        // "20". special_type is "2" only when the role check on the current user's roleType
        // passes, and empty otherwise. good_type stays "0" on every call.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noAdjustableGoods", "1",
                "noVip", "1",
                "special_type", F.isSingleRole(AccountUtil.getInstance().getUserInfoHeng().roleType) ? "2" : "",
                "series_type",series_type,
                "good_type", "0",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil3.createService(APIService.class).group_good_list(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only a 2xx response reaches this line. The result object is passed on as is,
                // with no check here on whether it holds any items.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                // On failure the list is reset with null before a state view is picked.
                // ConnectException shows no-network and ApiException shows no-data. Any other
                // throwable only clears progress and state views, with no toast.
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
     * 获取当前用户的换购差额
     */
    public void getTransferBetweenPrice(){
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<RespTransferBetweenPriceVO>> call = ServiceUtil3.createService(APIService.class).getTransferBetweenPrice(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespTransferBetweenPriceVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespTransferBetweenPriceVO>> call, Response<ApiResponseBody<RespTransferBetweenPriceVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error here both toasts the status text and shows the no-data state,
                // unlike the list request, which only toasts.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                view.respTransferBetweenPrice(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespTransferBetweenPriceVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Every failure other than ConnectException ends in no-data, because the
                // ApiException branch and the fallback do the same thing.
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
     * 用户库存换货
     * @param userStocksIds 要换货的库存 id
     * @param goodsIds 要购买换货的 商品 id
     * @param resonseCallback 后续操作
     */
    public void transferGoods(String userStocksIds, String goodsIds, OnResponseCallback resonseCallback) {
        view.showProgress();
        // The two id strings are forwarded unchanged under the keys userStocks and goods; no
        // splitting or validation happens here.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userStocks", userStocksIds,
                "goods", goodsIds);
        Call<ApiResponseBody<RespTransferGoodsVO>> call = ServiceUtil3.createService(APIService.class).transferGoods(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespTransferGoodsVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespTransferGoodsVO>> call, Response<ApiResponseBody<RespTransferGoodsVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The callback is optional. When it is null the result is dropped, and on an HTTP
                // error it is never called.
                if (resonseCallback != null) {
                    resonseCallback.onResponse(response.body().getResult());
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespTransferGoodsVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                // Failure handling mirrors group_good_list, including resetting the list with
                // null. A throwable that is neither ConnectException nor ApiException only clears
                // progress and state views, and resonseCallback is not invoked.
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

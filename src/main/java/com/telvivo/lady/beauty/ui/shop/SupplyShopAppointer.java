/*
 * Loads the restock shop's order and stock lists for a SupplyShopFragment and submits paid restock
 * orders. Each method builds a parameter map that carries the account token, creates a call from
 * APIService, registers it with the view and enqueues it. Every callback follows the same order:
 * ignore a cancelled call, unregister the call, dismiss progress and hide all state views, then
 * either toast the HTTP message or pass the result to one of the view's resp methods. Only
 * do_back_order shows progress itself, and only it branches on the body's key and on ApiException
 * error codes.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.net.ConnectException;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyShopAppointer extends BaseAppointer<SupplyShopFragment> {

    public SupplyShopAppointer(SupplyShopFragment view) {
        super(view);
    }

    /**
     * Requests status "9" with the paging values sent as decimal strings, so pageNum 2 and
     * pageSize 20 go out as "2" and "20". The result goes to respBackOrderList, the same target
     * that get_all_wait_back uses.
     */
    public void back_order_list(int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "status", "9"
                , "pageNum", pageNum + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).back_order_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                // A cancelled call returns here before anything else, so the view is never touched
                // and the call is not unregistered.
                if (call.isCanceled()) {
                    return;
                }
                // The call is unregistered and the loading and state views are cleared before the
                // success check, so an HTTP error also leaves the screen out of its loading state.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful tests only the HTTP status. Any response that passes it is handed
                // to the view with no check on the body's key.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respBackOrderList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The no-network state is set for a connection failure, and visibleNoData below
                // for every other failure.
                if ((t instanceof ConnectException)) {
                    view.visibleNoNetWork();
                } else if ((t instanceof ApiException)) {
                    //数据请求错误
                }
                //界面显示错误内容
                if (!(t instanceof ConnectException)) view.visibleNoData();
                // The toast is shown for every failure that was not cancelled, including
                // connection failures, after the state view has been set.
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Sends a fixed hasFree of "2" with no paging values. Success and failure are handled exactly
     * as in back_order_list.
     */
    public void get_all_wait_back() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "hasFree", "2");

        Call<ApiResponseBody<OrderListVO>> call = ServiceUtil.createService(APIService.class).get_all_wait_back(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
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
                view.respBackOrderList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike the stock fragment's version of this request, no null is passed to
                // respBackOrderList on failure, so the view's list is left as it was.
                if ((t instanceof ConnectException)) {
                    view.visibleNoNetWork();
                } else if ((t instanceof ApiException)) {
                    //数据请求错误
                }
                //界面显示错误内容
                if (!(t instanceof ConnectException)) view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends orderId as the "id" parameter. A successful result goes to respGoodOrderDetail.
     */
    public void good_order_detail(int orderId) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "id", orderId + "");
        Call<ApiResponseBody<OrderDetailVO>> call = ServiceUtil.createService(APIService.class).good_order_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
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
                view.respGoodOrderDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                //界面显示错误内容
                view.visibleNoData();
                view.showToast(t.getMessage());

            }
        });
    }


    /**
     * 创建退货补货
     *
     * @param ids   订单ids
     * @param goods 商品ids:个数
     */
    public void do_back_order(String ids, String goods, double totalM) {
        // Progress is shown before the request is built. Every callback dismisses it, except when
        // the call was cancelled.
        view.showProgress();
        // totalM is sent with two decimals, for example 12.5 becomes "12.50" and 3 becomes "3.00".
        // String.format uses Locale.US, so the decimal separator is always a dot.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "totalM", String.format(Locale.US, "%.2f", totalM), "acId", ActKillGoodUtil.getActKillId()
                , "ids", ids, "goods", goods);
        // acId is read from ActKillGoodUtil when the request is built, so it reflects that value
        // at the moment of submission.
        Call<ApiResponseBody<DobackOrderVO>> call = ServiceUtil.createService(APIService.class).do_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DobackOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DobackOrderVO>> call, Response<ApiResponseBody<DobackOrderVO>> response) {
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
                // The body's key chooses the outcome. Key 9100 sends the result's list to
                // showStoreNotFull. Key 2981 builds a toast from body.map.lowMoney and
                // body.map.price, so lowMoney 100 and price 80 yield a message naming 100 and 80
                // 元. Any other key goes to respDobackOrder.
                DobackOrderVO body = response.body().getResult();
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                } else if (response.body().getKey() == 2981) {
                    view.showToast("补货单的价格不能低于" + body.map.lowMoney + "元，当前商品补货实付价为" + body.map.price + "元");
                } else {
                    view.respDobackOrder(body);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DobackOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An ApiException with error code 2986 or 3986 opens showAlertDialogWithFinish
                // with its message. Other codes and any other throwable only toast. No no-data or
                // no-network state is set for this request.
                if ((t instanceof ApiException)) {
                    //数据请求错误
                    ApiException e = (ApiException) t;
                    if (e.getErrorCode() == 2986) {
                        view.showAlertDialogWithFinish(t.getMessage());
                    } else if (e.getErrorCode() == 3986) {
                        view.showAlertDialogWithFinish(t.getMessage());
                    } else {
                        view.showToast(t.getMessage());
                    }
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }


    /**
     * Requests status "1" with paging values sent as strings. A successful result goes to
     * respStockList.
     */
    public void stock_list(int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "status", "1"
                , "pageNum", pageNum + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<StockListVO>> call = ServiceUtil.createService(APIService.class).stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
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
                view.respStockList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // On failure the call and the loading states are cleared. No toast is shown, and
                // respStockList gets null so the orders still load.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respStockList(null);
            }
        });

    }
}

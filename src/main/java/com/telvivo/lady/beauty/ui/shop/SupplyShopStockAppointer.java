/*
 * Drives a SupplyShopStockFragment by loading goods stock and waiting orders, submitting a paid
 * restock order, and submitting a free restock. It uses the same request and callback pattern as
 * SupplyShopAppointer. Here, though, both list loaders pass null to the view on an HTTP error or a
 * failure, so each non-cancelled request ends in exactly one list callback. do_back_order checks
 * the order total against the account's lowMoney before it sends anything, and it handles one more
 * body key, 2982, for purchase limits. free_back_order reports success through a caller-supplied
 * callback rather than through a view method.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.GoodStockListVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.net.ConnectException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplyShopStockAppointer extends BaseAppointer<SupplyShopStockFragment> {
    private int noVip = 2;

    public SupplyShopStockAppointer(SupplyShopStockFragment view) {
        super(view);
    }

    /**
     * Sends the token with noVip "1". respListData receives the result on success and null on an
     * HTTP error or a failure.
     */
    public void good_stock_list() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "noVip", "1");
        Call<ApiResponseBody<GoodStockListVO>> call = ServiceUtil.createService(APIService.class).good_stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodStockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodStockListVO>> call, Response<ApiResponseBody<GoodStockListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // null is delivered after the toast, so the view still gets its list callback
                    // on an HTTP error.
                    view.respListData(null);
                    return;
                }
                GoodStockListVO resp = response.body().getResult();
                view.respListData(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodStockListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // On failure, null reaches respListData before progress is dismissed, the reverse
                // of the order used in onResponse.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                //界面显示错误内容
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * The caller's hasFree is sent as a decimal string, so 3 becomes "3". The result or null goes
     * to respBackOrderList.
     */
    public void get_all_wait_back(int hasFree) {

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "hasFree", hasFree + "");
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
                    // Passing null here as well means every non-cancelled outcome of this request
                    // reaches respBackOrderList.
                    view.respBackOrderList(null);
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
                // null is passed first so the list is cleared. After that visibleNoData runs for
                // every failure except a connection failure.
                view.respBackOrderList(null);
                if ((t instanceof ConnectException)) {
                    view.visibleNoNetWork();
                } else if ((t instanceof ApiException)) {
                    //数据请求错误
                }
                //界面显示错误内容
                if (!(t instanceof ConnectException)) {
                    view.visibleNoData();
                }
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
    public void do_back_order(String ids, String goods, double payMoney, double totalM) {
        // The minimum comes from the cached user info. With lowMoney 100, a totalM of 99.99 stops
        // here with a toast reading "…100.0元", because the double is concatenated as is. A totalM
        // of exactly 100 passes the check.
        double lowMoney = AccountUtil.getInstance().getUserInfo().lowMoney;
        if (totalM < lowMoney) {
            view.showToast("补货单的价格不能低于" + lowMoney + "元");
            return;
        }
        // Progress starts only after the check passes, so the early return above leaves no
        // progress showing and sends no request.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "totalM", String.format(Locale.US, "%.2f", totalM), "acId", ActKillGoodUtil.getActKillId(),
                "ids", ids, "goods", goods);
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
                // Keys 9100 and 2981 are handled as in SupplyShopAppointer.
                DobackOrderVO body = response.body().getResult();
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                } else if (response.body().getKey() == 2981) {
                    view.showToast("补货单的价格不能低于" + body.map.lowMoney + "元，当前商品补货实付价为" + body.map.price + "元");
                } else if (response.body().getKey() == 2982) {
                    List<DobackOrderVO.LimitBean> list = body.map.limitList;
                    if (list != null && list.size() > 0) {
                        view.respLimitList(list);
                    } else {
                        view.respDobackOrder(body);
                    }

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
                // Error codes 2986 and 3986 open the finishing alert dialog. Every other failure
                // only shows a toast.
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
     * 免费补货，成功后回调
     */
    public void free_back_order(String ids, OnResponseCallback callback) {
        // Sends only the token and ids, and never reads the response body.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "ids", ids);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).free_back_order(params);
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
                // callback may be null. On HTTP success it receives an empty string. On an HTTP
                // error or a failure it is never called, and only a toast is shown.
                if (callback != null) {
                    callback.onResponse("");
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
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Runs the network calls of the score-shop cart and hands the results back to its fragment:
 * listing items, changing an item's count, deleting items and settling selected items into an
 * order. Each request method builds a parameter map that starts with the account token, creates
 * the call through ServiceUtil3, registers it with the view and then enqueues it. Each callback
 * first returns if the call was cancelled. Otherwise it removes the call from the view, dismisses
 * progress and resets the view's state views before it delivers a result or an error.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购物车 仅限积分商城专用
 */
public class UI3ScoreShopAppointer extends BaseAppointer<UI3ScoreShopFragment> {

    public UI3ScoreShopAppointer(UI3ScoreShopFragment view) {
        super(view);
    }

    /**
     * Sends noVip as a fixed "2" along with the page and the buy type; any HTTP error or failure
     * delivers respListData(null), the same method that receives data.
     */
    public void cart_list(int pageNum, int pageSize, int buyType) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "2",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize,
                "buyType", "" + buyType
        );

        Call<ApiResponseBody<CartListVO>> call = ServiceUtil3.createService(APIService.class).cart_list(params);

        // Registered with the view before enqueue; if the call is later cancelled, both callbacks
        // return at once without touching the view.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<CartListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Progress and state views are reset before the status check, so every finished
                // request leaves the same base state whatever the outcome.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();

                // Only a ConnectException shows the no-network view; other failures leave an empty
                // list with no message.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                }
            }
        });
    }

    public void checkCartMoney(CartListVO resultBean) {
        double sku_price = DateUtil.isDouble(resultBean.data);
        AccountUtil.getInstance().getUserInfoHeng();
    }

    /**
     * position is sent as the new num, not used as a list index, and is written into bean.num only
     * after an HTTP success, so a failed call keeps the old count. skuId only becomes the flag for
     * respUpcart, true when it is non-zero: 0 gives false.
     */
    public void up_cart(CartVO bean, int position, int skuId, String skuStr) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + bean.id,
                "goodId", "" + bean.good_id,
                "num", "" + position
        );

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).up_cart(params);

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

                bean.num = position;
                view.respUpcart(bean, skuId != 0);
            }

            // A failure resets the view without a message and leaves bean unchanged.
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
     * ids is sent as idStr, while i stays local and is handed back unchanged to respDelcart on
     * success.
     */
    public void del_cart(int i, String ids) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "idStr", ids
        );

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_cart(params);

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

                view.respDelcart(i);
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
     * Sends the cart ids, coupon and amount as given, plus the current activity id from
     * ActKillGoodUtil and noVip fixed at "2".
     */
    public void settle_cart_order(String cartIds, int buyType, String couponId, String buyMoney) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "2",
                "acId", ActKillGoodUtil.getActKillId(),
                "buyType", "" + buyType,
                "couponId", couponId,
                "buyMoney", buyMoney,
                "cartIds", cartIds
        );

        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil3.createService(APIService.class).settle_cart_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // An HTTP success can still carry a refusal in the body's key. Key 9100 passes the
                // result's list to showStoreNotFull, and key 2981 shows the server message in an
                // update dialog. Only other keys reach respSettleCartOrder.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                    return;
                } else if (response.body().getKey() == 2981) {//购买商品有更新，请刷新界面
                    view.showUpdateDialog(response.body().getMessage());
                    return;
                }

                view.respSettleCartOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Settlement failures show the throwable's message; the other failure callbacks in
                // this class do not.
                view.showToast(t.getMessage());
            }
        });
    }
}

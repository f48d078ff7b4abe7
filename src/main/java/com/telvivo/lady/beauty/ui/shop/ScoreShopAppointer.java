/*
 * Runs the cart screen's network requests for ScoreShopFragment. Each method shows progress and
 * builds form parameters that include the account token. It then creates a Retrofit call from
 * APIService, registers it with the view through retrofitCallAdd, and enqueues it. Every callback
 * first drops cancelled calls, then unregisters the call, dismisses progress, hides the state
 * views and routes the outcome to one view method. Success is judged only by the HTTP status: a
 * non-2xx response shows its message as a toast.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreShopAppointer extends BaseAppointer<ScoreShopFragment> {

    public ScoreShopAppointer(ScoreShopFragment view) {
        super(view);
    }

    //购物车列表
    public void cart_list(final int pageNum, int pageSize) {
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "noVip", "2",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<CartListVO>> call = ServiceUtil.createService(APIService.class).cart_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CartListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
                // A cancelled call returns before touching the view, so none of the view methods
                // below run for it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The parsed result is passed on as-is for the fragment to render.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // Every failure first clears the list with null. A ConnectException then shows the
                // no-network view, an ApiException passes null once more, and any other error does
                // nothing further.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.respListData(null);
                }
            }
        });
    }

    public void checkCartMoney(CartListVO bean) {
        DateUtil.isDouble(bean.data).doubleValue();
        AccountUtil.getInstance().getUserInfo();
    }


    //编辑加减
    public void up_cart(final CartVO bean, final int num, final int state, final String msg) {
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", bean.id + "",
                "goodId", bean.good_id + "",
                "num", num + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_cart(params);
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
                // Updating the bean here means that on an error or failure the local row keeps its
                // old quantity.
                bean.num = num;
                // Any nonzero state becomes true: state 1 gives true, state 0 gives false.
                view.respUpcart(bean, state != 0);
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
     * idStr is sent unchanged. position is carried through so respDelcart knows which row to
     * remove. Failures dismiss progress without a toast.
     */
    public void del_cart(final int position, final String idStr) {
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "idStr", idStr);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_cart(params);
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
                view.respDelcart(position);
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

    //从购物车下单前数据获取
    public void settle_cart_order(final String cartIds, final double amount) {
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "noVip", "2",
                "cartIds", cartIds);
        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil.createService(APIService.class).settle_cart_order(params);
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
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                    return;
                }
                if (response.body().getKey() == 2981) {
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
                // Unlike the other cart calls, a failure here shows the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }
}

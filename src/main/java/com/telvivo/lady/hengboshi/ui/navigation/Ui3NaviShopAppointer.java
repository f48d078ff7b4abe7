/*
 * Runs the cart screen's network work: loading the cart list, changing item quantities, deleting
 * items, settling an order, and checking whether the cart total reaches a role upgrade price. Each
 * request carries the account token, registers its call with the fragment and enqueues it. Each
 * callback returns if the call was cancelled; otherwise it unregisters the call, dismisses
 * progress and calls inVisibleAll before handling the result. cart_list stores the shop surcharge
 * in mAddPrice through checkCartMoney, and get_role_info adds mAddPrice to the amount it is given.
 * For the surcharge to count in that total, a cart_list response must arrive before
 * get_role_info's response.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.model.http.OnRoleUpPayMoneyListener;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3NaviShopAppointer extends BaseAppointer<Ui3NaviShopFragment> {

    //加价
    private double mAddPrice;

    public Ui3NaviShopAppointer(Ui3NaviShopFragment view) {
        super(view);
    }

    /**
     * 获取购物车列表
     */
    public void cart_list(int pageNum, int pageSize, int buyType) {
        view.showProgress();
        // noVip depends on the buy type: buyType 3 sends noVip "2", and any other buy type, for
        // example 1, sends "1".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", buyType == 3 ? "2" : "1",
                "pageNum", pageNum+"",
                "pageSize", pageSize+"",
                "buyType", buyType+""
        );
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<CartListVO>> call = apiService.cart_list(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CartListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the status check, so the state views are hidden on both
                // the error path and the success path.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The same result feeds the list and the surcharge. If the result is null, the
                // list gets null and checkCartMoney resets mAddPrice to 0.
                view.respListData(response.body().getResult());
                checkCartMoney(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The list is first cleared with null for every failure. A ConnectException then
                // shows the no-network view, and an ApiException clears the list again and toasts
                // its message. Any other throwable gets only the cleared list and no message.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.respListData(null);
                    view.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * 计算店铺加价
     */
    public void checkCartMoney(CartListVO bean) {
        // Without a cart result the surcharge falls back to 0, so a later get_role_info uses only
        // the caller's amount.
        if (bean == null) {
            mAddPrice = 0;
            return;
        }
        // The surcharge is taken from the cart result's data field, converted to a double by
        // DateUtil.isDouble, and replaces any earlier value.
        mAddPrice = DateUtil.isDouble(bean.data);
    }

    /**
     * 更新购物车商品数量
     */
    public void up_cart(final CartVO itemBean, final int num, final int skuId, String skuIds) {
        view.showProgress();
        // Only the cart row id, the goods id and the new quantity are sent.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", itemBean.id+"",
                "goodId", itemBean.good_id+"",
                "num", num+""
        );
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody> call = apiService.up_cart(params);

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
                // The new quantity is written to the item only after a successful response, so a
                // failed request leaves itemBean.num unchanged. The flag sent to respUpcart is
                // true whenever skuId is non-zero.
                itemBean.num = num;
                view.respUpcart(itemBean, skuId != 0);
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

    /**
     * 删除购物车
     */
    public void del_cart(final int position, String cartIds) {
        view.showProgress();
        // cartIds is sent as idStr exactly as given. position is not sent; it is only returned to
        // the fragment on success so the fragment can remove that row.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "idStr", cartIds
        );
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody> call = apiService.del_cart(params);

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
                view.respDelcart(position);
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

    /**
     * 下订单
     */
    public void settle_cart_order(String cartIds, int buyType, String couponId, String payMoney) {
        view.showProgress();
        // noVip is always "1" here, whatever the buy type, and acId comes from ActKillGoodUtil.
        // couponId and payMoney are forwarded unchanged as couponId and buyMoney.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "1",
                "acId", ActKillGoodUtil.getActKillId(),
                "buyType", buyType + "",
                "couponId", couponId,
                "buyMoney", payMoney,
                "cartIds", cartIds
        );
        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<OrderSettleVO>> call = apiService.settle_cart_order(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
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

                // The business key is checked in order. Key 9100 shows the store-not-full list,
                // and 2981 shows an update dialog with the server message. Key 2982 with a
                // non-empty limitList shows the limits. Key 2982 with a null or empty limitList
                // falls through to respSettleCartOrder like any other key.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                    return;
                }

                if (response.body().getKey() == 2981) {
                    view.showUpdateDialog(response.body().getMessage());
                    return;
                }

                if (response.body().getKey() == 2982) {
                    List<OrderSettleVO.LimitBean> limitList = response.body().getResult().map.limitList;
                    if (limitList != null && limitList.size() > 0) {
                        view.respLimitList(limitList);
                        return;
                    }
                }
                view.respSettleCartOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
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

    /**
     * 我的级位
     */
    public void get_role_info(final float myRoleType, final double money, final OnRoleUpPayMoneyListener listener) {
        // This request shows no progress of its own, but its callbacks still dismiss progress and
        // hide the state views.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        APIService apiService = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<GetRoleInfoVO>> call = apiService.get_role_info(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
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

                // -1 means the total does not reach the upgrade price of the matching role
                double upMoney = -1;
                // Example: with mAddPrice 20 and money 480, totalMoney is 500; the value passed to
                // the listener as money+mAddPrice is the same 500.
                double totalMoney = mAddPrice + money;
                // Only the first rule whose roleType equals the target is examined. The loop
                // breaks there whether or not the total reaches it: with totalMoney 500 and
                // payMoney 600, upMoney stays -1 and later rules of the same type are never
                // checked.
                float roleType = F.getRoleClassNext2(myRoleType);
                List<GetRoleInfoVO.RoleUpRulesBean> list = response.body().getResult().list;
                for (GetRoleInfoVO.RoleUpRulesBean bean : list) {
                    if (bean.roleType != roleType) {
                        continue;
                    }
                    if (totalMoney >= bean.payMoney) {
                        upMoney = bean.payMoney;
                    }
                    break;
                }

                // A price found for the getRoleClassNext2 target is reported immediately.
                // Otherwise the code falls through to the fallback below.
                if (listener != null && upMoney != -1) {
                    listener.onResp(roleType, money+mAddPrice, upMoney);
                    return;
                }

                // For a role that F.isSingleRole accepts, the search is repeated for the
                // getRoleClassNext target. roleType is reassigned, so the listener gets this
                // second target even when upMoney is still -1. For other roles the listener gets
                // the first target with -1.
                if (F.isSingleRole(myRoleType)) {
                    roleType = F.getRoleClassNext(myRoleType);
                    for (GetRoleInfoVO.RoleUpRulesBean bean : list) {
                        if (bean.roleType != roleType) {
                            continue;
                        }
                        if (totalMoney >= bean.payMoney) {
                            upMoney = bean.payMoney;
                        }
                        break;
                    }
                }
                if (listener != null) {
                    // A null listener means the computed result is discarded; the call has already
                    // been unregistered and progress dismissed.
                    listener.onResp(roleType, money + mAddPrice, upMoney);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                // A failure shows the throwable's message and makes no listener call, so the
                // caller gets no answer for this request.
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

/*
 * Drives the cart tab of NaviShopFragment: it lists, updates and deletes cart lines, settles
 * chosen lines into an order, and works out which role level the cart total can reach. Each
 * request follows the same path: it shows progress, registers the Retrofit call with the view,
 * runs asynchronously, and on return unregisters the call and hands the result or an error toast
 * back to the fragment. The one shared state is mAddPrice. cart_list sets it through
 * checkCartMoney, and get_role_info adds it to the caller's total, so the level check only counts
 * it once a cart listing has succeeded.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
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

import java.net.ConnectException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviShopAppointer extends BaseAppointer<NaviShopFragment> {
    /**
     * Extra amount taken from the last cart listing and added to totalMoney in get_role_info. It
     * stays 0 until cart_list succeeds, and goes back to 0 when a listing returns a null result.
     */
    private double mAddPrice;

    public NaviShopAppointer(NaviShopFragment view) {
        super(view);
    }

    /**
     * Loads one page of cart lines; the fragment gets the list through respListData, and mAddPrice
     * is refreshed from the same result.
     */
    public void cart_list(int pageNum, int pageSize) {
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "1",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<CartListVO>> call = ServiceUtil.createService(APIService.class).cart_list(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CartListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
                // Cancelled calls return before touching the view, so a request cancelled through
                // the fragment never reaches its widgets.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The view is given the list before mAddPrice is recomputed. A null result shows
                // an empty list and sets mAddPrice to 0.
                view.respListData(response.body().getResult());
                checkCartMoney(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // The list is cleared on every failure. Only ConnectException and ApiException add
                // feedback; any other Throwable ends with the list cleared and no message.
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
     * Public so the fragment can reset mAddPrice itself, for example by passing null.
     */
    public void checkCartMoney(CartListVO result) {
        if (result == null) {
            mAddPrice = 0;
            return;
        }
        mAddPrice = DateUtil.isDouble(result.data);
    }

    /**
     * Sets a cart line's quantity to num on the server. The bean is changed only after a
     * successful reply, so a failed request leaves the local count as it was.
     */
    public void up_cart(CartVO bean, int num, int skuId, String changeData) {
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", bean.id + "",
                "goodId", bean.good_id + "",
                "num", num + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_cart(paramsMap);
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
                // The new count is written into the shared bean, so the fragment sees it when it
                // redraws that row.
                bean.num = num;
                // A nonzero skuId is reduced to a flag: skuId 0 passes false, any other value
                // passes true.
                view.respUpcart(bean, skuId != 0);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * ids is sent unchanged as idStr, so one call can remove several lines if the string lists
     * them. position is returned to respDelcart so the fragment knows which row to drop.
     */
    public void del_cart(int position, String ids) {
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "idStr", ids
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_cart(paramsMap);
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
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Asks the server to settle the given cart line ids into an order, together with the activity
     * id from ActKillGoodUtil.
     */
    public void settle_cart_order(final String cartIds, double totalMoney) {
        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "noVip", "1",
                "acId", ActKillGoodUtil.getActKillId(),
                "cartIds", cartIds);
        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil.createService(APIService.class).settle_cart_order(paramsMap);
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

                // Keys 9100 and 2981 each open their own dialog and stop here. Key 2982 stops only
                // when limitList has entries; an empty or null limitList falls through to the
                // normal settle response.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                    return;
                } else if (response.body().getKey() == 2981) {
                    view.showUpdateDialog(response.body().getMessage());
                    return;
                } else if (response.body().getKey() == 2982) {
                    List<OrderSettleVO.LimitBean> list = response.body().getResult().map.limitList;
                    if (list != null && list.size() > 0) {
                        view.respLimitList(list);
                        return;
                    }
                }
                // Reached on any other key, and on 2982 without limits.
                view.respSettleCartOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Finds the next role level that money can reach. The listener receives the chosen role type,
     * the combined amount, and that level's payMoney, or -1 when the amount is too low or no rule
     * exists. No progress dialog is shown, although the callbacks dismiss one.
     */
    public void get_role_info(final float roleType, final double totalMoney, final OnRoleUpPayMoneyListener roleUpPayMoneyListener) {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil.createService(APIService.class).get_role_info(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // For example, totalMoney 200 plus mAddPrice 50 gives money 250.
                double money = totalMoney + mAddPrice;
                float nextRoleTypeOne = F.getRoleClassNext2(roleType);
                double nextRolePay = -1;
                // Only the first rule whose roleType exactly equals the target is checked; the
                // loop breaks there whether or not money reaches it. With a matching rule of
                // payMoney 300 and money 250, nextRolePay stays -1.
                for (GetRoleInfoVO.RoleUpRulesBean bean : response.body().getResult().list) {
                    if (bean.roleType != nextRoleTypeOne) continue;
                    if (money >= bean.payMoney) {
                        nextRolePay = bean.payMoney;
                    }
                    break;
                }

                // -1 marks "not reached", so the first target is reported only when its rule was
                // found and met.
                if (roleUpPayMoneyListener != null && nextRolePay != -1) {//金额满足该等级条件，直接返回
                    roleUpPayMoneyListener.onResp(nextRoleTypeOne, money, nextRolePay);
                    return;
                }

                float nextRoleType = nextRoleTypeOne;
                // Otherwise the type from F.getRoleClassNext is tried with the same first-match
                // rule. In the example, a matching rule of 100 would report that type with 250 and
                // 100. If that check fails too, the listener still receives the first target with
                // -1.
                if (F.isSingleRole(roleType)) {//为单级时，改用下一级比较金额
                    nextRoleType = F.getRoleClassNext(roleType);
                    nextRolePay = -1;
                    for (GetRoleInfoVO.RoleUpRulesBean bean : response.body().getResult().list) {
                        if (bean.roleType != nextRoleType) continue;
                        if (money >= bean.payMoney) {
                            nextRolePay = bean.payMoney;
                        }
                        break;
                    }
                }
                // A null listener only skips this report; the request and view updates still
                // happen.
                if (roleUpPayMoneyListener != null) {
                    roleUpPayMoneyListener.onResp(nextRoleType, money, nextRolePay);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Loads one page of ordinary goods for a category and adds single goods to the cart, reporting
 * back to Ui3CategoryListFragment. group_good_list turns the fragment's filters into request
 * parameters and answers every uncancelled call through respListData. It passes null on any
 * failure so the list can end its paging state. add_cart first decides locally whether the
 * purchase may go ahead, from the account's supply-buy mode and role checks. Only then does it
 * post one unit to the cart, announcing success with an EventBus reload event.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3CategoryListAppointer extends BaseAppointer<Ui3CategoryListFragment> {

    public Ui3CategoryListAppointer(Ui3CategoryListFragment view) {
        super(view);
    }

    /**
     * 普通商品列表
     */
    public void group_good_list(String updateRoleType, String updateProvinceType,
                                int suType, int goodType, int page, int pageSize, String noVip, String keyword) {

        // A suType of 0 and a province type that DateUtil.isInteger reads as 0 are sent as empty
        // strings, not "0". For example, suType 2 sends "2" and suType 0 sends "". pageNum is
        // 1-based, since the fragment treats page 1 as the first page. A null keyword (no search
        // yet) is left out.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", suType == 0 ? "" : "" + suType,
                "noVip", noVip,
                "role_type", updateRoleType,
                "provinceType", DateUtil.isInteger(updateProvinceType) == 0 ? "" : updateProvinceType,
                "good_type", "" + goodType,
                "keyword", keyword,
                "pageNum", "" + page,
                "pageSize", "" + pageSize);

        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil3.createService(APIService.class)
                .group_good_list(map);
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
                view.inVisibleAll();
                // A non-2xx reply still calls respListData(null), so the fragment stops its
                // refresh or load-more indicator and shows the empty state before the toast.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                } else {
                    view.respListData(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // respListData(null) runs here too, ahead of the other view calls, so a network
                // failure ends paging the same way an HTTP error does.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 加入购物车
     */
    public void add_cart(GroupGoodListVO.ListBean item, int buyType, String action) {

        if (item.com_num <= 0) {
            int upNum = item.up_num;
        }

        // In supply-buy mode the item goes to the restock cart through an EventBus event and no
        // request is sent, so none of the role checks below apply.
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            //补货购买模式
            //加入补货购物车通知
            DispatchEventBusUtils.sendSupplyShopAdd(item.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }

        //判断是否可以购买
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        // A result of 2 from isCanShopForSingle skips every check and goes straight to the
        // request. A result of 1 stops silently, and any other result falls through to the pay and
        // role checks.
        if (userInfoHengBean.isCanShopForSingle(view.getBaseActivity(), item.special_type) != 2) {
            //不能为此类型购买的商品
            if (userInfoHengBean.isCanShopForSingle(view.getBaseActivity(), item.special_type) == 1) {
                return;
            }
            //不能购买的身份
            if (!userInfoHengBean.isCanShopNoPayMoney(view.getBaseActivity())) {
                AppPageDispatch3.beginMineClassActivity(view.getBaseActivity());
                return;
            }

            // Role types -1 and 5 are refused only when an action is given and it is not 立即升级
            // (upgrade now). For example, role 5 with action 购进商品 gets the toast, while role 5
            // with action 立即升级 or with no action continues to the request.
            if ((AccountUtil.getInstance().getUserInfoHeng().roleType == -1.0f || AccountUtil.getInstance().getUserInfoHeng().roleType == 5.0f)
                    && !TextUtils.isEmpty(action) && !action.equals("立即升级")) {
                view.showToast("当前身份不能购买商品");
                return;
            }
        }


        view.showProgress();
        // The cart request always adds a quantity of 1; buyType is passed through from the
        // fragment's buy type.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "goodId", item.id + "",
                "num", "1",
                "buyType", buyType + "");
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class)
                .add_cart(map);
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
                } else {
                    // The reload event is sent only after a 2xx reply, so a failed add never
                    // triggers a cart refresh.
                    view.showToast("已加入购物车");
                    //通知刷新购物车
                    DispatchEventBusUtils.sendNaviShopReload();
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

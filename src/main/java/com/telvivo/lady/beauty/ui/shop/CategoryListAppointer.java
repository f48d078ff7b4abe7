/*
 * Loads pages of grouped goods for a CategoryListFragment and adds a single good to the cart, each
 * through an asynchronous Retrofit call. Each call is registered with the fragment through
 * retrofitCallAdd before it is enqueued, and removed again in its callback. A callback on a
 * cancelled call returns at once. group_good_list hands the result to respListData, or null on an
 * HTTP error or failure, and respListData drives the paging. add_cart first checks supply-buy mode
 * and the user's purchase rights, then posts the add request and, on success, sends a shop reload
 * event.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListAppointer extends BaseAppointer<CategoryListFragment> {


    public CategoryListAppointer(CategoryListFragment baseFragment) {
        super(baseFragment);
    }


    /**
     * su_type 0 is sent as an empty string. provinceType is sent only when DateUtil.isInteger
     * returns nonzero for it, otherwise empty. pageNum starts at 1, which is what the fragment
     * treats as the first page. A null keyword (no search yet) is left out.
     */
    public void group_good_list(String roleType, String provinceType, int su_type, int good_type, int pageNum, int pageSize, String keyword) {
        // Arguments are given as key, value pairs in order. For example, su_type 3, good_type 12
        // and pageNum 2 become the strings "3", "12" and "2".
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "su_type", su_type == 0 ? "" : (su_type + ""),
                "noVip", "1",
                "role_type", roleType,
                "provinceType", DateUtil.isInteger(provinceType) == 0 ? "" : provinceType,
                "good_type", good_type + "",
                "keyword", keyword,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
                );

        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil.createService(APIService.class).group_good_list(map);
        // The pending call is tracked by the fragment, and every non-cancelled callback path below
        // removes it again.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, retrofit2.Response<ApiResponseBody<GroupGoodListVO>> response) {
                // A cancelled call leaves the view untouched. It is not removed from the tracked
                // calls and draws nothing.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx status still reaches respListData with null, so paging ends and the
                // no-data view shows before the HTTP reason is toasted.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }

                // Only the result payload is passed on. respListData decides whether to replace or
                // append rows by the current page.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network or parsing failure is handled like an HTTP error: null goes to
                // respListData first, then the exception message is toasted.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * In supply-buy mode no request is sent, because the good goes to the supply cart by event.
     * Otherwise a result of 2 from isCanShopForSingle lets the request proceed and 1 stops
     * silently. Any other value falls back to isCanShop, and a false result there opens the mine
     * class page instead.
     */
    public void add_cart(GroupGoodListVO.ListBean item) {
        int limitTime = item.com_num <= 0 ? item.up_num : item.up_num;
        if(AccountUtil.getInstance().isModeSupplyBuy()) {
            DispatchEventBusUtils.sendSupplyShopAdd(item.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }
        /**升级管理*/
        UserInfoBean infoBean = AccountUtil.getInstance().getUserInfo();
        if(infoBean.isCanShopForSingle(view.getBaseActivity(),item.special_type) != 2) {
            if(infoBean.isCanShopForSingle(view.getBaseActivity(),item.special_type) == 1) {
                return;
            }else {
                if(!infoBean.isCanShop(view.getBaseActivity())) {
                    AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
                    return;
                }
            }
        }
        // The progress shown here is dismissed in both callbacks unless the call was cancelled.
        view.showProgress();

        // Each tap adds a quantity of exactly one.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", item.id + "",
                "num", "1"
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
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
                view.showToast("已加入购物车");
                // Only a successful add sends the navigation shop reload event.
                DispatchEventBusUtils.sendNaviShopReload();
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

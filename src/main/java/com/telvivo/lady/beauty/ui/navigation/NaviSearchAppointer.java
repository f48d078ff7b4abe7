/*
 * Issues the search screen's three network requests through Retrofit: a paged goods search, the
 * hot-word list and adding one item to the cart. Results go back to the owning NaviSearchFragment.
 * Every call is registered with the view before it is enqueued and removed in its callback. Each
 * callback returns early if the call was cancelled, so a cancelled call makes no view updates.
 * Results flow back through respListData, respHotWords and toasts, and progress and visibility are
 * reset on both success and failure.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviSearchAppointer extends BaseAppointer<NaviSearchFragment> {


    public NaviSearchAppointer(NaviSearchFragment view) {
        super(view);
    }

    /**
     * Requests one page of goods matching keyword. The fragment keeps its own page counter and
     * passes it in. Every non-cancelled outcome, failure included, ends in respListData, so the
     * fragment always gets to close its paging state.
     */
    public void group_good_list(String type, String provinceType, int suType, final int pageNum, int pageSize, String keyword) {
        // A su type of 0 is sent as an empty string rather than "0", and provinceType is blanked
        // when DateUtil.isInteger returns 0. For example, suType 3 with pageNum 2 sends su_type
        // "3" and pageNum "2".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", suType == 0 ? "" : "" + suType,
                "noVip","1",
                "role_type", type,
                "provinceType", DateUtil.isInteger(provinceType) == 0 ? "" : provinceType,
                "keyword", keyword,
                "good_type","0",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil.createService(APIService.class).group_good_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                // Skips every view update for a call that was cancelled.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    // A successful HTTP status is treated as having a usable body. An unsuccessful
                    // one passes null, so the fragment shows its empty state, and then toasts the
                    // HTTP message.
                    view.respListData(response.body().getResult());
                } else {
                    view.respListData(null);
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // Null makes the fragment end paging and show the empty view, the same as an
                // unsuccessful response.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches the words the fragment shows as chips in its history panel; infoType is fixed at 1.
     */
    public void hot_words() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", "1");
        Call<ApiResponseBody<SearchWordVO>> call = ServiceUtil.createService(APIService.class).hot_words(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SearchWordVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchWordVO>> call, Response<ApiResponseBody<SearchWordVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respHotWords(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchWordVO>> call, Throwable t) {
                // A failed hot-word request only clears progress and visibility. It shows no toast
                // and does not call respHotWords, so the chip panel keeps whatever it showed
                // before.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * Adds one unit of a product to a cart. In supply-buy mode it sends an event for the supply
     * cart; otherwise it checks whether the user may shop and then sends a server request for the
     * normal cart.
     */
    public void add_cart(GroupGoodListVO.ListBean bean) {
        int comNum = bean.com_num;
        if (comNum <= 0) {
            int upNum = bean.up_num;
        }
        // In supply-buy mode the item goes out as an event, and no permission check or network
        // request is made.
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            DispatchEventBusUtils.sendSupplyShopAdd(bean.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }

        UserInfoBean loginData = AccountUtil.getInstance().getUserInfo();
        // isCanShopForSingle is evaluated for the item's special_type. A result of 2 skips the
        // remaining checks and 1 stops silently. Any other value falls through to isCanShop, which
        // opens the mine-class page when it fails.
        if (loginData.isCanShopForSingle(view.getBaseActivity(), bean.special_type) != 2) {
            if (loginData.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 1) {
                return;
            }
            //检测用户身份是否可加入普通的购物车
            if (!loginData.isCanShop(view.getBaseActivity())) {
                AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
                return;
            }
        }
        // Progress is shown only once the checks pass, and both callbacks dismiss it.
        view.showProgress();
        // Quantity is always 1, so each call adds one more unit.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "goodId", "" + bean.id,
                "num", "" + 1);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.showToast("已加入购物车");
                    // Posts the navi-shop reload event only after a successful add.
                    DispatchEventBusUtils.sendNaviShopReload();
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


}

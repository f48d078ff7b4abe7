/*
 * Runs the network work for the search fragment: a paged goods search, hot words and add-to-cart.
 * Each request hands its call to the view. Cancelled calls are ignored. On completion each handler
 * removes the call, dismisses progress and calls inVisibleAll before delivering a result or a
 * toast. Add-to-cart is diverted to a supply-cart event in supply-buy mode, and otherwise passes
 * the user's purchase checks before any request is sent.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3NaviSearchAppointer extends BaseAppointer<UI3NaviSearchFragment> {
    public UI3NaviSearchAppointer(UI3NaviSearchFragment view) {
        super(view);
    }


    /**
     * Parameters are derived as follows: pageType 0 sends an empty su_type, otherwise the number;
     * noVip 3 sends "2" and any other value "1"; provinceType is sent blank when
     * DateUtil.isInteger returns 0. For example, pageType 2 with noVip 3 sends su_type "2" and
     * noVip "2". good_type is always "0".
     */
    public void group_good_list(final String roleType, String provinceType, int pageType, int pageNum, int pageSize, String keyword, final int noVip) {

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", pageType == 0 ? "" : "" + pageType,
                "noVip", noVip == 3 ? "2" : "1",
                "role_type", roleType,
                "provinceType", DateUtil.isInteger(provinceType) == 0 ? "" : provinceType,
                "keyword", keyword,
                "good_type", "0",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );

        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil3.createService(APIService.class).group_good_list(params);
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
                // A failed status still delivers null to respListData, as the failure path does,
                // so the fragment gets a result call on every non-cancelled outcome.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 热词
     */
    public void hot_words() {
        // infoType is always "1".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "infoType", "1"
        );
        Call<ApiResponseBody<SearchWordVO>> call = ServiceUtil3.createService(APIService.class).hot_words(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SearchWordVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchWordVO>> call, Response<ApiResponseBody<SearchWordVO>> response) {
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

                view.respHotWords(response.body().getResult());

            }

            // A failure here shows no toast and delivers no hot words; only the progress and
            // visibility resets happen.
            @Override
            public void onFailure(Call<ApiResponseBody<SearchWordVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param bean
     */
    public void add_cart(final GroupGoodListVO.ListBean bean, final int buyType, String role_type) {

        int maxNum = bean.com_num > 0 ? bean.com_num : bean.up_num;

        // In supply-buy mode the item is posted to the supply cart as an event and no request or
        // permission check runs.
        if (AccountUtil.getInstance().isModeSupplyBuy()) {

            DispatchEventBusUtils.sendSupplyShopAdd(bean.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }

        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        // A check result of 2 goes straight to the request and 1 stops silently. Any other result
        // requires isCanShopNoPayMoney, else the class page opens. Then roleType -1 or 5 is
        // blocked only when role_type is non-empty and not the upgrade prompt; for example,
        // roleType 5 with an empty role_type may still buy.
        if (userInfoHengBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 2) {
        } else if (userInfoHengBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 1) {
            return;
        } else {
            if (!userInfoHengBean.isCanShopNoPayMoney(view.getBaseActivity())) {
                AppPageDispatch3.beginMineClassActivity(view.getBaseActivity());
                return;
            } else {
                if ((AccountUtil.getInstance().getUserInfoHeng().roleType == -1 || AccountUtil.getInstance().getUserInfoHeng().roleType == 5)
                        && !TextUtils.isEmpty(role_type)
                        && !role_type.equals("立即升级")
                ) {
                    view.showToast("当前身份不能购买商品");
                    return;
                }
            }
        }

        // The quantity is always one; buyType is passed through unchanged.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "goodId", "" + bean.id,
                "num", "1",
                "buyType", "" + buyType

        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).add_cart(params);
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

                view.showToast("已加入购物车");
                // On success an event is posted so the shop tab reloads its cart.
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

/*
 * Backs the first navigation tab: it loads the home index, adds goods to the cart, triggers a
 * send-activity request and fetches a toast payload for NaviTabOneFragment. Network calls use
 * Retrofit and report back through the fragment. get_index also copies a fee value into the static
 * F.scoreFee, where code elsewhere can read it. add_cart checks the buying mode and the user's
 * purchase rights before any request, and on success signals the shop tab through an event bus.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.GetToastVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTabOneAppointer extends BaseAppointer<NaviTabOneFragment> {
    public NaviTabOneAppointer(NaviTabOneFragment view) {
        super(view);
    }

    /**
     * Loads the home index without showing progress, though the callbacks still dismiss it.
     */
    public void get_index() {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<IndexVO>> call = ServiceUtil.createService(APIService.class).get_index(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                IndexVO result = response.body().getResult();
                // scoreFee is stored globally before the view draws, so anything reading
                // F.scoreFee during respIndex sees the new value.
                F.scoreFee = result.map.scoreFee;
                view.respIndex(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                // The fragment receives null on any failure and has to handle the empty case.
                view.respIndex(null);
            }
        });
    }

    /**
     * Adds one unit of a good to the cart, unless supply mode or permission checks stop it first.
     */
    public void add_cart(IndexVO.MapBean.GoodTypesBean.GoodListBean bean) {
        if (bean.comNum <= 0) {
            if (bean.upNum > 0) {
            }
        }
        // In supply-buy mode the item goes to the supply cart through an event, and no request is
        // made.
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            DispatchEventBusUtils.sendSupplyShopAdd(bean.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }

        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // Any result other than 2 or 1 falls through to the general isCanShop check; when the
        // first result is not 2, isCanShopForSingle is evaluated a second time.
        if (userInfo.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 2) {//返回2时直接加入购物车
        } else if (userInfo.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 1) {//返回1时不能购买
            return;
        } else if (!userInfo.isCanShop(view.getBaseActivity())) {//无购买权限时跳转等级页面
            AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
            return;
        }

        view.showProgress();
        Map<String, String> paramsMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", bean.id + "",
                "num", "1");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(paramsMap);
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
                view.showToast("已加入购物车");
                // On success an event tells the shop tab to reload, so its list and mAddPrice pick
                // up the new line.
                DispatchEventBusUtils.sendNaviShopReload();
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
     * On success the toast shows response.message(), the HTTP reason text of the reply, rather
     * than any field of the body.
     */
    public void get_send_ac() {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<SendAcVO>> call = ServiceUtil.createService(APIService.class).get_send_ac(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendAcVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendAcVO>> call, Response<ApiResponseBody<SendAcVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                SendAcVO result = response.body().getResult();
                view.showToast(response.message());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendAcVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * This call is not registered with the view and has no cancel check, so it can still finish
     * after the fragment is gone.
     */
    public void getToast() {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<GetToastVO>> call = ServiceUtil.createService(APIService.class).get_toast(paramsMap);
        call.enqueue(new Callback<ApiResponseBody<GetToastVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetToastVO>> call, Response<ApiResponseBody<GetToastVO>> response) {
                if (!response.isSuccessful()) {
                    // requireContext throws when the fragment is detached, so the error toast is
                    // shown only while isAdded is true. Failures are dropped silently.
                    if (view.isAdded()) {
                        Msgs.shortToast(view.requireContext(), response.message());
                    }
                    return;
                }
                view.respGetToast(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetToastVO>> call, Throwable t) {
            }
        });
    }
}

/*
 * Sends the tab fragment's network requests through Retrofit and hands the results back to that
 * fragment. Every method builds a string parameter map that carries the account token, registers
 * the call with the view through retrofitCallAdd, and then enqueues it. Each callback first
 * ignores canceled calls, then unregisters the call, hides progress, and reports any error as a
 * toast. get_index also copies scoreFee into the static F field before passing the data on.
 * add_cart checks the purchase mode and the user's permissions before it sends anything.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter bound to Ui3NaviTabOneFragment; the inherited view field is what every callback here
 * uses to update the UI.
 */
public class Ui3NaviTabOneAppointer extends BaseAppointer<Ui3NaviTabOneFragment> {

    public Ui3NaviTabOneAppointer(Ui3NaviTabOneFragment view) {
        super(view);
    }

    /**
     * Loads the index data using only the token; the view receives the result through respIndex,
     * or null when the request fails.
     */
    public void get_index(){
        Map<String, String> params = Datas.paramsOf(
                        "token", AccountUtil.getInstance().getToken()
                );

        Call<ApiResponseBody<IndexVO>> call = ServiceUtil3.createService(APIService3.class).get_index(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                // A canceled call returns before any view update, including the retrofitCallRemove
                // step, so a closed screen is never touched.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                IndexVO obj = response.body().getResult();
                // Sets the static F.scoreFee before respIndex runs, so code that reads it during
                // or after the view update sees the value from the latest successful load.
                F.scoreFee = obj.map.scoreFee;

                view.respIndex(obj);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());

                // Passes null so the view can still leave its loading state when the request fails
                // outright.
                view.respIndex(null);
            }
        });
    }

    /**
     * Requests one page of group goods; noVip is always "1", and the numbers are sent as strings
     * (pageNum 2 becomes "2").
     */
    public void group_good_list(int pageNum, int pageSize, String keyword, int good_type) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "noVip", "1"
                , "pageNum", pageNum + ""
                , "pageSize", pageSize + ""
                , "keyword", keyword
                ,"good_type",good_type + "");

        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil3.createService(APIService.class).group_good_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                GroupGoodListVO result = response.body().getResult();
                view.respListData(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // On failure respListData receives null, and this happens before progress is
                // dismissed and the views are hidden.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Adds one unit of a good to the cart, or routes it to the supply cart when the account is in
     * supply-buy mode.
     */
    public void add_cart(GroupGoodListVO.ListBean bean, int buyType) {
        // Takes com_num when it is positive and otherwise up_num; with com_num 0 and up_num 5,
        // addNum is 5.
        int addNum = 0;
        if (bean.com_num > 0) {
            addNum = bean.com_num;
        } else {
            addNum = bean.up_num;
        }
        //补货方式直接添加到补货购物车中
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            DispatchEventBusUtils.sendSupplyShopAdd(bean.getSupplyCartBean());
            view.showToast("已加入补货购物车");
            return;
        }
        UserInfoHengBean infoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        // A result of 2 skips all the checks below; 1 stops silently; any other value goes on to
        // the payment and role checks.
        if (infoHengBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) != 2) {
            if (infoHengBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 1) {
                return;
            }
            // A user who cannot shop without paying is sent to the mine class page, and no request
            // is made.
            if (!infoHengBean.isCanShopNoPayMoney(view.getBaseActivity())) {
                AppPageDispatch3.beginMineClassActivity(view.getBaseActivity());
                return;
            }
            // A roleType of -1 or 5 is refused with a toast.
            if (AccountUtil.getInstance().getUserInfoHeng().roleType == -1 ||
                    AccountUtil.getInstance().getUserInfoHeng().roleType == 5) {
                view.showToast("当前身份不能购买商品");
                return;
            }
        }

        // Progress is shown only after every check has passed, so the early returns above leave
        // nothing to dismiss.
        view.showProgress();

        // The quantity sent is always "1"; goodId and buyType are converted to strings by
        // concatenating them with "".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", "" + bean.id,
                "num", "1",
                "buyType", "" + buyType);

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).add_cart(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.showToast("已加入购物车");
                // After a successful add, a reload event is posted so the navigation shop view can
                // refresh its cart.
                DispatchEventBusUtils.sendNaviShopReload();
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

    /**
     * Requests the send activity for the token; a success shows response.message(), which is the
     * HTTP status message, as a toast rather than anything from the body.
     */
    public void get_send_ac() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        // This service is created through ServiceUtil, while the other methods here use
        // ServiceUtil3.
        Call<ApiResponseBody<SendAcVO>> call = ServiceUtil.createService(APIService.class).get_send_ac(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendAcVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendAcVO>> call, Response<ApiResponseBody<SendAcVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                SendAcVO obj = response.body().getResult();
                view.showToast(response.message());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendAcVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Presenter for the payment-amount screen that loads account data with the stored token. my_info
 * fetches the user's profile and stores it through ActKillGoodUtil. It then hands the profile to
 * the fragment, which saves it in AccountUtil and redraws the amount. balance_info fetches balance
 * figures for respBalanceInfo. Both calls register with the view and enqueue, and they ignore
 * cancelled callbacks. Otherwise they unregister, dismiss progress and either deliver the result
 * or show the message as a toast.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopPayMoneyAppointer extends BaseAppointer<UI2ShopPayMoneyFragment> {

    public UI2ShopPayMoneyAppointer(UI2ShopPayMoneyFragment _view) {
        super(_view);
    }

    /**
     * Uses the base ServiceUtil and APIService, not the ServiceUtil2 and APIService2 that the
     * shop-opening presenter uses.
     */
    public void my_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx response shows the HTTP status message. On success the user info is
                // stored through ActKillGoodUtil before the fragment is updated.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoVO e = response.body().getResult();
                ActKillGoodUtil.setUserInfo(e.data);
                view.respUserInfoBean(e.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                // A network failure cleans up and shows the error message.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
    /**
     * Fetches the balance summary. A null result is still passed on, and respBalanceInfo ignores
     * it.
     */
    public void balance_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<BalanceInfoVO>> call = ServiceUtil.createService(APIService.class).balance_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BalanceInfoVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<BalanceInfoVO>> call, Response<ApiResponseBody<BalanceInfoVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                BalanceInfoVO e = response.body().getResult();
                view.respBalanceInfo(e);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Loads the wallet screen's data: the user's profile and the account balance, both requested with
 * the current account token. Each method registers its Retrofit call with MineWalletFragment and
 * enqueues it. On return it ignores cancelled calls, unregisters the call and hides progress
 * before passing the result on. Profile data is also stored through ActKillGoodUtil before the
 * fragment gets it. HTTP errors show the status message, and network failures only clear progress.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineWalletAppointer extends BaseAppointer<MineWalletFragment> {

    public MineWalletAppointer(MineWalletFragment view) {
        super(view);
    }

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
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A missing body or result ends the callback with no message, so neither
                // ActKillGoodUtil nor the fragment is updated.
                MineInfoVO mineInfoVO = response.body() == null ? null : response.body().getResult();
                if (mineInfoVO == null) {
                    return;
                }
                ActKillGoodUtil.setUserInfo(mineInfoVO.data);
                view.respUserInfoBean(mineInfoVO.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                // Network failures show no message; the fragment only loses its progress
                // indicator.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });


    }


    public void balance_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<BalanceInfoVO>> call;
        // Login type 3 sends the request through ServiceUtil3 instead of ServiceUtil; both build
        // the same APIService interface, so the parameters and response type do not change.
        if (AccountUtil.getInstance().getLoginType() == 3) {
            call = ServiceUtil3.createService(APIService.class).balance_info(params);
        } else {
            call = ServiceUtil.createService(APIService.class).balance_info(params);
        }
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
                // The result is passed to respBalanceInfo as is, even when it is null.
                BalanceInfoVO bean = response.body().getResult();
                view.respBalanceInfo(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });


    }
}

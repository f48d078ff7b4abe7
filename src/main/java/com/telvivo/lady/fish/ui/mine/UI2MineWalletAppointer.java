/*
 * Fetches the user profile and the account balance for the wallet fragment, each sending the
 * session token as its only parameter. Every call is registered with the fragment before it is
 * queued and removed again when it completes. A call that has been cancelled is ignored in both
 * callbacks, so it never reaches the views. Results go back through the fragment's
 * respUserInfoBean and respBalanceInfo methods.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2MineWalletAppointer extends BaseAppointer<UI2MineWalletFragment> {
    public UI2MineWalletAppointer(UI2MineWalletFragment view) {
        super(view);
    }

    /**
     * 用户详情
     */
    public void my_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                // Checking for cancellation first means a cancelled call neither removes itself
                // from the fragment's list nor updates any view.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error only shows the status message as a toast, and the fragment keeps
                // whatever it already displays.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                MineInfoRuiVo body = response.body().getResult();
                // An empty result leaves the screen unchanged. Otherwise the nested data object is
                // handed to the fragment, which stores and renders it.
                if (body == null)
                    return;
                view.respUserInfoBean(body.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                // A network failure is silent apart from ending the progress indicator.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }

    /**
     * 我的账户
     */
    public void balance_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        // Unlike my_info, the balance endpoint comes from the first API interface, though it is
        // still built through ServiceUtil2.
        Call<ApiResponseBody<BalanceInfoVO>> call = ServiceUtil2.createService(APIService.class).balance_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BalanceInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BalanceInfoVO>> call, Response<ApiResponseBody<BalanceInfoVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                BalanceInfoVO body = response.body().getResult();
                // The result is passed on even when it is null, because respBalanceInfo itself
                // skips a null body.
                view.respBalanceInfo(body);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }

}

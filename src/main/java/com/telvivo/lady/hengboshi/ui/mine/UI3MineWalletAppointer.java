/*
 * Loads the signed-in user's profile and balance for the wallet fragment through two Retrofit
 * calls, each sending the account token. Each call is registered with the fragment before it is
 * enqueued. If the call was not cancelled, its callback removes it and dismisses the progress
 * indicator before looking at the result. Profile data goes to respUserInfoBean and balance data
 * to respBalanceInfo. The fragment starts both calls on each resume.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineWalletAppointer extends BaseAppointer<UI3MineWalletFragment> {

    public UI3MineWalletAppointer(UI3MineWalletFragment view) {
        super(view);
    }

    public void my_info() {
        // A single-entry parameter map holding the current token from the account singleton.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil3.createService(APIService3.class).my_info(params);
        // Registered before enqueue; every callback that is not cancelled removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                // A cancelled call returns without touching the view or removing itself.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the HTTP reason phrase as a toast and skips the
                // body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A success without a result leaves the screen as it was.
                MineInfoHengVo vo = response.body().getResult();
                if (vo == null) {
                    return;
                }
                // Only the data field of the result is handed to the fragment.
                view.respUserInfoBean(vo.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                if (call.isCanceled()) {
                 return;
                }
                view.retrofitCallRemove(call);
                // A network failure only clears the progress indicator; no message is shown.
                view.dismissProgress();
            }
        });
    }

    public void balance_info() {

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        // Uses the APIService interface, but creates it through ServiceUtil3 like the profile
        // call.
        Call<ApiResponseBody<BalanceInfoVO>> call = ServiceUtil3.createService(APIService.class).balance_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BalanceInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BalanceInfoVO>> call, Response<ApiResponseBody<BalanceInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Unlike my_info there is no null check here; a null result reaches
                // respBalanceInfo, which ignores it.
                BalanceInfoVO vo = response.body().getResult();
                view.respBalanceInfo(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

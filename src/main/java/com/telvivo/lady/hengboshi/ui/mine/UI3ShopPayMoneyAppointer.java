/*
 * Wraps two token-only requests for the shop payment screen: my_info loads the user profile and
 * balance_info loads balance figures. Each method registers its call with the fragment and
 * enqueues it. On a successful response it passes the unwrapped result to respUserInfoBean or
 * respBalanceInfo. A cancelled call returns before touching the view. Neither method shows
 * progress itself, though both callbacks dismiss it.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3ShopPayMoneyAppointer extends BaseAppointer<UI3ShopPayMoneyFragment> {

    public UI3ShopPayMoneyAppointer(UI3ShopPayMoneyFragment view) {
        super(view);
    }

    /**
     * The profile comes from APIService3 through ServiceUtil, not the ServiceUtil2 factory used by
     * the shop-opening requests. Only the data field of the result reaches the fragment.
     */
    public void my_info() {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil.createService(APIService3.class).my_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked here, and its message is shown as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoHengVo vo = response.body().getResult();

                view.respUserInfoBean(vo.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A failure drops the call, dismisses progress and shows the error message.
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Uses APIService and passes the whole BalanceInfoVO result on. The fragment ignores a null
     * result.
     */
    public void balance_info() {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<BalanceInfoVO>> call = ServiceUtil.createService(APIService.class).balance_info(map);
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
                BalanceInfoVO vo = response.body().getResult();
                view.respBalanceInfo(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                // Same cancellation and error handling as my_info.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

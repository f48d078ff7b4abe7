/*
 * Loads the two pieces of data the payment screen needs: the user's profile through my_info and
 * the account balance through balance_info. Both methods follow the same pattern: they send the
 * account token, register the call with the fragment and enqueue it. In the callback they return
 * at once if the call was cancelled, and otherwise unregister the call and dismiss progress.
 * Neither method shows progress itself, although both dismiss it.
 */
package com.telvivo.lady.beauty.ui.ruijian;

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

public class ShopPayMoneyAppointer extends BaseAppointer<ShopPayMoneyFragment> {
    
    public ShopPayMoneyAppointer(ShopPayMoneyFragment fragment) {
        super(fragment);
    }
    
    public void my_info() {
        // The account token is the only parameter, as in balance_info.
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        APIService apiService = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<MineInfoVO>> call = apiService.my_info(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx status shows the HTTP message and skips both setUserInfo and the view
                // callback.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoVO rb = response.body().getResult();
                // rb.data goes first to ActKillGoodUtil.setUserInfo and then to the fragment; rb
                // itself is not passed on.
                ActKillGoodUtil.setUserInfo(rb.data);
                view.respUserInfoBean(rb.data);
            }
            
            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A failure unregisters the call, dismisses progress and shows the error message
                // to the user.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    public void balance_info() {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        APIService apiService = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<BalanceInfoVO>> call = apiService.balance_info(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BalanceInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BalanceInfoVO>> call, Response<ApiResponseBody<BalanceInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in my_info, a non-2xx status shows the HTTP message and the fragment callback
                // is skipped.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                BalanceInfoVO resp = response.body().getResult();
                
                // Unlike my_info, the whole result object goes to the fragment rather than a
                // nested field.
                view.respBalanceInfo(resp);
            }
            
            @Override
            public void onFailure(Call<ApiResponseBody<BalanceInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // As with my_info, a failure unregisters the call, dismisses progress and
                // shows the error message.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
    
}

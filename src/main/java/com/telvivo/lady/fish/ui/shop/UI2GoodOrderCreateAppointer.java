/*
 * Loads a shop user's details for the order creation fragment. shop_user_info shows the loading
 * state, sends the account token and id, and registers the call with the fragment. When the call
 * ends without cancellation, it unregisters the call and clears the loading and progress views. It
 * then either delivers the map of the result to respShopInfo or shows a toast.
 */
package com.telvivo.lady.fish.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.ShopUserInfoResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodOrderCreateAppointer extends BaseAppointer<UI2GoodOrderCreateFragment> {

    public UI2GoodOrderCreateAppointer(UI2GoodOrderCreateFragment f) {
        super(f);
    }



    /**
     * 查询用户详情
     */
    public void shop_user_info(int id) {
        view.visibleLoading();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "id", id + ""
        );

        Call<ApiResponseBody<ShopUserInfoResp>> call = ServiceUtil2.createService(APIService2.class)
                .shop_user_info(
                        params
                );

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopUserInfoResp>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserInfoResp>> call, Response<ApiResponseBody<ShopUserInfoResp>> response) {

                // Canceled calls are ignored entirely, leaving the view's state as it is.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);

                // Loading views are cleared before the status check, so they are hidden on both
                // the error and success paths.
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopUserInfoResp resp = response.body().getResult();
                // Only the map part of the response reaches the fragment.
                view.respShopInfo(resp.map);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserInfoResp>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Failures clear the same views and show the exception message.
                view.showToast(t.getMessage());
            }
        });
    }



}

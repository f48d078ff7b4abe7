/*
 * Fetches data for UI3OrderSettleDetailFragment. order_detail loads one order by id and passes its
 * result to respResult, and shop_user_info loads a shop user by id and passes it to respShopInfo.
 * Both methods show loading first, send the current token and the id through the APIService2 from
 * ServiceUtil3, and register the call with the view. Unless the call is canceled, they clear
 * progress and overlays in either callback. A non-2xx response or a failure only shows a toast and
 * never reaches the result method, so the view keeps what it showed before.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;
import com.telvivo.lady.fish.model.resp.ShopUserInfoResp;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderSettleDetailAppointer extends BaseAppointer<UI3OrderSettleDetailFragment> {
    public UI3OrderSettleDetailAppointer(UI3OrderSettleDetailFragment view) {
        super(view);
    }

    /**
     * The id is sent as a decimal string under the key "id"; for example, 42 becomes "42".
     */
    public void order_detail(int id) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        APIService2 apiService = ServiceUtil3.createService(APIService2.class);
        Call<ApiResponseBody<OrderDetailResp>> call = apiService.order_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailResp>> call, Response<ApiResponseBody<OrderDetailResp>> response) {
                // 注意，返回的Bean有可能是空的
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<OrderDetailResp> body = response.body();
                OrderDetailResp listResp = body.getResult();
                // respResult returns early on null, so a body whose result is null leaves the
                // screen unchanged.
                view.respResult(listResp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailResp>> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // No empty or no-network state is shown on failure: the overlays are cleared and
                // only the message appears.
                view.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Uses the same "id" key as order_detail, here carrying a user id; the detail fragment passes
     * the head_id of its first order.
     */
    public void shop_user_info(int userId) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", userId + ""
        );
        APIService2 apiService = ServiceUtil3.createService(APIService2.class);
        Call<ApiResponseBody<ShopUserInfoResp>> call = apiService.shop_user_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopUserInfoResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserInfoResp>> call, Response<ApiResponseBody<ShopUserInfoResp>> response) {
                // 注意，返回的Bean有可能是空的
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<ShopUserInfoResp> body = response.body();
                ShopUserInfoResp listResp = body.getResult();
                // respShopInfo rebuilds the shop info rows from this result and ignores null.
                view.respShopInfo(listResp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserInfoResp>> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(throwable.getMessage());
            }
        });
    }
}

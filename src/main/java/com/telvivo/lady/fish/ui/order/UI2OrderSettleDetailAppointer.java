/*
 * Fetches order detail and shop user info by id for UI2OrderSettleDetailFragment and hands the
 * unwrapped results to respResult and respShopInfo. Both methods follow the same steps: show the
 * loading state, register the Call with the view and enqueue it. In either callback they return
 * early if the call was cancelled; otherwise they unregister it, dismiss progress and hide all
 * state views. An HTTP error status shows the response message and a failure shows the throwable's
 * message, and neither calls the result method, so the fragment keeps whatever it already shows.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;
import com.telvivo.lady.fish.model.resp.ShopUserInfoResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2OrderSettleDetailAppointer extends BaseAppointer<UI2OrderSettleDetailFragment> {

    public UI2OrderSettleDetailAppointer(UI2OrderSettleDetailFragment view) {
        super(view);
    }

    /**
     * Sends the token and the id as decimal text to the order_detail endpoint; for example, id 42
     * is sent as "42".
     */
    public void order_detail(int id) {
        view.visibleLoading();
        Map<String, String> datas = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody<OrderDetailResp>> call = ServiceUtil2.createService(APIService2.class).order_detail(datas);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailResp>> call, Response<ApiResponseBody<OrderDetailResp>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    OrderDetailResp resp = response.body().getResult();
                    // respResult ignores null, so a body without a result leaves the order info
                    // rows untouched.
                    view.respResult(resp);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Follows the same steps as order_detail against the shop_user_info endpoint; the fragment
     * passes the head_id of its first order as the id.
     */
    public void shop_user_info(int id) {
        view.visibleLoading();
        Map<String, String> datas = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody<ShopUserInfoResp>> call = ServiceUtil2.createService(APIService2.class).shop_user_info(datas);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopUserInfoResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserInfoResp>> call, Response<ApiResponseBody<ShopUserInfoResp>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    ShopUserInfoResp resp = response.body().getResult();
                    // respShopInfo rebuilds the order info rows from this result and replaces any
                    // rows added earlier.
                    view.respShopInfo(resp);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserInfoResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Sends the two shop requests behind the shopping-bag screen and reports each outcome to
 * UI3UpdateShopFragment. Each method shows a loading state, builds a token-based parameter map,
 * registers the Retrofit call with the view through retrofitCallAdd and enqueues it. The callback
 * then removes the call again, clears the loading state and hands the result, or an error text, to
 * a view method. Settlement can end in one of three view calls depending on the response key,
 * while the role query has only a success path and a failure path.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3UpdateShopAppointer extends BaseAppointer<UI3UpdateShopFragment> {

    public UI3UpdateShopAppointer(UI3UpdateShopFragment view) {
        super(view);
    }


    /**
     * 结算
     */
    public void up_buy_good(String updateRoleType, String goodId, double num) {
        view.showProgress();
        // acId is null when ActKillGoodUtil.hasNoBuyRole accepts the role type as read by
        // DateUtil.isFloat, and otherwise carries ActKillGoodUtil.getActKillId(). Only goodId is
        // sent as the goods value.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "acId", ActKillGoodUtil.hasNoBuyRole(DateUtil.isFloat(updateRoleType)) ? null : ActKillGoodUtil.getActKillId(),
                "goods", goodId);
        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil3.createService(APIService.class)
                .up_buy_good(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                // A cancelled call returns before any view method runs, so the view is not touched
                // after cancellation; the same check opens every callback in this class.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful covers only the HTTP status. The business key in the body is
                // checked after it, and a non-2xx reply just shows the HTTP message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    if (response.body().getKey() == 9100) {
                        //库存不足
                        view.showStoreNotFull(response.body().getResult().list);
                        return;
                    }
                    // Key 2981 opens the update dialog with the server's message instead of
                    // settling, and the early return keeps respSettleCartOrder from running.
                    if (response.body().getKey() == 2981) {
                        view.showUpdateDialog(response.body().getMessage());
                        return;
                    }

                    view.respSettleCartOrder(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 查询当前身份
     */
    public void get_role_info() {
        // visibleLoading here is paired with visibleNoData on failure, so a failed role query
        // leaves the empty state in place of the content.
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil3.createService(APIService.class)
                .get_role_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    view.respRoleInfo(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

}

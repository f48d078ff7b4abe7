/*
 * Loads one page of income records for UI2SalerMoneyRecordFragment. The request is built from the
 * account token, a user type taken from the shop flag, an optional time range and paging values,
 * then sent asynchronously through APIService2. The call is registered with the view so it can be
 * tracked and removed again. When it finishes, the progress and empty views are cleared and a
 * non-null result goes to view.respListData.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.UserMoneyListResp;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2SalerMoneyRecordAppointer extends BaseAppointer<UI2SalerMoneyRecordFragment> {

    public UI2SalerMoneyRecordAppointer(UI2SalerMoneyRecordFragment view) {
        super(view);
    }

    public void user_money_list(Date startTime, Date endTime, int pageNo, int pageSize) {

        long startTime_long = 0;
        long endTime_long = 0;
        // A range is sent only when both dates are given; otherwise both bounds stay 0 and go out
        // as empty strings, as does a date exactly at epoch 0.
        if (startTime != null && endTime != null) {
            startTime_long = startTime.getTime();
            endTime_long = endTime.getTime();
        }
        // type is "2" for shop-type users and "1" otherwise; numbers are sent as decimal strings.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", AccountUtil.getInstance().getUserInfoRui().isShopType() ? "2" : "1",
                "beginTime", startTime_long == 0 ? "" : startTime_long + "",
                "endTime", endTime_long == 0 ? "" : endTime_long + "",
                "pageNum", pageNo + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<UserMoneyListResp>> call = ServiceUtil2.createService(APIService2.class)
                .user_money_list(param);
        // Registered before enqueueing and removed in both callbacks.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UserMoneyListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserMoneyListResp>> call, Response<ApiResponseBody<UserMoneyListResp>> response) {
                // A cancelled call returns at once, without removing it or dismissing progress.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Progress and placeholder views are cleared before any outcome check, so every
                // response that was not cancelled ends the loading state.
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A missing body or result ends silently, with no toast.
                if (response.body() == null || response.body().getResult() == null) {
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserMoneyListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

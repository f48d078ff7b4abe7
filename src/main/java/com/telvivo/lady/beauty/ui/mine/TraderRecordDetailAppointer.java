/*
 * Loads one transaction detail for TraderRecordDetailFragment from one of four endpoints:
 * recharge, income, withdrawal or transfer. Each method shows the loading view, builds a
 * token-plus-id parameter map and registers the Retrofit call with the fragment so it can be
 * canceled. It then enqueues the call and routes the parsed result to the fragment's matching resp
 * method. All four methods share the same completion pattern: canceled calls are ignored, while
 * any other completion clears progress and overlays. A failure adds the no-data view and a toast
 * with the exception message.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MoneyGiveDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易详情
 */
public class TraderRecordDetailAppointer extends BaseAppointer<TraderRecordDetailFragment> {

    public TraderRecordDetailAppointer(TraderRecordDetailFragment fragment) {
        super(fragment);
    }


    /**
     * 账户充值详情
     */
    public void money_in_detail(String trialId) {
        // The loading view stays up until a callback calls inVisibleAll, and a canceled call never
        // clears it.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "trialId", trialId
        );
        // The recharge endpoint takes the record id under the key "trialId".
        Call<ApiResponseBody<MoneyInDetailVO>> call = ServiceUtil.createService(APIService.class).money_in_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyInDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyInDetailVO>> call, Response<ApiResponseBody<MoneyInDetailVO>> response) {
                // A canceled call returns before retrofitCallRemove, so nothing in the fragment is
                // touched after it has let go of its calls.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows only the status message; unlike onFailure, it does not show
                // the no-data view, so the detail rows remain as loadData left them.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result goes to respMoneyindetail, which itself checks whether the payload
                // map is null.
                view.respMoneyindetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyInDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The no-data view is shown before the toast, so the screen is not left blank
                // behind it.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 收入详情
     */
    public void trial_detail(String id) {
        // The income request is shared by several record types in the fragment's loadData.
        view.visibleLoading();
        // The income endpoint takes the id under the key "id", unlike the other three, which use
        // "trialId".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id
        );
        Call<ApiResponseBody<TrialDetailVO>> call = ServiceUtil.createService(APIService.class).trial_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialDetailVO>> call, Response<ApiResponseBody<TrialDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respTrialdetail fills ll_addview with the creation time, order code and (for
                // most types) the income source.
                view.respTrialdetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialDetailVO>> call, Throwable t) {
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


    /**
     * 提现详情
     */
    public void money_out_detail(String trialId) {
        // Withdrawal detail follows the same steps as money_in_detail, with MoneyOutDetailVO as
        // the result type.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "trialId", trialId
        );
        Call<ApiResponseBody<MoneyOutDetailVO>> call = ServiceUtil.createService(APIService.class).money_out_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyOutDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyOutDetailVO>> call, Response<ApiResponseBody<MoneyOutDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respMoneyoutdetail picks the status text and the sign of the amount from the
                // returned status code.
                view.respMoneyoutdetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyOutDetailVO>> call, Throwable t) {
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


    /**
     * 转账记录详情
     */
    public void give_money_detail(String trialId) {
        // Transfer detail follows the same steps, with MoneyGiveDetailVO as the result type.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "trialId", trialId
        );
        Call<ApiResponseBody<MoneyGiveDetailVO>> call = ServiceUtil.createService(APIService.class).give_money_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyGiveDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyGiveDetailVO>> call, Response<ApiResponseBody<MoneyGiveDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respMoneygivedetail decides the direction of the transfer from the returned type
                // field.
                view.respMoneygivedetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyGiveDetailVO>> call, Throwable t) {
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

/*
 * Loads the detail of one trade record for the detail fragment through three endpoints: deposit
 * detail, generic trade detail and withdrawal detail. Each method shows the loading view,
 * registers its call with the fragment, and in both callbacks ignores cancelled calls, unregisters
 * the call and hides the progress and placeholder views. A successful response goes to the
 * matching resp method on the fragment. A non-2xx response only shows a toast, and a transport
 * failure shows the no-data view plus the exception message.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TraderRecordDetailAppointer extends BaseAppointer<UI3TraderRecordDetailFragment> {
    public UI3TraderRecordDetailAppointer(UI3TraderRecordDetailFragment view) {
        super(view);
    }

    /**
     * 交易-交易详情-获取
     */
    public void money_in_detail(String info_id) {
        // The loading view appears first; every non-cancelled callback path later calls
        // inVisibleAll to clear it.
        view.visibleLoading();
        // The record id is sent under trialId here, while trial_detail sends it under id.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "trialId", info_id
        );
        Call<ApiResponseBody<MoneyInDetailVO>> call = ServiceUtil3.createService(APIService.class).money_in_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyInDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyInDetailVO>> call, Response<ApiResponseBody<MoneyInDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // After a non-2xx response the page stays empty without the no-data view, unlike
                // in onFailure.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respMoneyindetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyInDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // When no response arrives at all, the content is replaced by the no-data view.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 交易详情
     */
    public void trial_detail(String info_id) {
        view.visibleLoading();
        // This follows the same flow as money_in_detail, but the record id goes under the key id.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", info_id
        );
        Call<ApiResponseBody<TrialDetailVO>> call = ServiceUtil3.createService(APIService.class).trial_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialDetailVO>> call, Response<ApiResponseBody<TrialDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The fragment returns early when the result's data is null, so an empty result
                // leaves the page blank.
                view.respTrialdetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 交易-交易详情-提现 -获取
     */
    public void money_out_detail(String info_id) {
        view.visibleLoading();
        // This uses the same trialId key as money_in_detail; the fragment calls it for record type
        // 11.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "trialId", info_id
        );
        Call<ApiResponseBody<MoneyOutDetailVO>> call = ServiceUtil3.createService(APIService.class).money_out_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyOutDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyOutDetailVO>> call, Response<ApiResponseBody<MoneyOutDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respMoneyoutdetail chooses the icon and the amount sign from the withdrawal
                // status in this result.
                view.respMoneyoutdetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyOutDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

}

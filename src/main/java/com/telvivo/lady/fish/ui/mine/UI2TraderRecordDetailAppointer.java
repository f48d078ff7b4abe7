/*
 * Fetches the three kinds of trade detail the detail fragment can show: money-in, trial and
 * money-out records. Each method shows the loading view, sends the token with one id, registers
 * the enqueued call with the fragment, and on completion ignores cancelled calls, unregisters the
 * call and hides the progress and state views. Successful responses go to the matching resp method
 * on the fragment. An HTTP error only shows a toast, while a transport failure also shows the
 * no-data view.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2TraderRecordDetailAppointer extends BaseAppointer<UI2TraderRecordDetailFragment> {
    public UI2TraderRecordDetailAppointer(UI2TraderRecordDetailFragment view) {
        super(view);
    }

    /**
     * The id is posted under the key trialId. trial_detail posts the same fragment id under the
     * key id instead.
     */
    public void money_in_detail(String trialId) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
            "trialId", trialId
        );
        // A new service proxy is created for each request. The call is registered with the
        // fragment before it is enqueued, and each callback removes it again unless it was
        // cancelled.
        Call<ApiResponseBody<MoneyInDetailVO>> money_in_detail = ServiceUtil2.createService(APIService.class).money_in_detail(params);
        view.retrofitCallAdd(money_in_detail);
        money_in_detail.enqueue(new Callback<ApiResponseBody<MoneyInDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyInDetailVO>> call, Response<ApiResponseBody<MoneyInDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On an HTTP error only a toast appears and respMoneyindetail is not called.
                // inVisibleAll has already hidden the loading view, so the header keeps whatever
                // it showed before.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // response.body() is read only after isSuccessful. The result goes straight to the
                // fragment, which checks its map field for null.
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
                // A transport failure, such as no connection, a timeout or a parse error, shows
                // the no-data view and the exception message.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Loads a trial record by id. The fragment uses this request for several info types, including
     * its fallback branch.
     */
    public void trial_detail(String id) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
            "id", id
        );
        Call<ApiResponseBody<TrialDetailVO>> trial_detail = ServiceUtil2.createService(APIService.class).trial_detail(params);
        view.retrofitCallAdd(trial_detail);
        trial_detail.enqueue(new Callback<ApiResponseBody<TrialDetailVO>>() {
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
     * Loads the money-out record by trialId for respMoneyoutdetail, which picks the sign and the
     * icon from the returned status.
     */
    public void money_out_detail(String trialId) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
            "trialId", trialId
        );
        Call<ApiResponseBody<MoneyOutDetailVO>> money_out_detail = ServiceUtil2.createService(APIService.class).money_out_detail(params);
        view.retrofitCallAdd(money_out_detail);
        money_out_detail.enqueue(new Callback<ApiResponseBody<MoneyOutDetailVO>>() {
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
}

/*
 * Fetches a month's group score total and hands it to ScoreHistoryFragment.respTotalScore. The
 * request carries the token and the given month, is registered with the fragment before enqueue
 * and is removed when a callback runs. Cancelled calls return before touching the view. Otherwise
 * progress is dismissed, and either the result or an error toast follows.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MoneyTotalGroupScoreVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreHistoryAppointer extends BaseAppointer<ScoreHistoryFragment> {

    public ScoreHistoryAppointer(ScoreHistoryFragment view) {
        super(view);
    }

    public void month_total_group_score(String month) {
        // month is sent unchanged; progress is shown before the call and dismissed in both
        // callbacks.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "month", month

        );
        Call<ApiResponseBody<MoneyTotalGroupScoreVO>> call = ServiceUtil.createService(APIService.class).month_total_group_score(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyTotalGroupScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyTotalGroupScoreVO>> call, Response<ApiResponseBody<MoneyTotalGroupScoreVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // No state views are hidden or shown here, unlike the team appointers; a non-2xx
                // status only toasts its message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The unwrapped result is passed on without a null check in this method.
                MoneyTotalGroupScoreVO resp = response.body().getResult();
                view.respTotalScore(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyTotalGroupScoreVO>> call, Throwable t) {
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

/*
 * Sends three score requests for `ScoreRecordFragment` over Retrofit: a paged record list, a
 * confirmation of one record, and the month's direct-score total. Each request builds a string map
 * that starts with the account token and registers the call with the fragment. When the call
 * completes, it is removed again, progress and the other states are hidden, and the result goes to
 * a fragment callback. A canceled call returns before touching the fragment, and only
 * `confirm_score` shows progress itself.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MoneyTotalDirectScoreVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreRecordAppointer extends BaseAppointer<ScoreRecordFragment> {

    public ScoreRecordAppointer(ScoreRecordFragment fragment) {
        super(fragment);
    }

    /**
     * 列表
     */
    public void score_record_list(String month,
                                  int scoreType,
                                  String userId,
                                  int pageNum, int pageSize) {
        // The map holds only strings, so the numbers are joined with "" to convert them; for
        // example, `pageNum` 2 becomes "2".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "month", month,
                "scoreType", scoreType + "",

                "userId", userId,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""

        );
        Call<ApiResponseBody<ScoreRecordListVO>> call = ServiceUtil.createService(APIService.class).score_record_list(params);
        // The call is registered before `enqueue`, so the fragment tracks it from the start.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreRecordListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordListVO>> call, Response<ApiResponseBody<ScoreRecordListVO>> response) {

                // A canceled call exits here before any fragment method runs, so it does not
                // remove the call from the fragment's tracking or touch the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx status shows the HTTP message and skips `respListData`, so the list
                // keeps what it had. This differs from the failure path below.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only a successful status reaches this point, and the unwrapped result goes to
                // the fragment.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // A network failure passes null, so the fragment handles an empty result. No toast
                // is shown here, unlike in `confirm_score`.
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleAll();
            }
        });

    }

    /**
     * 确认收款
     */
    public void confirm_score(int id, int infoType) {

        // This is the only request in this class that shows progress before sending; the callbacks
        // below dismiss it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + "",
                "infoType", infoType + ""

        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).confirm_score(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The fragment's follow-up in `respConfirmScore` runs only after the success toast
                // and only on a successful status.
                view.showToast("已确认收款");
                view.respConfirmScore();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure shows the exception's message.
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * 本月直接
     */
    public void month_total_direct_score(String month) {
        // Only the token and the "yyyy-MM" style month are sent.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "month", month
        );
        Call<ApiResponseBody<MoneyTotalDirectScoreVO>> call = ServiceUtil.createService(APIService.class).month_total_direct_score(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MoneyTotalDirectScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MoneyTotalDirectScoreVO>> call, Response<ApiResponseBody<MoneyTotalDirectScoreVO>> response) {

                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the direct-score total goes to the fragment. A non-2xx status is
                // reported by toast instead and leaves the display as it was.
                view.respTotalDirect(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MoneyTotalDirectScoreVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // On failure the fragment receives null, so it can show an empty total.
                view.respTotalDirect(null);

                view.dismissProgress();
                view.inVisibleAll();
            }
        });

    }
}

/*
 * Fetches the user's inner score for MineScoreTwoFragment. The appointer builds a token-only
 * parameter map, registers the Retrofit call with the view and enqueues it. On reply it
 * unregisters the call, hides progress and passes result.map to respMyInnerScore. Canceled calls
 * return before touching the view, while HTTP errors and network failures are shown as a toast.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineScoreTwoAppointer extends BaseAppointer<MineScoreTwoFragment> {
    public MineScoreTwoAppointer(MineScoreTwoFragment view) {
        super(view);
    }

    public void my_inner_score() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MyInnerScoreVO>> call = ServiceUtil.createService(APIService.class).my_inner_score(params);
        // The call is registered with the view before it is enqueued, and stays registered until
        // one of the callbacks removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MyInnerScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyInnerScoreVO>> call, Response<ApiResponseBody<MyInnerScoreVO>> response) {
                // Checking cancellation first means a canceled call never updates views or hides
                // progress, and it is not unregistered here.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the status message, and respMyInnerScore is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                MyInnerScoreVO result = response.body().getResult();
                // A null result ends silently, leaving the previous score on screen with progress
                // already dismissed.
                if (result == null) {
                    return;
                }

                // Only the inner map is passed on; the fragment reads direct_score and top_status
                // from it.
                view.respMyInnerScore(result.map);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyInnerScoreVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

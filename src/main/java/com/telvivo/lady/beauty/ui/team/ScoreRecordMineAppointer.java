/*
 * Sends the requests of ScoreRecordMineFragment and hands their results back to it.
 * red_balance_list loads one page through send_score_record_list, and unless it is cancelled it
 * ends in respListData, with null on any failure. change_red posts a balance and calls
 * respChangeRed only on a 2xx reply. Each call is registered with the fragment before enqueue and
 * removed when it completes, while a cancelled call returns without touching the fragment.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ScoreRecordMineListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreRecordMineAppointer extends BaseAppointer<ScoreRecordMineFragment> {
    public ScoreRecordMineAppointer(ScoreRecordMineFragment view) {
        super(view);
    }

    /**
     * The page number and page size are sent as decimal strings under pageNum and pageSize, along
     * with the stored token; no progress is shown first, but it is still dismissed on a reply.
     */
    public void red_balance_list(int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", page + "", "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<ScoreRecordMineListVO>> call =
                ServiceUtil.createService(APIService.class).send_score_record_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreRecordMineListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordMineListVO>> call, Response<ApiResponseBody<ScoreRecordMineListVO>> response) {
                // The cancel check comes first, so a cancelled call neither removes itself nor
                // touches the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();
                // A non-2xx reply shows the HTTP message and passes null to respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // On a 2xx reply the body's result goes straight to respListData, so a body
                // without a result shows as an empty page.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordMineListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                // A network failure yields an empty page without a toast, unlike change_red, which
                // shows the error.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }


    /**
     * Shows progress while sending. On network failure it hides the progress and shows the error
     * message.
     */
    public void change_red(String balance) {
        view.showProgress();
        // The balance string is sent unchanged under the key balance, together with the token.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "balance", balance);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).change_red(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx reply shows the HTTP message and skips respChangeRed.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respChangeRed();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });

    }
}

/*
 * Sends two requests for UI3ScoreRecordMineFragment. red_balance_list pages the score record list
 * with the token, page number and page size. change_red submits a balance string. Both register
 * their call with the view, return early on cancelled callbacks, then unregister the call, dismiss
 * progress and hide all state views. The list request calls respListData on every uncancelled
 * outcome, passing null on a non-2xx response or network failure. change_red calls respChangeRed
 * only on a 2xx response and otherwise shows a toast.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ScoreRecordMineListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3ScoreRecordMineAppointer extends BaseAppointer<UI3ScoreRecordMineFragment> {
    public UI3ScoreRecordMineAppointer(UI3ScoreRecordMineFragment view) {
        super(view);
    }


    /**
     * Shows no progress view, yet both callbacks still call dismissProgress. Page values are sent
     * as decimal strings, so page 1 of size 10 sends "1" and "10".
     */
    public void red_balance_list(int pageNum, int pageSize) {

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        // The request goes to the send_score_record_list endpoint.
        Call<ApiResponseBody<ScoreRecordMineListVO>> call = ServiceUtil3.createService(APIService.class)
                .send_score_record_list(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreRecordMineListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordMineListVO>> call, Response<ApiResponseBody<ScoreRecordMineListVO>> response) {
                // Cancelled calls return without calling respListData, so the view gets no null
                // result either.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    // A non-2xx response shows a toast and passes null to respListData.
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // On 2xx the body's result, possibly null, goes to respListData.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordMineListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Here respListData(null) runs before dismissProgress, the reverse of the order in
                // onResponse.
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * The balance string is sent unchanged. showProgress runs first, and every uncancelled
     * callback dismisses it.
     */
    public void change_red(String balance) {

        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "balance", balance
        );

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class)
                .change_red(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx response only shows the message, and respChangeRed is not called.
                if (!response.isSuccessful()) {
                    view.showToast( response.message());
                    return;
                }
                // Reached only on a 2xx response; the body's contents are not read.
                view.respChangeRed();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                // A network failure dismisses the progress view and shows the error. respChangeRed
                // is not called.
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());

            }
        });
    }
}

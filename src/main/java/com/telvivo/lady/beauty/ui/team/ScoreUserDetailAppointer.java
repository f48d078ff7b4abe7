/*
 * Sends the network requests for the team score detail screen and passes the results to
 * ScoreUserDetailFragment. score_record_list asks for one page of score records filtered by month,
 * score type and user; on the first page it also starts my_group_total_sale for the same user, so
 * the summary reloads along with the list. Each call is registered with the view through
 * retrofitCallAdd and removed when it finishes. A cancelled call returns before touching the view.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MygroupTotalSaleVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreUserDetailAppointer extends BaseAppointer<ScoreUserDetailFragment> {

    public ScoreUserDetailAppointer(ScoreUserDetailFragment view) {
        super(view);
    }

    /**
     * 列表
     */
    public void score_record_list(String month, int scoreType, String from_uid, int pageNum, int pageSize) {
        // Only page 1 fetches the summary; the two requests then run side by side with no set
        // order between their replies.
        if(pageNum==1)
            my_group_total_sale(from_uid);
        // All parameters are sent as strings, so the int values are turned into text by joining
        // with "".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "month", month,
                "scoreType", scoreType + "",
                "userId", from_uid,
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ScoreRecordListVO>> call = ServiceUtil.createService(APIService.class).score_record_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreRecordListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreRecordListVO>> call, Response<ApiResponseBody<ScoreRecordListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();


                // On a non-success HTTP status, the status message is shown as a toast and the
                // body is not read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreRecordListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // On failure, null is passed so the view still receives a list reply; progress is
                // dismissed after that.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 团队信息
     */
    public void my_group_total_sale(String id) {
        // The summary request sends the user id under the key "id", while the list request uses
        // "userId".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id);
        Call<ApiResponseBody<MygroupTotalSaleVO>> call = ServiceUtil.createService(APIService.class).my_group_total_sale(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MygroupTotalSaleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MygroupTotalSaleVO>> call, Response<ApiResponseBody<MygroupTotalSaleVO>> response) {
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
                view.respGroupTotalSale(response.body().getResult());
            }

            // On failure, respGroupTotalSale is not called; only the progress and hidden-view
            // state are reset.
            @Override
            public void onFailure(Call<ApiResponseBody<MygroupTotalSaleVO>> call, Throwable t) {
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

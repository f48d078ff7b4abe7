/*
 * Loads one page of sales record entries for UI2SalerRecordFragment and hands the result back to
 * it. trial_list builds the query from the optional date range and the page, and registers the
 * call with the fragment. On completion it removes the call, hides progress and loading views, and
 * calls respListData. On failure it shows a toast and passes null. A cancelled call returns
 * without touching the view.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2SalerRecordAppointer extends BaseAppointer<UI2SalerRecordFragment> {

    public UI2SalerRecordAppointer(UI2SalerRecordFragment view) {
        super(view);
    }

    /**
     * Dates go out as epoch milliseconds only when both are set; otherwise both are sent as empty
     * strings. Example: a start with a null end sends an empty beginTime and an empty endTime.
     */
    public void trial_list(Date beginTime, Date endTime, int page, int pageSize) {
        long time1 = 0;
        long time2 = 0;
        if (beginTime != null && endTime != null) {
            time1 = beginTime.getTime();
            time2 = endTime.getTime();
        }
        // type is fixed to "2" for every request. The page number and page size are sent as
        // decimal strings.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "2",
                "beginTime", time1 == 0 ? "" : (time1 + ""),
                "endTime", time2 == 0 ? "" : (time2 + ""),
                "pageNum", page + "",
                "pageSize", pageSize + "");

        APIService service = ServiceUtil2.createService(APIService.class);
        final Call<ApiResponseBody<TrialListVO>> call = service.trial_list(params);
        // Registered with the fragment before enqueue, so the fragment can track the call while it
        // is in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On an unsuccessful HTTP status the message is toasted and the list is left
                // unchanged; respListData(null) ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The result is handed over as is; respListData ends the page on a null result.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Reached on network or conversion errors. The throwable's message is toasted and
                // null is passed so the list's refresh state ends.
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

}

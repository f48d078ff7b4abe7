/*
 * Requests one page of sales records for UI3SalerRecordFragment and returns the outcome to its
 * respListData. trial_list builds form parameters from the stored token, an optional date range
 * and the paging values. It then registers the Retrofit call with the view and enqueues it. Both
 * callbacks remove the call and reset the progress views before they pass a result, or null, to
 * the fragment.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3SalerRecordAppointer extends BaseAppointer<UI3SalerRecordFragment> {

    public UI3SalerRecordAppointer(UI3SalerRecordFragment view) {
        super(view);
    }

    public void trial_list(Date mDateStart, Date mDateEnd, int pageNum, int pageSize){
        // 获取token
        String accountId = AccountUtil.getInstance().getToken();

        // Both bounds stay 0 unless both dates are set, so a start day with no end day yet sends
        // both as empty strings.
        long beginTime = 0;
        long endTime = 0;
        if(mDateStart != null && mDateEnd != null) {
            beginTime = mDateStart.getTime();
            endTime = mDateEnd.getTime();
        }
        // paramsOf takes alternating keys and values; the times go out as epoch milliseconds in
        // text, and type is always "2".
        Map<String, String> params = Datas.paramsOf("token", accountId,
        		"type", "2",
                "beginTime", beginTime == 0 ? "" : beginTime + "",
                "endTime", endTime == 0 ? "" : endTime + "",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<TrialListVO>> call = ServiceUtil3.createService(APIService.class).trial_list(params);
        // Registered with the view before enqueueing; each callback that gets past the cancel
        // check removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                // A canceled call returns before it touches the view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On an HTTP error the list is not updated and respListData(null) ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The result is passed on directly. respListData handles a null result or list,
                // but not a null body.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                // Failures clean up the call and progress views, show the error and end the page.
                // The list stays as it was.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }





}

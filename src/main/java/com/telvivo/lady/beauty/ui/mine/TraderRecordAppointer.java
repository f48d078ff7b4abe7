/*
 * Requests one page of transaction records for the list fragment and hands the parsed result back
 * to it. The call is registered with the fragment before it is enqueued and removed once it
 * completes, so that the fragment can cancel it. Canceled calls return without touching the
 * fragment. Every completion that is not canceled clears the progress and overlay views and then
 * calls respListData, with null whenever no result is available.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 交易记录
 */
public class TraderRecordAppointer extends BaseAppointer<TraderRecordFragment> {

    public TraderRecordAppointer(TraderRecordFragment fragment) {
        super(fragment);
    }


    /**
     * A userId of 0 is sent as an empty string rather than "0", while cutType is always sent as
     * its decimal text. The "type" parameter is fixed at "1", and page and limit become pageNum
     * and pageSize.
     */
    public void trial_list(int userId, int cutType, int page, int limit) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "userId", userId == 0 ? "" : userId + "",
                "cutType", cutType == 0 ? "0" : cutType + "",
                "pageNum", page + "",
                "pageSize", limit + ""
        );
        Call<ApiResponseBody<TrialListVO>> call = ServiceUtil.createService(APIService.class).trial_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                // A canceled call is ignored so that no callback reaches a fragment that has
                // already dropped its calls.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP message and passes null on, as a failure does, so
                // the page ends and the list is left as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // On success, the result is taken from the response body and passed on unchecked.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network or parsing failure also passes null, so the fragment handles the end
                // of loading the same way as for an HTTP error.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

/*
 * Issues the two network requests behind the balance detail screen and routes their results back
 * to DistrictBalanceDetailFragment. Each call is registered with the fragment before it is
 * enqueued and unregistered when it completes. Every non-canceled completion clears the progress
 * and state views before looking at the result. get_check_data hands its result to a callback
 * supplied by the caller, while give_record_list pushes its page straight into the fragment's
 * respListData.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CheckDataListVo;
import com.telvivo.lady.beauty.model.bean.GiveRecordListVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictBalanceDetailAppointer extends BaseAppointer<DistrictBalanceDetailFragment> {


    public DistrictBalanceDetailAppointer(DistrictBalanceDetailFragment view) {
        super(view);
    }

    /**
     * A type of 0 is sent as an empty string rather than "0", while type 2 sends "2"; need is
     * always sent as its decimal text.
     */
    public void get_check_data(int type, String month, int need, final OnResponseCallback onResponseCallback) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", type == 0 ? "" : "" + type, "month", month, "need", need + "");

        Call<ApiResponseBody<CheckDataListVo>> call = ServiceUtil.createService(APIService.class).get_check_data(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CheckDataListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CheckDataListVo>> call, Response<ApiResponseBody<CheckDataListVo>> response) {
                // A canceled call returns before any view work, so the fragment is not touched and
                // the call is not removed from its list.
                if (call.isCanceled()) {
                    return;
                }
                // Cleanup runs before the success check, so the loading state ends on both
                // outcomes.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // An unsuccessful HTTP status shows the response message as a toast and skips
                    // the callback.
                    view.showToast(response.message());
                    return;
                }
                // The callback is optional; when it is null, the result is dropped after cleanup.
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse(response.body().getResult());
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<CheckDataListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * A userId of 0 becomes an empty string, while type, pageNum and pageSize are always sent as
     * numbers.
     */
    public void give_record_list(int userId,int type, String month, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId",  userId == 0 ? "" : "" + userId,"type", type+"", "month", month, "pageNum", pageNum + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<GiveRecordListVo>> call = ServiceUtil.createService(APIService.class).give_record_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GiveRecordListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GiveRecordListVo>> call, Response<ApiResponseBody<GiveRecordListVo>> response) {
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
                // Unlike get_check_data, this request delivers its result directly to the
                // fragment.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GiveRecordListVo>> call, Throwable t) {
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

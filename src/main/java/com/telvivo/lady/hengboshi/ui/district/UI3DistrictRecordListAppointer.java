/*
 * Sends the two requests behind a user's record screen: a paged list of follow records and a
 * single store-info record, each keyed by the account token and the user id. Each call is passed
 * to view.retrofitCallAdd before being enqueued. Each callback returns at once if the call was
 * cancelled; otherwise it passes the call to retrofitCallRemove, dismisses progress and hides all
 * state views before acting on the result. List results go to the fragment's respListData and info
 * results to respBaseInfo.
 */
package com.telvivo.lady.hengboshi.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowListVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.UI3ServiceNormalUserFollowVo;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3DistrictRecordListAppointer extends BaseAppointer<UI3DistrictRecordListFragment> {

    public UI3DistrictRecordListAppointer(UI3DistrictRecordListFragment view) {
        super(view);
    }

    /**
     * Fetches one page of follow records, sending pageNum and pageSize as decimal strings. Unless
     * the call is cancelled, every outcome ends in respListData, with either the parsed result or
     * null, so the fragment's paging widget always receives endPage.
     */
    public void service_normal_user_follow_list(final int userId, int pageNum, int pageSize) {
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "userId", userId + "", "pageNum", pageNum + "", "pageSize", pageSize + "");
        // The list endpoint is declared on APIService but built through ServiceUtil3, the same
        // factory the info request uses.
        Call<ApiResponseBody<ServiceNormalUserFollowListVo>> call = ServiceUtil3.createService(APIService.class).service_normal_user_follow_list(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceNormalUserFollowListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserFollowListVo>> call, Response<ApiResponseBody<ServiceNormalUserFollowListVo>> response) {
                // Returning before touching the view keeps a cancelled request from updating the
                // screen.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message and passes null to respListData, so the
                // page ends.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                ApiResponseBody<ServiceNormalUserFollowListVo> body = response.body();
                ServiceNormalUserFollowListVo vo = body.getResult();
                // The inner result may itself be null, which respListData treats as an ended page
                // with the list left unchanged.
                view.respListData(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserFollowListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure shows the empty state rather than a message, and ends the page.
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }

    /**
     * Loads the store details for userId. Unlike the list request, an HTTP error only shows a
     * toast and never calls respBaseInfo, so the header keeps whatever it showed before.
     */
    public void service_normal_user_follow(final int userId) {
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "userId", userId + "");
        Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call = ServiceUtil3.createService(APIService3.class).service_normal_user_follow(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3ServiceNormalUserFollowVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call, Response<ApiResponseBody<UI3ServiceNormalUserFollowVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<UI3ServiceNormalUserFollowVo> body = response.body();
                UI3ServiceNormalUserFollowVo vo = body.getResult();
                view.respBaseInfo(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure shows the empty state and leaves respBaseInfo uncalled.
                view.visibleNoData();
            }
        });
    }

}

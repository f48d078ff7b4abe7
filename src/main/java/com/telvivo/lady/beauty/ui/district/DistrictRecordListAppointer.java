/*
 * Issues the two network requests behind the follow-record list screen: a paged list of follow
 * records for one user, and that user's base profile. Each request builds a form map of the
 * account token plus its arguments, creates the call through ServiceUtil and registers it on the
 * fragment with retrofitCallAdd before enqueueing, so the fragment holds every in-flight call.
 * Each callback first returns if the call was canceled. Otherwise it unregisters the call,
 * dismisses progress and hides all state views, then hands the result or the failure to the
 * fragment.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowListVo;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictRecordListAppointer extends BaseAppointer<DistrictRecordListFragment> {

    public DistrictRecordListAppointer(DistrictRecordListFragment baseView) {
        super(baseView);
    }

    /**
     * Integers go out as decimal strings, so pageNum 2 becomes "2". The fragment sets its own
     * mPage to the same page before calling, and uses it to read the reply.
     */
    public void service_normal_user_follow_list(int userId, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "userId", "" + userId
                , "pageNum", "" + pageNum
                , "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<ServiceNormalUserFollowListVo>> c = ServiceUtil.createService(APIService.class)
                .service_normal_user_follow_list(params);
        view.retrofitCallAdd(c);
        c.enqueue(new Callback<ApiResponseBody<ServiceNormalUserFollowListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserFollowListVo>> call, Response<ApiResponseBody<ServiceNormalUserFollowListVo>> response) {
                // A canceled call returns before unregistering itself or touching the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null still lets the fragment end the refresh or load-more page,
                    // though no items change.
                    view.respListData(null);
                    return;
                }
                // The body's result may itself be null; respListData ends the page and returns in
                // that case.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserFollowListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failed list request ends in the no-data state, and the page ends.
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }

    /**
     * Fetches the profile shown above the list; unlike the list request, it sends no paging
     * arguments.
     */
    public void service_normal_user_follow(int userId) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "userId", "" + userId
        );
        Call<ApiResponseBody<ServiceNormalUserFollowVo>> c = ServiceUtil.createService(APIService.class)
                .service_normal_user_follow(params);
        view.retrofitCallAdd(c);
        c.enqueue(new Callback<ApiResponseBody<ServiceNormalUserFollowVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserFollowVo>> call, Response<ApiResponseBody<ServiceNormalUserFollowVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // A non-2xx response only shows a toast, and the profile block keeps whatever
                    // it showed before.
                    return;
                }
                view.respBaseInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserFollowVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failed profile request shows the no-data state without a toast, and
                // respBaseInfo is not called.
                view.visibleNoData();
            }
        });
    }

}

/*
 * Requests one page of a user's integral history and passes the result to
 * DistrictStudyScoreFragment.respListData. The call is registered with the fragment before it is
 * enqueued and unregistered in either callback. Canceled calls return before touching the
 * fragment, and every other outcome first dismisses progress and hides all state views.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictStudyScoreAppointer extends BaseAppointer<DistrictStudyScoreFragment> {

    public DistrictStudyScoreAppointer(DistrictStudyScoreFragment baseView) {
        super(baseView);
    }

    /**
     * userId, pageNum and pageSize go out as decimal strings alongside the account token; page 3
     * of size 20, for example, is sent as "3" and "20".
     */
    public void user_integral_history_list(int userId, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "userId", "" + userId
                , "pageNum", "" + pageNum
                , "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<RespCourseIntegralVo>> c = ServiceUtil.createService(APIService.class)
                .user_integral_history_list(params);
        view.retrofitCallAdd(c);
        c.enqueue(new Callback<ApiResponseBody<RespCourseIntegralVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespCourseIntegralVo>> call,
                                   Response<ApiResponseBody<RespCourseIntegralVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP message as a toast and ends the page as an empty
                // one.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // A null result inside the body is passed on unchanged.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespCourseIntegralVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike the non-2xx path, the toast text is the throwable's message; null still
                // goes to respListData in the same way.
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

}

/*
 * Requests one page of the essay list from the course_list endpoint and hands the result to
 * EssayListFragment.respData. The call is registered with the fragment so it can be cancelled, and
 * each outcome that is not cancelled hides the fragment's progress and loading views.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EssayListAppointer extends BaseAppointer<EssayListFragment> {

    public EssayListAppointer(EssayListFragment view) {
        super(view);
    }
    public void course_list(int pageNum,int pageSize) {
        // Every value is sent as a string: the account token, info_type fixed at 4, and the page
        // number and size, e.g. page 2 with size 10 sends "2" and "10".
        Map<String, String> pairs = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "info_type","4",
                "pageNum",""+pageNum,
                "pageSize",""+pageSize
        );

        Call<ApiResponseBody<CourseListVO>> call =
                ServiceUtil.createService(APIService.class).course_list(pairs);
        // Registers the call with the fragment; both callbacks remove it again unless it was
        // cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseListVO>> call, Response<ApiResponseBody<CourseListVO>> response) {
                // A cancelled call returns at once and leaves the fragment untouched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // An HTTP error shows the message and passes null to respData, so the refresh
                // indicator stops and the current rows stay as they are.
                if (!response.isSuccessful()) {
                    view.respData(null);
                    view.showToast(response.message());
                    return;
                }
                // A null result takes respData's null path, the same as a failure.
                CourseListVO bankVOBaseResultVO = response.body().getResult();
                view.respData(bankVOBaseResultVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseListVO>> call, Throwable t) {
                // Network and parse failures also pass null, so a failed later page is stepped
                // back and asked for again on the next load-more.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.respData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }


}

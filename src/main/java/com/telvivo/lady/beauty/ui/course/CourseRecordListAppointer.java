/*
 * Issues the two requests behind the course record list: a paged list fetch and the cancellation
 * of one course registration. Both register the call with the fragment, enqueue it, and ignore the
 * callback if the call was cancelled. Otherwise the callback removes the call and clears progress
 * before acting, and errors are shown as toasts. List results go to respListData. A successful
 * cancellation shows a toast and then calls respRefundCourse.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseInListVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseRecordListAppointer extends BaseAppointer<CourseRecordListFragment> {
    public CourseRecordListAppointer(CourseRecordListFragment view) {
        super(view);
    }

    /**
     * - courseId 课程Id
     * - token
     * - pageNum
     * - pageSize
     *
     * @param courseId
     * @param pageNum
     * @param pageSize
     */
    public void course_list(int courseId, int status, int pageNum, int pageSize) {
        // A courseId of 0 is sent as an empty string (0 -> "", 12 -> "12"), while pageNum and
        // pageSize are always sent as decimal strings.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "courseId", courseId == 0 ? "" : courseId + "",
                "pageNum", String.valueOf(pageNum),
                "pageSize", String.valueOf(pageSize)
        );
        Call<ApiResponseBody<CourseInListVo>> call = ServiceUtil.createService(APIService.class).stu_course_in_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseInListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseInListVo>> call, Response<ApiResponseBody<CourseInListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP message and skips respListData, unlike
                // onFailure, which passes null.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CourseInListVo> result = response.body();

                view.respListData(result.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseInListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Passing null lets the fragment's list handler run on a network failure as well.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    // 报名取消
    public void refundCourse(int courseId) {
        // Progress is shown before the request, and every uncancelled callback path dismisses it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "courseId", courseId + ""
        );
        // The raw ApiResponseBody is never read, so success is judged only by the HTTP status.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).refundCourse(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the loading view is hidden here, leaving the list's other state views as
                // they were.
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("报名已取消");
                // Runs only on an HTTP success, after the confirmation toast.
                view.respRefundCourse();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });


    }
}

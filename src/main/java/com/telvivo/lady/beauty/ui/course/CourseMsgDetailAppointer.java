/*
 * Sends the course-detail screen's network requests and routes each reply back into
 * CourseMsgDetailFragment. Each public method builds a form map headed by the account token,
 * creates an APIService call through ServiceUtil, registers it on the view with retrofitCallAdd,
 * and enqueues it. Every callback first drops out if the call was cancelled, then unregisters the
 * call and dismisses progress before acting on the result. Detail loading feeds respCourseDetail
 * and the point query feeds respMineIntegral, while sign-up and cancel end in respPayCourse or
 * respRefundCourse, which reload the detail.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.bean.RespCourseMsgVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.XClickUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseMsgDetailAppointer extends BaseAppointer<CourseMsgDetailFragment> {

    public CourseMsgDetailAppointer(CourseMsgDetailFragment view) {
        super(view);
    }

    /**
     * Loads one course by id, sent as the string courseId, so 7 becomes "7". The swipe spinner is
     * stopped by respCourseDetail, which also runs with null after a transport failure.
     */
    public void courseMsg(int id) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "courseId", "" + id);
        Call<ApiResponseBody<RespCourseMsgVo>> apiResponseBodyCall = ServiceUtil.createService(APIService.class).courseMsg(map);
        // Registering the call lets the view track it while in flight; each callback removes it
        // again once it finishes.
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody<RespCourseMsgVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespCourseMsgVo>> call, Response<ApiResponseBody<RespCourseMsgVo>> response) {
                // A cancelled call returns before any view update, so a dropped request never
                // redraws the screen; every callback in this class starts with the same check.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the status message as a toast and leaves the screen
                // as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                RespCourseMsgVo body = response.body().getResult();
                // An exception thrown while respCourseDetail fills the screen is caught and turned
                // into the no-data state instead of escaping the callback.
                try {
                    view.respCourseDetail(body);
                } catch (Exception e) {
                    view.visibleNoData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespCourseMsgVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                // A transport failure is passed on as null, which the fragment renders as the
                // no-data state.
                view.respCourseDetail(null);
            }
        });
    }

    /**
     * Signs up for course id with num places under name, sent as courseId, num and commend;
     * success shows a toast and reloads through respPayCourse.
     */
    public void payCourse(int id,int num,String name) {
        // When XClickUtil.isFastDoubleclick(800) reports a repeat tap, this returns before showing
        // progress or sending anything.
        if (XClickUtil.isFastDoubleclick(800)) return;
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "courseId", "" + id
                , "commend", name
                , "num", "" + num);
        Call<ApiResponseBody> apiResponseBodyCall = ServiceUtil.createService(APIService.class).payCourse(map);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success is decided by the HTTP status alone; the reply body is not read here.
                view.showToast("已报名");
                view.respPayCourse();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }



    /**
     * Cancels the sign-up for course id: it shows progress first and, on a 2xx reply, toasts and
     * calls respRefundCourse so the detail and course lists reload.
     */
    public void refundCourse(int id){
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "courseId", ""+id);
        Call<ApiResponseBody> apiResponseBodyCall = ServiceUtil.createService(APIService.class).refundCourse(map);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("报名已取消");
                view.respRefundCourse();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches the user's point record for the sign-up flow; the result's data string goes to
     * respMineIntegral, which compares it with the course price.
     */
    public void user_integral_history_list() {
        view.showProgress();
        // Requests the first page with a single entry; only the result's data field is read
        // afterwards.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "pageNum", "1"
                , "pageSize", "1");
        Call<ApiResponseBody<RespCourseIntegralVo>> apiResponseBodyCall = ServiceUtil.createService(APIService.class).user_integral_history_list(map);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody<RespCourseIntegralVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespCourseIntegralVo>> call, Response<ApiResponseBody<RespCourseIntegralVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                RespCourseIntegralVo body = response.body().getResult();
                try {
                    // body.data is read inside the try, so a null result lands in visibleNoData
                    // rather than escaping the callback.
                    view.respMineIntegral(body.data);
                } catch (Exception e) {
                    view.visibleNoData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespCourseIntegralVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                view.respCourseDetail(null);
            }
        });
    }
}

/*
 * Loads the data that CourseTrainFragment needs for the course-training home page: the course
 * parent types and the course categories. Each method shows the fragment's loading state, enqueues
 * a Retrofit call carrying the user's token, and registers the call with the view. When a call
 * returns, it clears every state view with inVisibleAll, then either shows the no-data state with
 * a toast or passes the result to the fragment's matching resp method.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseTypeListVo;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 课堂培训主页
 */
public class CourseTrainAppointer extends BaseAppointer<CourseTrainFragment> {

    public CourseTrainAppointer(CourseTrainFragment view) {
        super(view);
    }

    /**
     * @Description 查询课程父类型
     */
    public void good_first_type_list() {
        // The loading state is shown before the request; every reply that is not cancelled clears
        // it through inVisibleAll.
        view.visibleLoading();
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        int suType;
        if (userInfo != null) {
            suType = userInfo.suType;
        }
        // type and noVip are always sent as "1", together with the session token.
        Map<String, String> query = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "noVip", "1"
        );
        Call<ApiResponseBody<GoodFirstTypeListVO>> call = ServiceUtil.createService(APIService.class).
                good_first_type_list(query);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call,
                                   Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                // A cancelled call returns before touching the view, so the loading state it set
                // stays as it is.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP message and the no-data state; a 2xx reply
                // passes its result on without further checks.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // respGoodFirstTypeListVO reads the list from this result and rebuilds the pager.
                view.respGoodFirstTypeListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network or conversion failures show the no-data state before the toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * @Description 获取课程分类
     */
    public void course_type_list() {
        view.visibleLoading();
        // Only the session token is sent with this request.
        Map<String, String> query = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<CourseTypeListVo>> call = ServiceUtil.createService(APIService.class).
                course_type_list(query);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseTypeListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseTypeListVo>> call,
                                   Response<ApiResponseBody<CourseTypeListVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // As in good_first_type_list, the fragment receives the result only for a 2xx
                // reply.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // respCourseTypeListVo puts an All entry first and builds the tabs from this list;
                // if the result or its list is null, the pager is not built.
                view.respCourseTypeListVo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseTypeListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}

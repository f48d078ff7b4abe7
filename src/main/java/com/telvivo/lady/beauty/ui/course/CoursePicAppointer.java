/*
 * Fetches one course's detail for CoursePicFragment over Retrofit and hands the result back to it.
 * course_detail builds a token and id parameter map, registers the call with the fragment through
 * retrofitCallAdd, and enqueues it. Each callback first returns early if the call was cancelled.
 * Otherwise it removes the call, hides the fragment's state views and progress, and then shows a
 * toast with the HTTP message or error, or passes the body's result to respListData.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursePicAppointer extends BaseAppointer<CoursePicFragment> {
    public CoursePicAppointer(CoursePicFragment view) {
        super(view);
    }


    // 获取课程详情
    public void course_detail(int id) {
        // The id is sent as its decimal string, so an id of 0 goes out as "0"; the record list
        // request in CourseRecordListAppointer sends an empty string for 0 instead.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // A cancelled call returns before any view method runs, so the fragment is not
                // touched after the request was dropped.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.dismissProgress();
                // A non-2xx response stops here with the HTTP status message; the body is read
                // only on success.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CourseDetailVO> result = response.body();

                view.respListData(result.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });


    }
}

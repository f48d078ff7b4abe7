/*
 * Performs the course list screen's network requests on behalf of ClassCourseListFragment, held as
 * view, and hands the results back to it. Each request is registered with view.retrofitCallAdd and
 * removed again in whichever callback runs. A cancelled call returns before touching the fragment.
 * Otherwise both callbacks of each request dismiss progress and call inVisibleAll on the fragment
 * before reporting, so this reset happens whatever the outcome.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassCourseListAppointer extends BaseAppointer<ClassCourseListFragment> {
    public ClassCourseListAppointer(ClassCourseListFragment view) {
        super(view);
    }

    /**
     * 获取课程列表
     */
    public void stu_course_list(int courseType,int pageNum,int pageSize) {

        // infoType and status are always sent as 2, and only courseType and the paging values
        // vary. For example, page 2 with a page size of 10 sends pageNum "2" and pageSize "10".
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "courseType", "" + courseType
                , "infoType", "2"
                , "status", "2"
                , "pageNum", "" + pageNum               //    当前页
                , "pageSize", "" + pageSize               //  	每页显示条数
        );

        Call<ApiResponseBody<StuCourseListVO>> call = ServiceUtil.createService(APIService.class).stu_course_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StuCourseListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StuCourseListVO>> call, Response<ApiResponseBody<StuCourseListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-success status shows the server message and still reports null, so the
                // fragment gets a respListData call on every uncancelled outcome.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The parsed result goes to respListData as it is.
                StuCourseListVO result = response.body().getResult();
                view.respListData(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StuCourseListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network failure reports null, as a non-success status does, but shows no
                // toast.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 扫码
     */
    public void scan_course(int posi,String cardNo) {
        // Unlike stu_course_list, scanning shows progress before sending the request.
        view.showProgress();

        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "code",cardNo
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).scan_course(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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

                // posi is not sent to the server; it is only passed back to respScanCourse after a
                // successful response.
                view.respScanCourse(posi);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

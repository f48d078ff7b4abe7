/*
 * Carries out network requests for EssayDetailFragment, which it reaches through the view field of
 * BaseAppointer. Each request is registered with the fragment before it is enqueued and
 * unregistered when it completes; a cancelled call's callbacks return at once and touch nothing.
 * course_detail hands the parsed result to respCourseDetail and only shows a toast on failure.
 * getList also calls dismissProgress, inVisibleLoading and inVisibleAll, and ends every
 * non-cancelled completion in respData, passing null on an HTTP error or a transport failure.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.MissionBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EssayDetailAppointer extends BaseAppointer<EssayDetailFragment> {

    public EssayDetailAppointer(EssayDetailFragment v) {
        super(v);
    }


    /**
     * The id is sent as text together with the current account token; an HTTP error shows the
     * response message and delivers nothing to the fragment.
     */
    public void course_detail(String id) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", "" + id);
        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCourseDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * All parameters are strings: activityId goes out as articleId and pageIndex is converted, so
     * getList("a1", 2, "10") sends articleId a1, pageNum 2 and pageSize 10.
     */
    public void getList(String activityId, int pageIndex, String pageSize) {
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "articleId", activityId,"pageNum", "" + pageIndex,"pageSize", pageSize
                );
        Call<ApiResponseBody<MissionBean>> call = ServiceUtil.createService(APIService.class).article_work_list(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MissionBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MissionBean>> call, Response<ApiResponseBody<MissionBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The indicators are cleared before the outcome is checked, so they stop on
                // success and on error alike.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null rather than just returning means the fragment still gets a
                    // callback for this page on an HTTP error.
                    view.respData(null);
                    return;
                }
                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MissionBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respData(null);
            }
        });
    }

    
}

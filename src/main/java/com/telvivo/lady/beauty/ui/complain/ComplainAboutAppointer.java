/*
 * Loads one page of the common-question list for ComplainAboutFragment and hands the result, or
 * null when the request fails, to respListData.
 */
package com.telvivo.lady.beauty.ui.complain;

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

public class ComplainAboutAppointer extends BaseAppointer<ComplainAboutFragment> {

    public ComplainAboutAppointer(ComplainAboutFragment view) {
        super(view);
    }

    public void complain_list(int page, int pageSize) {
        // All values are sent as strings, e.g. page 2 with size 10 gives pageNum "2" and pageSize
        // "10"; info_type stays "5" for this list.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "info_type", "5", "pageNum", "" + page, "pageSize", "" + pageSize);
        final Call<ApiResponseBody<CourseListVO>> call = ServiceUtil.createService(APIService.class).course_list(params);
        // Registered before enqueueing so the fragment's onDestroy can cancel it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseListVO>> call, Response<ApiResponseBody<CourseListVO>> response) {
                // A call cancelled by the fragment's onDestroy must not touch the view, so
                // cancellation is checked before anything else.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Passing null still lets respListData end the page and show the empty view on
                    // page 1.
                    view.respListData(null);
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // A failure shows no toast; the null result ends the page the same way an
                // unsuccessful response does.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

}

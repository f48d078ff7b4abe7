/*
 * Fetches one question's detail by id for ComplainDetailFragment and passes the result to
 * respData, or shows a toast when the request does not succeed.
 */
package com.telvivo.lady.beauty.ui.complain;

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

public class ComplainDetailAppointer extends BaseAppointer<ComplainDetailFragment> {

    public ComplainDetailAppointer(ComplainDetailFragment view) {
        super(view);
    }

    public void getDetail(int id) {
        // The id is sent as a string, e.g. 12 becomes "12"; the fragment sends 0 when its intent
        // has no key_id.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", "" + id);
        final Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(params);
        // Registered so the fragment's onDestroy can cancel the request.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // Checked first so that a call cancelled in onDestroy never reaches the view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // respData is not called here, so apart from the toast the page stays empty.
                    return;
                }

                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.dismissProgress();
                // The failure's message is shown; unlike the list appointer, no result is passed
                // on.
                view.showToast(t.getMessage());
            }
        });

    }

}

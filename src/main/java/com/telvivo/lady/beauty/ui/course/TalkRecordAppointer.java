/*
 * Issues three Retrofit requests for TalkRecordFragment: course detail, a Qiniu upload token, and
 * submission of a recorded work. Each request carries the account token. Every call is registered
 * with the fragment through retrofitCallAdd before it is enqueued, and removed with
 * retrofitCallRemove when it completes. A successful HTTP response passes the body's result to the
 * matching resp method; an HTTP error or a transport failure becomes a toast.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TalkRecordAppointer extends BaseAppointer<TalkRecordFragment> {

    public TalkRecordAppointer(TalkRecordFragment mView) {
        super(mView);
    }

    /**
     * The id is joined onto an empty string, so a null id is sent as the text "null" rather than
     * being dropped.
     */
    public void course_detail( String id) {

        Map<String, String> param = Datas.paramsOf("token",
                AccountUtil.getInstance().getToken(),
                "id",
                "" + id);

        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(param);
        // Registering the call before enqueue lets the fragment track it while it is in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // A canceled call returns before touching the fragment, so neither the result nor
                // the removal reaches it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // isSuccessful means a 2xx status. Otherwise the toast shows the HTTP reason
                // phrase from response.message().
                if (response.isSuccessful()) {
                    view.respCourseDetail(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network or parsing failure shows the throwable's message, which may be empty
                // for some exceptions.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Only the account token is sent; the result goes to respToken, which needs the upload token
     * to continue.
     */
    public void getQiniuToken() {

        Map<String, String> param = Datas.paramsOf("token",
                AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).get_qiniu_token(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                if (response.isSuccessful()) {
                    view.respToken(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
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
     * Builds the parameter map directly: the account token, the article id as articleId, and the
     * caller's serialized work as oneWork. The result goes to respUpLoad.
     */
    public void addWork(String id, String oneWork) {
        Map<String, String> param = new HashMap<>();

        param.put("token",
                AccountUtil.getInstance().getToken());
        param.put("articleId",
                id);
        param.put("oneWork", oneWork);

        // Submission shares the CourseDetailVO response type with the other two requests.
        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).do_card_work(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                if (response.isSuccessful()) {
                    view.respUpLoad(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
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


}

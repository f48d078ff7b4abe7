/*
 * Sends the two course sign-in requests for CourseSignInputFragment: uploadFile posts the
 * health-code image as a multipart request, and scan_course posts the sign-in form as query
 * parameters. Both show progress and enqueue a Retrofit call registered with the view. When the
 * call returns, each unregisters it, hides progress, and either toasts an error or hands the
 * result back to the fragment. The fragment chains them: a successful upload reaches
 * respUploadFile, which calls scan_course, whose success reaches respAddCourseVO.
 */
package com.telvivo.lady.beauty.ui.course;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseSignBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 课程签到
 */
public class CourseSignInputAppointer extends BaseAppointer<CourseSignInputFragment> {

    /**
     * Every callback below reports to this fragment through the inherited view reference.
     */
    public CourseSignInputAppointer(CourseSignInputFragment view) {
        super(view);
    }

    /**
     * @Description 提交输入信息进行扫码签到
     */
    public void scan_course(CourseSignBean bean) {
        view.showProgress();
        // All seven values are sent as query parameters just as the bean holds them, so healthCode
        // must already contain the server path that respUploadFile stores, not the local photo
        // path.
        Map<String, String> query = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "code", bean.code,
                "id", bean.id,
                "username", bean.username,
                "idCard", bean.idCard,
                "healthCode", bean.healthCode,
                "telephone", bean.telephone
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).scan_course(query);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so neither the tracked-call
                // list nor the progress indicator is updated for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked: any 2xx reply counts as a successful sign-in,
                // whatever its body says, and leads to respAddCourseVO.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respAddCourseVO();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * @Description 上传图片
     */
    public void uploadFile(String imagePath) {
        view.showProgress();
        List<MultipartBody.Part> files = new ArrayList<>();
        // With an empty or null path no file part is added, and the request still goes out
        // carrying only the token.
        if (!TextUtils.isEmpty(imagePath)) {
            MultipartBody.Part part = OkHttps.prepareFilePart(view.getContext(), "file", imagePath);
            files.add(part);
        }
        Map<String, RequestBody> params = new HashMap<>();
        // Here the token travels as a multipart text part, not as a query parameter as in
        // scan_course.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFile(
                files, params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result goes to respUploadFile, which ignores a null result and otherwise
                // submits the sign-in with the returned path.
                view.respUploadFile(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

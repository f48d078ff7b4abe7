/*
 * Sends a service-order review to the server, and before that uploads its photos as one multipart
 * request when the fragment has any. Both methods show progress and pass the Retrofit call to the
 * fragment's retrofitCallAdd. When the call ends they remove it with retrofitCallRemove, hide
 * progress, and return the outcome through the fragment's resp methods or a toast. A canceled
 * call's callbacks return at once without touching the view. The fragment sets the order: the
 * upload's result comes back to it, and it then calls judge_service_order with the joined paths.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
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
 * 服务单评价
 */
public class PublishJudgeServiceAppointer extends BaseAppointer<PublishJudgeServiceFragment> {

    public PublishJudgeServiceAppointer(PublishJudgeServiceFragment view) {
        super(view);
    }

    /**
     * judgePic may be null when no photos were picked, and id is whatever the fragment read from
     * its intent; both go into the form map unchanged next to the current account token.
     */
    public void judge_service_order(String id, String commend,String judgePic) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id,
                "commend", commend,
                "judgePic", judgePic
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).judge_service_order(params);
        // The fragment tracks the call from here until a callback removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // After cancellation the fragment may already be gone, so nothing on the view is
                // touched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both success and failure.
                view.inVisibleAll();

                // Success here means an HTTP 2xx status; the ApiResponseBody content is not
                // inspected before the fragment is told the review went through.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respJudgeServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 多文件上传
     */
    public void uploadFileMulti(List<String> pathList) {
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        // Every local path becomes its own file part under the same field name "files", so the
        // server receives them as one list.
        for (String path : pathList)
            parts.add(OkHttps.prepareFilePart(view.getContext(), "files", path));

        Map<String, RequestBody> params = new HashMap<>();
        // The token travels as a text part beside the files, because a multipart request carries
        // no form map.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFileMulti(parts, params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A missing body or result reaches the fragment as null, which it reports as a
                // failed upload.
                ApiResponseBody<UploadFileBean> body = response.body();
                UploadFileBean bean = body == null ? null : body.getResult();
                // On success the fragment receives the server-side paths and goes on to send the
                // review, so the progress shown here is hidden before judge_service_order shows it
                // again.
                view.respUploadFileMulti(bean == null ? null : bean.list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Presenter for the publish-material fragment. It loads the share type list, uploads one or
 * several images or an mp4 video, and submits the finished work. The Retrofit methods share one
 * flow: show the view's progress, build parameters that include the account token, and register
 * the call with the view. On a callback that was not cancelled, each unregisters the call, hides
 * progress, and hands the result to a matching view resp method or shows a toast. The mp4 upload
 * uses OkGo with its own horizontal progress dialog, which shows upload percentage.
 */
package com.telvivo.lady.beauty.ui.material;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.bean.UploadMp4VO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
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
 * 类描述：发布素材
 */
public class PublishMaterialAppointer extends BaseAppointer<PublishMaterialFragment> {
    public PublishMaterialAppointer(PublishMaterialFragment view) {
        super(view);
    }

    /**
     * 作品上传接口
     */
    public void up_share(String type_id, String title, String content, String videoUrl) {
        // Progress is shown before the request is built; every callback path that is not cancelled
        // dismisses it again.
        view.showProgress();
        // The arguments are read as key, value pairs, so the order of names and values must stay
        // aligned.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type_id", type_id,
                "title", title,
                "content", content,
                "videoUrl", videoUrl
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_share(params);
        // Registering the call lets the view cancel it. Both callbacks remove it again, so the
        // view's list holds only calls still in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns at once, without unregistering or dismissing progress;
                // whoever cancelled it is left to handle the view state.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // This is called on both success and failure here and in good_first_type_list, but
                // not in the upload methods.
                view.inVisibleAll();
                // Only the HTTP status is checked. A 2xx reply reaches respUpShare whatever its
                // body says, and a non-2xx reply shows the HTTP reason phrase.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The response body is not read; the view is only told that the upload finished.
                view.respUpShare();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * judge_type_list  发布分享选择类型
     */
    public void good_first_type_list() {
        view.showProgress();
        // The type filter is fixed at "1" for this screen.
        Map<String, String> params = Datas.paramsOf(
                "type", "1"
        );
        Call<ApiResponseBody<GoodFirstTypeListVO>> call = ServiceUtil.createService(APIService.class).judge_type_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // For a 2xx reply the body is taken as non-null, and its result goes to the view
                // unchanged.
                view.respGoodFirstTypeListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 多张图片上传
     */
    public void uploadFileMulti(List<String> imgs) {
        view.showProgress();
        List<MultipartBody.Part> params = new ArrayList<>();
        // Each path becomes its own part under the same name "files". An empty list sends a
        // request that carries only the token.
        for (String path : imgs) {
            params.add(OkHttps.prepareFilePart(view.getContext(), "files", path));
        }
        Map<String, RequestBody> paramss = new HashMap<>();
        // The token travels as a multipart text part next to the file parts, not as a query or
        // form field.
        paramss.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFileMulti(params, paramss);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean fileBean = response.body().getResult();
                // Only the list field of the result is passed on, one entry per uploaded image as
                // the server returns them.
                view.respUploadFileMulti(fileBean.list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 单张图片上传
     */
    public void uploadFilePic(String filePath) {
        view.showProgress();
        List<MultipartBody.Part> params = new ArrayList<>();
        // A null or empty path adds no file part, yet the request is still sent with just the
        // token.
        if (!TextUtils.isEmpty(filePath)) {
            params.add(OkHttps.prepareFilePart(view.getContext(), "file", filePath));
        }
        Map<String, RequestBody> paramss = new HashMap<>();
        paramss.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFile(params, paramss);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean fileBean = response.body().getResult();
                // The single-file endpoint returns its path inside map rather than list, unlike
                // uploadFileMulti.
                view.respUploadFile(fileBean.map.path);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * seven_app_file_up  上传一个mp4文件
     */
    public void uploadFileMp4(String filePath) {
        // This builds a dedicated dialog on the base activity instead of using view.showProgress,
        // so the bar can show upload percentage. It cannot be dismissed with the back button.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);          // 设置水平进度条
        pdDialog.setTitle("视频文件");                                       // 设置对话框标题
        pdDialog.setMessage("正在上传中……");                                 // 设置对话框Message文字
        pdDialog.setIndeterminate(false);                                   // 设置对话框 是否显示进度
        pdDialog.setCancelable(false);                                      // 设置对话框 是否可以按退后按钮取消
        pdDialog.show();
        // The request is tagged with this presenter so OkGo can find it by tag. It posts the
        // token, the flag video "1" and the file itself as a multipart field named "file".
        OkGo.<String>post(F.BASE_URL + "/app/seven_app_file_up")
                .tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("video", "1")
                .params("file", new File(filePath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        pdDialog.cancel();
                        UploadMp4VO uploadMp4VO = Gsons.get().fromJson(response.body(), UploadMp4VO.class);
                        // Success is decided by the body's key being 1000, not by HTTP status.
                        // Otherwise the toast shows the HTTP message, not any text from the parsed
                        // body.
                        if (uploadMp4VO.key == 1000) {
                            view.respUploadFileMp4(uploadMp4VO.result.map.path);
                        } else {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // The fraction runs from 0 to 1 and is scaled to whole percent for the
                        // bar; for example, 0.437 becomes 43 after the int cast.
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish closes the dialog as well, so it is cancelled on both the
                        // success and error paths.
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        // The error toast shows the message of the exception carried in the OkGo
                        // response.
                        view.showToast(response.getException().getMessage());
                    }
                });
    }
}

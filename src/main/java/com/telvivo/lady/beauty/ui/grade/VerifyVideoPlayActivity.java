/*
 * Previews a recorded video passed in through a ProvinceRoleBean extra, then collects a
 * handwritten signature and runs a chain of uploads that ends in a role application request. The
 * signature popup opens once the video is prepared, or again from the sign button. A saved
 * signature is uploaded first. If the bean still lacks a video path or cover, a frame is taken as
 * the cover, then the cover and the video file are uploaded in turn. Every path that reaches the
 * submit step calls beginSubmitUp, and a successful submit deletes the local video and closes the
 * screen. Each step stores its server path into the shared mBean, which later steps read.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.FileUtils;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.ImageUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ProvinceRoleBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.bean.UploadMp4VO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.ConfirmLiveDialog;
import com.telvivo.lady.beauty.ui.dialog.NameSignaturePopup;
import com.telvivo.lady.beauty.widget.PlayView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyVideoPlayActivity extends LadyBaseActivity {

    RelativeLayout activityPlay;
    /**
     * Built lazily on the first popYesVerifyAlert call and reused, so repeated triggers show the
     * same popup instead of stacking new ones.
     */
    private BasePopupView basePopupView;
    /**
     * Carries the form data between the upload steps; fields filled by one response are read by
     * the next request and by the final submit.
     */
    private ProvinceRoleBean mBean;
    private TextView tv_sign;
    TextView tv_play;
    PlayView playView;
    /**
     * Local path of the recorded video, taken from the bean; it is played, used for the cover
     * frame, uploaded, and deleted on exit or success.
     */
    private String uri;
    /**
     * -1 means no saved position yet; onPause stores the player position here so onResume can seek
     * back to it.
     */
    private long playPostion = -1L;
    /**
     * Stays -1 until onPrepared reads the real length in milliseconds; onResume compares the saved
     * position against it.
     */
    private long duration = -1L;

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "录视频";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_verify_video_play);
        // If the extra is missing, mBean and uri stay null, and loadData then parses a null uri.
        Serializable objectExtra = getIntent().getSerializableExtra("KEY_BEAN");
        if (null != objectExtra) {
            mBean = ((ProvinceRoleBean) objectExtra);
            uri = mBean.videoFilePath;
        }

        initBaseActView();
        loadData();
    }

    @Override
    public void initBaseActView() {
        tv_sign = (TextView) Views.find(this, R.id.tv_sign);
        tv_sign.setOnClickListener(mOnClickListener);
        tv_play = (TextView) Views.find(this, R.id.tv_play);
        playView = (PlayView) Views.find(this, R.id.play_view);
        tv_play.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_sign) {
                popYesVerifyAlert();
            } else if (v.getId() == R.id.tv_play) {
                play();
            }
        }
    };

    public void loadData() {
        playView.setVideoURI(Uri.parse(uri));
        playView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to 1 ms rather than 0 and starting again makes the preview loop after
                // each completion.
                playView.seekTo(1);
                startVideo();
            }
        });
        playView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video's own dimensions are passed to PlayView before requestLayout, so the
                // view can size itself to the clip's aspect.
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                playView.setSizeH(videoHeight);
                playView.setSizeW(videoWidth);
                playView.requestLayout();
                duration = mp.getDuration();
                // Opening the signature popup here means it appears as soon as the video is ready,
                // which also pauses playback if it has already started.
                popYesVerifyAlert();
            }
        });
        // If the screen is already off when loading, the player is paused and the button label
        // reset to its not-playing state.
        boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
        if (!screenOn) {
            pauseVideo();
        }
    }

    /**
     * Back press lands here. The left button deletes the local recording and closes the screen,
     * and the right one returns to the signature popup.
     */
    public void popPauseAlert() {
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(this, "是否退出省代签名审核？", "我想退出", "签名审核", new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onLeft() {
                        FileUtils.deleteFile(uri);
                        finish();
                    }

                    @Override
                    public void onRight() {
                        popYesVerifyAlert();
                    }
                }))
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A positive saved position means the user had left mid-clip, so playback stays paused and
        // the button shows its not-playing label on return.
        if (playPostion > 0) {
            pauseVideo();
        }
        // Example: on first resume playPostion is -1, so the seek goes to 1 ms. Paused at 5000 of
        // a 12000 ms clip, the seek goes to 5000. A saved value of 12000 or more falls back to 1.
        playView.seekTo((int) (playPostion <= 0 || playPostion >= duration ? 1 : playPostion));
    }

    @Override
    protected void onPause() {
        super.onPause();
        playView.pause();
        // Read after pause so the stored position matches where the frame stopped.
        playPostion = playView.getCurrentPosition();
        pauseVideo();
    }

    @Override
    public void onBackPressed() {
        popPauseAlert();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        playView.stopPlayback();
    }

    /**
     * Paired with startVideo so the button text and selected state always follow the player state.
     */
    private void pauseVideo() {
        playView.pause();
        tv_play.setText("预览播放");
        tv_play.setSelected(false);
    }

    private void startVideo() {
        playView.start();
        tv_play.setText("预览停止");
        tv_play.setSelected(true);
    }

    /**
     * Toggles playback from the play button. A clip sitting exactly at its end is rewound to 0
     * first, so start plays it again instead of stopping at once.
     */
    private void play() {
        if (playView.isPlaying()) {
            pauseVideo();
        } else {
            if (playView.getCurrentPosition() == playView.getDuration()) {
                playView.seekTo(0);
            }
            startVideo();
        }
    }

    /**
     * Any playing preview is paused before the popup covers it. The popup cannot be closed by
     * outside touch, back or drag, so the user leaves only through its own callbacks.
     */
    public void popYesVerifyAlert() {
        if (playView.isPlaying()) {
            pauseVideo();
        }
        if (null == basePopupView) {
            basePopupView = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .enableDrag(false)
                    .hasShadowBg(true)
                    .asCustom(new NameSignaturePopup(this, new NameSignaturePopup.OnNameSignatureListener() {

                        @Override
                        public void signature(File file) {
                            // The signature image comes back as a file and its absolute path
                            // starts the upload chain.
                            uploadPicSign(file.getAbsolutePath());
                        }

                        @Override
                        public void fail(String message) {
                            showToast(message);
                        }
                    }));
        }
        // Guards against showing the same popup twice when both onPrepared and the sign button
        // fire.
        if (basePopupView.isShow()) {
            return;
        }
        basePopupView.show();
    }

    /**
     * Sends the signature as a multipart "files" part with the token as a text part. The call is
     * registered with retrofitCallAdd, and cancelled calls return early in both callbacks without
     * touching the UI.
     */
    public void uploadPicSign(String path) {
        showProgress();
        List<MultipartBody.Part> list = new ArrayList<>();
        MultipartBody.Part part = OkHttps.prepareFilePart(this, "files", path);
        list.add(part);
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // add another part within the multipart request
        RequestBody token = OkHttps.createPartFromString(AccountUtil.getInstance().getToken());
        params.put("token", token);

        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFileMulti(list, params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {

                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }

                // On success the result's list holds the uploaded paths, in the order read by
                // respUploadPicSign.
                UploadFileBean bean = response.body().getResult();
                List<UploadFileBean.MapBean> list = bean.list;
                respUploadPicSign(list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {

                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                showToast(t.getMessage());
            }
        });
    }

    /**
     * Maps list positions to bean fields. Position 0 becomes signPic and position 1 becomes
     * reasonImgPath, and later entries are ignored.
     */
    public void respUploadPicSign(List<UploadFileBean.MapBean> list) {
        for (UploadFileBean.MapBean mapBean : list) {
            int i = list.indexOf(mapBean);
            if (i == 0) {
                mBean.signPic = mapBean.path;
            } else if (i == 1) {
                mBean.reasonImgPath = mapBean.path;
            }
        }
        // Video and cover are uploaded only when either path is still empty. If both are already
        // set, the flow goes straight to submission.
        if (TextUtils.isEmpty(mBean.videoPath) || TextUtils.isEmpty(mBean.videoCover)) {
            beginMp4Upload();
        } else {
            beginSubmitUp();
        }
    }

    /**
     * Grabs a frame from the local video as the cover. Any exception, such as an unreadable file
     * or a null duration string failing parseInt, shows a toast and stops the chain before any
     * cover upload.
     */
    public void beginMp4Upload() {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();

            mediaMetadataRetriever.setDataSource(uri);

            // With no time argument the retriever returns a representative frame of the clip.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
            String extract = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Integer duration = Integer.parseInt(extract);

            uploadPicCover(ImageUtils.bitmapToFile(bitmap));
        } catch (Exception e) {
            showToast(e.getMessage());
            e.printStackTrace();
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Same request shape as the signature upload, but with a single "file" part and the uploadFile
     * endpoint. An empty path sends only the token.
     */
    public void uploadPicCover(String path) {
        showProgress();
        List<MultipartBody.Part> list = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            MultipartBody.Part part = OkHttps.prepareFilePart(this, "file", path);
            list.add(part);
        }
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // add another part within the multipart request
        RequestBody token = OkHttps.createPartFromString(AccountUtil.getInstance().getToken());
        params.put("token", token);

        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFile(list, params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {

                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }

                UploadFileBean bean = response.body().getResult();
                UploadFileBean.MapBean mapBean = bean.map;
                // The cover path is stored before the video upload starts, so the final submit can
                // read it.
                mBean.videoCover = mapBean.path;

                // Chains into the video upload only after the cover succeeded; any failure above
                // stops the whole sequence.
                uploadFileMp4(uri);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                showToast(t.getMessage());
            }
        });
    }

    /**
     * 上传Mp4
     *
     * @param uri
     */
    public void uploadFileMp4(String uri) {

        // A non-cancelable horizontal dialog shows upload progress, because this step goes through
        // OkGo instead of the Retrofit service.
        final ProgressDialog pdDialog = new ProgressDialog(this);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("视频文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        OkGo.<String>post(F.BASE_URL + "/app/seven_app_file_up").tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("video", "1")
                .params("file", new File(uri))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        pdDialog.cancel();
                        UploadMp4VO mp4VO = Gsons.get().fromJson(response.body(), UploadMp4VO.class);
                        // The body is parsed as JSON, and a key of 1000 is treated as success
                        // before reading the nested path.
                        if (mp4VO.key == 1000) {
                            respUploadFileMp4(mp4VO.result.map.path);
                        } else {
                            showToast(response.message());
                        }
                    }

                    // The fraction runs from 0 to 1 and is scaled to the dialog's 0 to 100 range,
                    // e.g. 0.42 becomes 42.
                    @Override
                    public void uploadProgress(Progress progress) {
                        //这里回调上传进度
                        pdDialog.setProgress((int) (100 * progress.fraction));
                    }

                    // Closes the dialog once the request ends, whether it succeeded or failed.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        showToast("视频上传失败");
                    }
                });
    }

    /**
     * An empty path stops the chain with a toast; otherwise the video path is saved and the submit
     * step runs.
     */
    public void respUploadFileMp4(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("未获取mp4地址");
            return;
        }
        mBean.videoPath = path;
        beginSubmitUp();
    }

    /**
     * 提交资源
     */
    public void beginSubmitUp() {

        showProgress();

        // provinceType is sent only for role types 1 and 3; for other types the value passed is
        // null.
        String role_type = null;
        if (mBean.role_type == 1 || mBean.role_type == 3) {
            role_type = mBean.provinceType + "";
        }
        Map<String, String> map = Datas.paramsOf(
                "signPic", mBean.signPic,
                "videoPath", mBean.videoPath,
                "videoCover", mBean.videoCover,
                "provinceType", role_type,
                "up_message", mBean.up_message,
                "role_type", mBean.role_type + "",
                "recommend_code", mBean.recommend_code,
                "up_reason_img", mBean.reasonImgPath,
                "token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody> call;
        // Picks the role_new_ceo endpoint when role_type equals 4.2, and role_province otherwise.
        // Both receive the same parameter map.
        if (mBean.role_type == 4.2f) {
            call = ServiceUtil.createService(APIService.class).role_new_ceo(map);
        } else {
            call = ServiceUtil.createService(APIService.class).role_province(map);
        }
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }

                // Only an HTTP success reaches this step; the response body is not inspected.
                respRoleProvince();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                retrofitCallRemove(call);
                dismissProgress();

                showToast(t.getMessage());
            }
        });
    }

    private void respRoleProvince() {
        // After a successful submit the local recording is deleted, an event is sent for other
        // screens, and the activity finishes.
        FileUtils.deleteFile(uri);
        DispatchEventBusUtils.sendMineClassConditionProvinceApply();
        finish();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }
}

/*
 * Shows one province-level upgrade application, passed in the intent as "KEY_BEAN", and lets the
 * reviewer reject or approve it. initBaseActView inflates the layout into the base container,
 * binds the views, wires the two verify buttons and then calls loadData to fill the video player,
 * avatar, proof image, role label, time and message. Rejecting asks for confirmation and calls
 * check_role_province with type 2. Approving first collects a signature image, uploads it in
 * uploadFileMulti, joins the returned paths in respUploadFileMulti and then calls
 * check_role_province with type 1. An accelerometer listener, registered in onResume and removed
 * in onPause, drives the player's auto fullscreen.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.ConfirmLiveDialog;
import com.telvivo.lady.beauty.ui.dialog.NameSignaturePopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassVerifyDetailActivity extends LadyBaseActivity {

    private JzvdStd myJzvdStd;
    SensorManager mSensorManager;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private View frameContent;

    @Override
    protected String getToolbarTitle() {
        // The back icon is set as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "申请详情";
    }
    @Override
    protected void initActivityView() {
        // Light status bar mode is applied before the base view setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    /**
     * No fragment is supplied; the screen content is inflated straight into fragmentContainer in
     * initBaseActView instead.
     */
    protected Fragment getFragment() {
        return null;
    }

    private ImageView img_fee;
    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_time;
    private TextView tv_msg;
    private RelativeLayout rl_status;


    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // If the extra is missing, mProBean stays null and mId stays 0, and loadData then leaves
        // every view empty.
        Serializable bean = getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mProBean = (ProvinceUpListVO.ListBean) bean;
            mId=mProBean.id;
        }

        // With a non-null root the layout is attached to fragmentContainer, so later lookups
        // through frameContent search inside that container.
        frameContent = View.inflate(this, R.layout.activity_class_verify_detail, (FrameLayout) Views.find(this, R.id.fragmentContainer));
        // The activity-wide lookup finds the player only because the inflate above has already
        // attached the layout.
        myJzvdStd = (JzvdStd) this.findViewById(R.id.jz_video);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // One listener instance is kept so that onPause can unregister exactly what onResume
        // registered.
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        img_fee = Views.find(frameContent, R.id.img_fee);
        img_icon = Views.find(frameContent, R.id.img_icon);
        tv_name = Views.find(frameContent, R.id.tv_name);
        tv_role = Views.find(frameContent, R.id.tv_role);
        tv_time = Views.find(frameContent, R.id.tv_time);
        tv_msg = Views.find(frameContent, R.id.tv_msg);
        rl_status = Views.find(frameContent, R.id.rl_status);
        // Hidden by default; loadData shows it only for applications whose status is 1.
        rl_status.setVisibility(View.GONE);


        Views.find(frameContent, R.id.tv_verify_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popNoVerifyAlert();
            }
        });

        Views.find(frameContent, R.id.tv_verify_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popYesVerifyAlert();
            }
        });

        // Runs last because it writes into every view bound above.
        loadData();
    }

    private ProvinceUpListVO.ListBean mProBean;

    private int mId;
    /**
     * Copies the fields of mProBean into the views; it does nothing when no bean came with the
     * intent.
     */
    public void loadData() {
        //初始化
        if (mProBean == null) {
            return;
        }
        //视频地址 ,标题 ,屏幕模式
        myJzvdStd.setUp(mProBean.video_path, mProBean.username, Jzvd.SCREEN_NORMAL);
        ImageDisplayUtil.displayImage(mProBean.videoCover, myJzvdStd.thumbImageView);
        ImageDisplayUtil.displayAvatarFormUrl(mProBean.user_head, img_icon);
        tv_name.setText(mProBean.username);
        ImageDisplayUtil.displayImage(mProBean.up_reason_img, img_fee);
        // Tapping the proof image opens the photo viewer with the same URL that was loaded into
        // it.
        img_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginPhotoViewActivity(ClassVerifyDetailActivity.this, mProBean.up_reason_img);
            }
        });

        // Only the values 2 and 1 have their own labels; any other provinceType, for example 0 or
        // 3, gets the plain province agent label.
        switch (mProBean.provinceType) {
            case 2:
                tv_role.setText("省级战略合作商");
                break;
            case 1:
                tv_role.setText("省级门店服务商");
                break;
            default:
                tv_role.setText("省级代理");
                break;
        }

        // create_time is handed to Date as milliseconds since the epoch before it is formatted.
        tv_time.setText(DateUtil.getDateYear3_1(new Date(mProBean.create_time)));
        tv_msg.setText(mProBean.up_message);

        // For example, status 1 shows the row and status 2 keeps it hidden.
        rl_status.setVisibility(mProBean.status==1?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The registration is repeated on every resume and balanced by the unregister in onPause,
        // so the sensor is not listened to while the screen is in the background.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        // Saved playback progress is cleared before playback is paused.
        Jzvd.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players when the activity goes away so that video resources do not outlive
        // the screen.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press, for example by leaving
        // fullscreen, and the activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Only the right-hand button acts; it sends a rejection (type 2) with no signature, while the
     * left button just closes the dialog.
     */
    public void popNoVerifyAlert() {
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(new ConfirmLiveDialog(this, "确定要拒绝申请吗？", "否", "是", new ConfirmLiveDialog.onBtnClickListener() {
                    @Override
                    public void onRight() {
                        check_role_province(mId,2,null);
                    }

                    @Override
                    public void onLeft() {
                    }
                }))
                .show();
    }

    /**
     * The signature popup cannot be closed by an outside touch, the back key or dragging, so
     * approval continues only through the listener below.
     */
    public void popYesVerifyAlert() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .enableDrag(false)
                .hasShadowBg(true)
                .asCustom(new NameSignaturePopup(this, new NameSignaturePopup.OnNameSignatureListener() {
                    @Override
                    public void signature(File imagePath) {
                        // The upload result is picked up in respUploadFileMulti, which then sends
                        // the approval.
                        uploadFileMulti(imagePath.getAbsolutePath());
                    }

                    @Override
                    public void fail(String message) {
                        showToast(message);
                    }
                }))
                .show();
    }

    /**
     * Both outcomes post the list-reload event before finishing, so the list screen reflects the
     * new state.
     */
    private void respCheckSuccess() {
        showToast("审核已通过");
        DispatchEventBusUtils.sendClassVerifyListReload();
        finish();
    }

    private void respCheckFail() {
        showToast("审核已拒绝");
        DispatchEventBusUtils.sendClassVerifyListReload();
        finish();
    }

    /**
     *
     * @param id
     * @param type       1 通过，2 拒绝
     * @param signPic    地址
     */
    public void check_role_province(int id,int type,String signPic) {

        // The progress indicator is dismissed in both callbacks unless the call was canceled.
        showProgress();

        // signPic is null on rejection and holds the uploaded signature path on approval.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + id,
                "type", "" + type,
                "signPic", signPic
                );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).check_role_province(params);
        // The call is registered with the base activity and removed again in each callback.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, retrofit2.Response<ApiResponseBody> response) {
                // A canceled call returns at once and does not touch the views.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                // On a non-2xx reply only the HTTP status message is shown and the screen stays
                // open for a retry.
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                // After the server message, type picks the closing toast: 1 leads to the approved
                // path and 2 to the rejected one. Both finish the activity.
                showToast(response.body().getMessage());
                if (type == 1) {
                    respCheckSuccess();
                } else {
                    respCheckFail();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A transport failure only dismisses the progress indicator; no message is shown
                // and the screen stays open.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
            }
        });

    }


    /**
     * Appends every returned path directly, with no separator, so a single uploaded file yields
     * exactly its own path as signPic.
     */
    public void respUploadFileMulti(List<UploadFileBean.MapBean> list) {
        StringBuilder stringBuilder=new StringBuilder();

        for (UploadFileBean.MapBean bean:list
        ) {
            stringBuilder.append(bean.path);
        }
        String signPic = stringBuilder.toString();
        // The approval (type 1) is sent only after the upload has returned a path list.
        check_role_province(mId, 1,signPic);

    }

    /**
     * The file goes up as a single multipart part named "files", and the token goes as a separate
     * text part.
     */
    public void uploadFileMulti(String filePath) {
        showProgress();

        List<MultipartBody.Part> imagePartList = new ArrayList<>();
        MultipartBody.Part icon = OkHttps.prepareFilePart(this, "files", filePath);
        imagePartList.add(icon);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));

        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFileMulti(imagePartList,params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, retrofit2.Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }

                UploadFileBean result = response.body().getResult();
                // A missing result or list counts as a failed upload: the server message is shown
                // and no approval is sent.
                if (result == null || result.list == null) {
                    showToast(response.body().getMessage());
                    return;
                }
                respUploadFileMulti(result.list);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                // Unlike the review call, an upload failure shows the throwable's message.
                showToast(t.getMessage());
            }
        });
    }


}

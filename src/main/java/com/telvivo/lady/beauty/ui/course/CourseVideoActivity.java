/*
 * Shows one course: the id passed in the launching Intent is sent with the account token in a
 * course detail request, and a non-null reply fills the view count, title, description and a
 * JzvdStd player whose cover comes from listPic or else from the imagePath JSON. The content area
 * stays invisible until that reply arrives. Between onResume and onPause an accelerometer listener
 * drives Jzvd's automatic fullscreen, and playback is resumed or paused along with the activity.
 * onDestroy releases all players, and back presses go to Jzvd first.
 */
package com.telvivo.lady.beauty.ui.course;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.ImagePathBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseVideoActivity extends LadyBaseActivity{

    /**
     * Course id from the "key_id" extra; it defaults to 0 when the extra is missing, and that 0 is
     * still sent in the request.
     */
    private int mId;
    private View frameContent;
    private TextView tv_title;
    private TextView num;
    private TextView tv_info;
    private JzvdStd myJzvdStd;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;
    SensorManager mSensorManager;
    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "详情";
    }
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }


    @Override
    public void initBaseActView() {
        super.initBaseActView();
        mId = getIntent().getIntExtra("key_id", 0);
        // With a non-null root, View.inflate attaches the layout and returns that root, so
        // frameContent is the fragmentContainer itself. Because getFragment returns null, this
        // layout is what the container holds, and hiding it blanks the area until respCourseDetail
        // shows it again.
        frameContent = View.inflate(CourseVideoActivity.this, R.layout.activity_course_video,
                (FrameLayout) Views.find(CourseVideoActivity.this, R.id.fragmentContainer));
        frameContent.setVisibility(View.INVISIBLE);
        num = Views.find(frameContent, R.id.num);
        tv_title = Views.find(frameContent, R.id.tv_title);
        tv_info = Views.find(frameContent, R.id.tv_info);
        // Looked up on the activity rather than on frameContent; this works only because the
        // layout was attached to the container just above.
        myJzvdStd = findViewById(R.id.jz_video);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        loadData();
    }


    public void loadData() {
        course_detail(mId);
    }

    public void respCourseDetail(CourseDetailVO body){
        // A missing result leaves the content hidden and shows no message.
        if (body == null || body.data == null) {
            return;
        }
        frameContent.setVisibility(View.VISIBLE);
        String videoPath = body.data.videoPath;
        String title = body.data.title;
        String content = body.data.content;
        num.setText("浏览量：" + body.data.watchNum);
        tv_title.setText(title);
        tv_info.setText(content);
        myJzvdStd.setUp(videoPath,
                body.data.typeName, 0);
        // Cover choice: a non-empty listPic wins; otherwise imagePath is parsed as JSON into
        // ImagePathBean and its url is used; with both empty, no cover is set.
        if(!TextUtils.isEmpty(body.data.listPic)){
            ImageDisplayUtil.displayImage(body.data.listPic, myJzvdStd.thumbImageView);
        } else if(!TextUtils.isEmpty(body.data.imagePath)){
            ImagePathBean bean = Gsons.get().fromJson(body.data.imagePath, ImagePathBean.class);
            if(bean == null){
                return;
            }
            ImageDisplayUtil.displayImage(bean.url, myJzvdStd.thumbImageView);
        }
    }


    public void course_detail(int id) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", "" + id);
        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // A call cancelled through the activity's tracked-call list is dropped without
                // touching any view; otherwise it is untracked before its result is handled.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                respCourseDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                showToast(t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause keeps accelerometer events flowing to the
        // fullscreen listener only while the activity is in front.
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.clearSavedProgress(CourseVideoActivity.this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returning true means the player consumed the press, so the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}

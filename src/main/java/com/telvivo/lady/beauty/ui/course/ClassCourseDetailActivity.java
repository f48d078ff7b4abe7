/*
 * Shows one course passed in the launch intent as a serialized list item. It plays the course
 * video in a JiaoZi player, fills in the title, speaker, duration and point cost, and puts a lock
 * view over the content until the user signs up. Tapping the lock queries the user's points, then
 * respMineIntegral compares them with the course cost to pick a dialog path, and a confirmed
 * sign-up calls payCourse, whose success clears the lock. The player follows the activity
 * lifecycle: the accelerometer listener for auto fullscreen is registered in onResume and removed
 * in onPause, and all videos are released in onDestroy.
 */
package com.telvivo.lady.beauty.ui.course;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.CourseScoreNeedPop;
import com.telvivo.lady.beauty.ui.dialog.CourseScoreRechargePop;
import com.telvivo.lady.beauty.ui.dialog.PayCoursePopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.widget.JiaoziVideoView;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程详情
 */
public class ClassCourseDetailActivity extends LadyBaseActivity {
    /**
     * Root of the inflated detail layout; the text and image views below are looked up inside it.
     */
    private View frameContent;
    /**
     * Course passed in under KEY_BEAN; null when the extra is absent, in which case loadData and
     * respMineIntegral return early.
     */
    private StuCourseListVO.ListBean mCourseBean;
    /**
     * Course id copied from the bean and sent as courseId on sign-up; left at 0 when there is no
     * bean.
     */
    private int mId;
    private JiaoziVideoView myJzvdStd;
    private ImageView img_icon;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_time;
    private TextView tv_stu_num;
    private TextView tv_integral;
    private TextView tv_integral_unit;
    private View view_lock;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;//处理重力感应
    SensorManager mSensorManager;
    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "课程详情";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // The extra must be a StuCourseListVO.ListBean; any other Serializable would fail the cast
        // below.
        Serializable serializable = getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mCourseBean = (StuCourseListVO.ListBean) serializable;
            mId=mCourseBean.id;
        }
        // The layout is attached to fragmentContainer directly by inflate; getFragment below
        // returns null for this screen.
        frameContent = View.inflate(this, R.layout.activity_class_course_detail, (FrameLayout) Views.find(this, R.id.fragmentContainer));
        // The player is found through the activity rather than frameContent, which works because
        // the inflated layout is already attached.
        myJzvdStd =  findViewById(R.id.jz_video);


        // The sensor manager and listener are created once here and reused by every onResume and
        // onPause.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        img_icon = Views.find(frameContent,R.id.img_icon);
        tv_title = Views.find(frameContent,R.id.tv_title);
        tv_name = Views.find(frameContent,R.id.tv_name);
        tv_role = Views.find(frameContent,R.id.tv_role);
        tv_time = Views.find(frameContent,R.id.tv_time);
        tv_stu_num = Views.find(frameContent,R.id.tv_stu_num);
        tv_integral = Views.find(frameContent,R.id.tv_integral);
        tv_integral_unit = Views.find(frameContent,R.id.tv_integral_unit);
        view_lock = Views.find(frameContent,R.id.view_lock);
        // Runs only after every view field is assigned, since loadData writes to them.
        loadData();
    }

    /**
     * Binds mCourseBean to the views and wires the lock view; without a bean it does nothing, so
     * the lock then has no click handler.
     */
    public void loadData() {
        if (null == mCourseBean) {
            return;
        }

        String video_url  =mCourseBean.video_url;
        String video_title = mCourseBean.title;
        myJzvdStd.setUp(video_url,video_title , 0);
        // The listener only logs seek and completion events; no other playback state is tracked.
        myJzvdStd.setOnJiaoziVideoViewListener(new JiaoziVideoView.OnJiaoziVideoViewListener() {
            @Override
            public void onSeekComplete() {
                LogUtil.LogD("onSeekComplete");
            }

            @Override
            public void onAutoCompletion() {
                LogUtil.LogD("onAutoCompletion");
            }
        });

        ImageDisplayUtil.displayImage(mCourseBean.video_cover, myJzvdStd.thumbImageView);
        tv_title.setText(mCourseBean.title);
        // video_time is converted to an integer and formatted by DateUtil.change for the duration
        // label.
        tv_time.setText("课程时长  "+  DateUtil.change(DateUtil.isInteger(mCourseBean.video_time)));
        tv_integral.setText(mCourseBean.integral);
        ImageDisplayUtil.displayAvatarFormUrl(mCourseBean.speak_img,img_icon);
        tv_name.setText(mCourseBean.speak_user);
        // A cost that parses to 0 replaces the number set above with 免费 and hides the unit. For
        // example, "0" shows 免费 with no unit, while "20" shows 20 followed by the unit.
        float value = DateUtil.isFloat(mCourseBean.integral);
        tv_integral.setText(value ==0 ? "免费" :mCourseBean.integral);
        tv_integral_unit.setVisibility(value ==0 ? View.GONE:View.VISIBLE);
        // The lock view covers the content only while is_lock is 0; any other value, such as the 2
        // set by respPayCourse, hides it.
        view_lock.setVisibility(mCourseBean.is_lock != 0 ? View.GONE : View.VISIBLE);

        view_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the lock starts the sign-up flow by fetching the user's points first.
                user_integral_history_list();
            }
        });
    }



    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the accelerometer listener active
        // only while the screen is in front.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Resumes the playback that goOnPlayOnPause paused in onPause.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so playback does not outlive the activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press, for example by leaving fullscreen, the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 用户积分查询结果
     */
    public void respMineIntegral(String chargeType) {
        // Chooses a dialog from chargeType, which holds the user's point balance as text, and the
        // course cost. There are three paths: a free course, a balance below the cost, and a
        // balance that covers the cost.
        if (null == mCourseBean) {
            return;
        }

        //用户积分
        double userIntegralNum = DateUtil.isDouble(chargeType);
        double courseIntegralNum = DateUtil.isDouble(mCourseBean.integral);  //需要积分

        // Free course path, where the user's balance is not checked. For example, total_num "10"
        // and userNum "7" give 3 places, which are passed to PayCoursePopup as the limit; "10" and
        // "10" give 0, so only a toast is shown.
        if (courseIntegralNum==0){ //免费
            int surplusNum = DateUtil.isInteger(mCourseBean.total_num) - DateUtil.isInteger(mCourseBean.userNum);
            if(surplusNum<=0){
                showToast("报名已满");
                return;
            }
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .asCustom(new PayCoursePopup(this, surplusNum, mCourseBean.integral, new PayCoursePopup.OnPayCoursePopupListener() {
                        @Override
                        public void onEdit(int num, String phone) {
                            // An empty phone sends nothing; payCourse is only called with a
                            // contact value.
                            if (TextUtils.isEmpty(phone)) {
                                return;
                            }
                            payCourse(mId, num, phone);
                        }
                    }))
                    .show();

        }else if (userIntegralNum < courseIntegralNum) {
            // A balance below the cost, such as 50 against 80, offers a recharge dialog that opens
            // the points page instead of signing up.
            new XPopup.Builder(this).hasShadowBg(true)
                    .asCustom(new CourseScoreRechargePop(this, "很抱歉，您的积分不足！",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPageDispatch.beginMineCourseScoreActivity(ClassCourseDetailActivity.this);
                                }
                            })).show();
        } else {
            // A balance that covers the cost, such as 100 against 80, first shows the required
            // points. Confirming there rechecks the free places and then opens the same sign-up
            // popup as the free path.
            new XPopup.Builder(this)
                    .hasShadowBg(true)
                    .asCustom(new CourseScoreNeedPop(this, mCourseBean.integral, "报名该课程所需积分", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Places are counted again on confirm, from the same bean fields as
                            // the free path.
                            int surplusNum = DateUtil.isInteger(mCourseBean.total_num) - DateUtil.isInteger(mCourseBean.userNum);
                            if(surplusNum<=0){
                                showToast("报名已满");
                                return;
                            }
                            new XPopup.Builder(ClassCourseDetailActivity.this)
                                    .hasShadowBg(true)
                                    .asCustom(new PayCoursePopup(ClassCourseDetailActivity.this, surplusNum, mCourseBean.integral, new PayCoursePopup.OnPayCoursePopupListener() {
                                        @Override
                                        public void onEdit(int num, String phone) {
                                            if (TextUtils.isEmpty(phone)) {
                                                return;
                                            }
                                            payCourse(mId, num, phone);
                                        }
                                    }))
                                    .show();

                        }
                    }))
                    .show();

        }
    }


    /**
     * 获取积分
     */
    public void user_integral_history_list() {
        // Progress is shown here and dismissed in both callbacks unless the call was cancelled.
        showProgress();

        // Only the first page of one record is requested; the point balance is read from
        // result.data.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "pageNum", "" + 1
                , "pageSize", "" + 1
        );

        Call<ApiResponseBody<RespCourseIntegralVo>> call = ServiceUtil.createService(APIService.class).user_integral_history_list(map);
        // The call is tracked by the activity and removed again in whichever callback runs, if the
        // call was not cancelled.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespCourseIntegralVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespCourseIntegralVo>> call, Response<ApiResponseBody<RespCourseIntegralVo>> response) {
                // A cancelled call returns at once, leaving the views and progress untouched.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                // The result's data field is passed to respMineIntegral as the balance string.
                RespCourseIntegralVo result = response.body().getResult();
                // Exceptions while reading the result or building the dialogs end in a retry toast
                // instead of propagating.
                try {
                    respMineIntegral(result.data);
                }catch (Exception e){
                    showToast("操作失败，请重试");
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespCourseIntegralVo>> call, Throwable t) {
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
     * 报名课程成功
     */
    public void respPayCourse() {
        // Marks the bean as signed up with 2, a value loadData treats as unlocked, and hides the
        // lock at once without reloading.
        mCourseBean.is_lock = 2;
        view_lock.setVisibility(View.GONE);
    }
    /**
     * 报名课程
     */

    public void payCourse(int courseId,int num,String phone) {
        showProgress();

        // The phone is sent as commend, and the count chosen in the popup is sent as num.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "commend", phone        //联系方式
                , "num", "" + num//报名人数
                , "courseId", "" + courseId
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).payCourse(map);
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

                // Any successful HTTP status counts as signed up; the response body is not
                // inspected.
                showToast("已报名");
                respPayCourse();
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
    /**
     * Time of the last accepted scan_course call in milliseconds; it starts at 0, so the first
     * call always passes.
     */
    long millionTime;
    public void scan_course(String cardNo) {
        // Calls within 5000 ms of the last accepted one are dropped. For example, if a call is
        // accepted at t, a call at t+3000 is ignored and one at t+6000 goes through.
        if ( System.currentTimeMillis() - millionTime < 5000) {
            return;
        }
        // The timestamp is updated before the request is sent, so even a failed request blocks
        // retries for five seconds.
        millionTime = System.currentTimeMillis();

        // cardNo is sent to the server as code.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "code",cardNo
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).scan_course(map);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                // On success nothing on screen changes; only failures produce a toast.
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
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
}

/*
 * Records a short verification video with Android's legacy Camera and MediaRecorder APIs while a
 * server-supplied background audio clip plays, then hands the file to a playback screen. Setup
 * reads the intent extras, wires the views and calls get_index, which fetches the audio URL, a
 * prompt text and two second thresholds. The surface callback opens the camera preview. A tap on
 * play runs clickRecord and startRecord, and a chronometer tick shows the prompt after rolePTime
 * and ends recording at rolePTimeEnd. The shared flagRecord flag gates endRecord, the back button
 * and the orientation listener, and that listener sets the rotationRecord value that startRecord
 * uses for the video orientation hint.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.FileUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ProvinceRoleBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.ConfirmLiveDialog;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyVideoRecordActivity extends LadyBaseActivity implements SurfaceHolder.Callback {

    /**
     * Prompt text from get_index. The tick listener shows it once elapsed seconds reach rolePTime.
     */
    private String        backWord;
    SurfaceView           cameraShowView;
    Chronometer           videoTime;
    private TextView      tv_complete,tv_retry,tv_play,tv_stop,tv_word;
    private RelativeLayout rl_recording;
    /**
     * URL of the background audio from get_index. If it is empty, the activity finishes before any
     * recording.
     */
    private String backMusic;
    /**
     * Bean passed in the intent. endRecord writes the finished video path into it before opening
     * the playback screen.
     */
    private ProvinceRoleBean mProvinceRoleBean;
    private SurfaceHolder surfaceHolder;//SurfaceHolder是抽象接口
    private Camera        camera;//相机类
    private MediaRecorder recorder;//媒体录制
    private File          videoFile;//视频文件
    /**
     * Created with the activity and released and nulled in onDestroy. startRecordUI calls it
     * without a null check, so recording must not begin after destruction.
     */
    private MediaPlayer   musicPlayer = new MediaPlayer();
    private int           flashType;//是否开启闪光灯
    private OrientationEventListener orientationEventListener;
    private int mId;
    /**
     * True when endRecordUI paused the music. The next startRecordUI then rewinds to the start
     * instead of resuming.
     */
    private boolean isStopped;
    /**
     * Defaults in seconds, replaced by get_index: when the prompt appears and when recording stops
     * on its own.
     */
    private int rolePTime = 10;
    private int rolePTimeEnd = 20;
    /**
     * Time of the last accepted retry tap, used for the 1200 ms debounce.
     */
    private long milltionTime;
    /**
     * 拍摄的最优尺寸
     */
    public static final int SIZE_1    = 640;

    /**
     * Together with SIZE_1 this gives the 640x480 back-camera preview size and the recorded video
     * size.
     */
    public static final int SIZE_2    = 480;

    /**
     * frontOri is the raw sensor orientation of camera id 1. frontRotate is the preview rotation
     * that frontCameraRotate derives from it.
     */
    private int frontOri;
    private int frontRotate;

    /**
     * 设置相机拍摄的角度，即可以将倒置的录制正视化
     */
    private int rotationRecord = 90;
    /**
     * rotationFlag is the angle the controls are turned to (0, 90 or 270). rotationRecord is the
     * matching orientation hint: 90, 0 or 180.
     */
    private int rotationFlag = 90;
    /**
     * 设置前后置摄像头
     */
    private int cameraType = 1;
    /**
     * cameraType is the id opened by initCamera. cameraFlag picks which facing switchCamera looks
     * for next: 0 for back, 1 for front.
     */
    private int cameraFlag = 0;
    private boolean flagRecord =false;
    /**
     * Whole seconds read from the chronometer text on each tick. The complete button compares it
     * with rolePTimeEnd.
     */
    private int mSecondTime;

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect whenever the base class asks for the title.
        setBackNavigationIcon();
        return "录视频";
    }

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_verify_video_record);
        // Reads the extras before initBaseActView and loadData, because the click and network code
        // depend on mProvinceRoleBean.
        mId = getIntent().getIntExtra("key_id",0);
        Serializable object = getIntent().getSerializableExtra("KEY_BEAN");
        if (object!= null){
            mProvinceRoleBean = (ProvinceRoleBean) object;
        }
        initBaseActView();
        loadData();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiOptions = Build.VERSION.SDK_INT >= 19
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private void initMusicPlayer(){
        if(TextUtils.isEmpty(backMusic)) return;
        try {
            // prepare() is synchronous and blocks until the remote source is ready. Any failure is
            // only printed, so the player can stay unprepared.
            musicPlayer.setDataSource(backMusic);
            musicPlayer.setLooping(false);
            musicPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initBaseActView() {
        cameraShowView = Views.find(this,R.id.camera_show_view);
        videoTime = Views.find(this,R.id.video_time);
        tv_retry = Views.find(this,R.id.tv_retry);
        tv_retry.setOnClickListener(mOnClickListener);
        tv_complete = Views.find(this,R.id.tv_complete);
        tv_complete.setOnClickListener(mOnClickListener);
        tv_stop = Views.find(this,R.id.tv_stop);
        tv_stop.setOnClickListener(mOnClickListener);
        tv_play = Views.find(this,R.id.tv_play);
        tv_play.setOnClickListener(mOnClickListener);
        rl_recording = Views.find(this,R.id.rl_recording);
        tv_word = Views.find(this,R.id.tv_word);
        tv_word.setVisibility(View.GONE);
        SurfaceHolder holder = cameraShowView.getHolder();
        holder.addCallback(this);
        // PUSH_BUFFERS is the surface type the legacy Camera preview needs on old API levels.
        // Newer ones ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//支持自己提供的数组
        // Registers the orientation listener only after the views exist, because its animation
        // rotates those views.
        rotationUIListener();
    }

    public void loadData() {
        tv_play.setVisibility(View.VISIBLE);
        // Starts in idle state: the play button is shown and the recording controls are hidden
        // until startRecordUI.
        rl_recording.setVisibility(View.GONE);
        get_index();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any recording in progress without opening the playback screen.
        pauseRecord(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background rebuilds the activity, which reopens the camera through
        // a new surface and fetches the index data again.
        this.recreate();
    }

    private void pauseRecord(boolean jumpToPlay) {
        try {
            // Does nothing unless a recording is running. The flash is turned off only for camera
            // id 0.
            if (flagRecord) {
                endRecord(jumpToPlay);
                if (camera != null) {
                    if (cameraType == 0) {
                        // The camera was unlocked for MediaRecorder, so it must be locked again
                        // before its parameters can be changed.
                        camera.lock();
                        FlashLogic(camera.getParameters(), 0, true);
                        camera.unlock();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        if (musicPlayer != null){
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While recording, back asks for confirmation instead of leaving at once.
        if (flagRecord){
            popPauseAlert();
            return;
        }else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id. tv_play){
                clickRecord();
            }else if (v.getId() == R.id.tv_retry){
                // Ignores a retry tap within 1200 ms of the last accepted one. milltionTime starts
                // at 0, so the first tap always passes.
                if (System.currentTimeMillis() - milltionTime <= 1200) {
                    return;
                }
                milltionTime = System.currentTimeMillis();
                recreate();
            }else if (v.getId() == R.id.tv_complete){
                // With the defaults, completing is refused until 20 seconds have been counted.
                // After that, clickRecord toggles the recording state.
                if (mSecondTime<rolePTimeEnd) {
                    showToast("请先完成视频录制！");
                    return;
                }
                clickRecord();
            }else if (v.getId() == R.id.tv_stop) {
                onBackPressed();
            }
        }
    };

    public void popPauseAlert() {
        ConfirmLiveDialog dialog = new ConfirmLiveDialog(this, "是否停止录像？", "我再想想", "立即停止", new ConfirmLiveDialog.onBtnClickListener() {
            @Override
            public void onRight() {
                // Finishing triggers onPause, which ends the recording through pauseRecord(false),
                // so no playback screen opens.
                VerifyVideoRecordActivity.this.finish();
            }

            @Override
            public void onLeft() {

            }
        });
        new XPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(dialog)
                .show();
    }

    //首次创建时执行
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        // The camera can only start previewing once the surface exists, so opening is deferred to
        // this callback.
        initCamera(cameraType,false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // If the surface goes away during recording, the video is still finalized and passed to
        // playback before the camera is released.
        endRecord(true);
        releaseCamera();
    }

    private void startRecordUI() {
        tv_word.setVisibility(View.GONE);
        tv_play.setVisibility(View.GONE);
        rl_recording.setVisibility(View.VISIBLE);
        if (isStopped) {
            // Music paused by endRecordUI restarts from the beginning. Otherwise start() begins
            // from the prepared position.
            musicPlayer.seekTo(0);
            musicPlayer.start();
            isStopped = false;
        } else {
            musicPlayer.start();
            isStopped = false;
        }
        // Plays the background audio at 10% on both channels.
        musicPlayer.setVolume(0.1f, 0.1f);
    }

    private void endRecordUI() {
        tv_word.setVisibility(View.GONE);
        tv_play.setVisibility(View.VISIBLE);
        rl_recording.setVisibility(View.GONE);
        //pause music
        if (musicPlayer != null){
            if (musicPlayer.isPlaying()) {
                isStopped = true;
                musicPlayer.pause();
            }
        }
    }

    private void clickRecord() {
        // Toggles the recording state. The chronometer and its tick listener are set up only when
        // startRecord returns true.
        if (!flagRecord) {
            if (startRecord()) {
                startRecordUI();
                // Resets the chronometer base to now, so its text, and mSecondTime derived from
                // it, count from zero.
                videoTime.setBase(SystemClock.elapsedRealtime());
                videoTime.start();
                videoTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        String chronometerStr = getChronometerSeconds(chronometer);
                        mSecondTime = DateUtil.isInteger(chronometerStr);
                        // Once the elapsed time reaches rolePTime (10 s by default), the prompt
                        // text appears.
                        if (mSecondTime>=rolePTime && !TextUtils.isEmpty(backWord)){
                            tv_word.setVisibility(View.VISIBLE);
                            tv_word.setText(backWord);
                        }
                        // Stops at rolePTimeEnd (20 s by default). The flagRecord check keeps
                        // later ticks from calling endRecord again.
                        if (mSecondTime>=rolePTimeEnd && flagRecord){
                            endRecord(true);
                        }
                    }
                });
            }
        } else {
            endRecord(true);
        }
    }


    private void rotationUIListener(){
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Orientation changes are ignored during recording, and startRecord also disables
                // the listener, so the hint stays fixed for the whole file.
                if (!flagRecord) {
                    // A device angle of 0 to 30 or 330 and up counts as portrait: the controls
                    // turn to 0 and the hint is 90. The value -1 for an unknown angle matches none
                    // of the branches.
                    if (orientation >= 0 && orientation <= 30 || orientation >= 330) {
                        if (rotationFlag != 0) {
                            rotationAnimation(rotationFlag, 0);
                            rotationRecord = 90;
                            rotationFlag = 0;
                        }
                    } else if (orientation >= 230 && orientation <= 310) {
                        if (rotationFlag != 90) {
                            rotationAnimation(rotationFlag, 90);
                            rotationRecord = 0;
                            rotationFlag = 90;
                        }
                    } else if (orientation > 30 && orientation < 95) {
                        if (rotationFlag != 270) {
                            rotationAnimation(rotationFlag, 270);
                            rotationRecord = 180;
                            rotationFlag = 270;
                        }
                    }
                }
            }
        };
        orientationEventListener.enable();
    }


    /**
     * 旋转动画
     */
    private void rotationAnimation(int fromDegrees, int toDegrees){
        // Animates from the old angle to the new one over 300 ms. For example, going from 90 to
        // 270 passes through every angle in between.
        ValueAnimator rotationAnimator = ValueAnimator.ofInt(fromDegrees, toDegrees);
        rotationAnimator.setDuration(300L);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int)animator.getAnimatedValue();
                videoTime.setRotation(value);
                tv_complete.setRotation(value);
                tv_retry.setRotation(value);
                tv_stop.setRotation(value);
                tv_play.setRotation(value);
            }
        });
        rotationAnimator.start();
    }

    private void doStartSize(){
        int widthPixels = DeviceUtil.getScreenWidth(this);
        DeviceUtil.getScreenHeight(this);
        int width = widthPixels;
        int height = width * SIZE_1 / SIZE_2;
        DeviceUtil.setViewSize(cameraShowView,width,height);
    }

    @SuppressWarnings("deprecation")
    private void initCamera(int cameraId,boolean isSwitch){
        // Releases any open camera first, because Camera.open fails while the same camera is still
        // held.
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(cameraId);  //打开相机
            if (camera == null){
                showCameraPermission();
                return;
            }
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();//获取相机各项配置
            // Only the back camera gets the 640x480 preview size and continuous focus. The front
            // camera keeps its default parameters.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK){
                parameters.setPreviewSize(SIZE_1, SIZE_2);  //设置预览像素大小
                parameters.setFocusMode("continuous-picture");// 实现连续自动对焦
                camera.cancelAutoFocus();//取消自动对焦
            }
            camera.setParameters(parameters);
            //开启或关闭闪光灯
            FlashLogic(camera.getParameters(),flashType,isSwitch);
            //旋转角度
            if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT){
                frontCameraRotate();
                camera.setDisplayOrientation(frontRotate);
            }else {
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // Unlocking hands the camera to MediaRecorder, which needs an unlocked camera before
            // setCamera. Methods that later change parameters must lock it first.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
    }


    private boolean startRecord(){
        // Reopens the camera before every recording so the flash setting and orientation are
        // applied fresh.
        initCamera(cameraType,true);
        if (recorder == null) recorder = new MediaRecorder();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && camera != null && recorder!= null) {
            try {
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频源
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//视频源
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//视频输出格式
                recorder.setVideoFrameRate(15);//视频帧频率
                recorder.setVideoSize(SIZE_1, SIZE_2);//視頻尺寸
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频编码
                // 900*1024 gives a video bitrate of 921,600 bits per second.
                recorder.setVideoEncodingBitRate(900*1024);
                int orientation = 0;
                // For the front camera, the hint is derived from frontOri. With frontOri 270: a
                // hint of 180 stays 180, a hint of 0 gives 270-270 = 0, and a hint of 90 gives
                // 270. The back camera uses rotationRecord directly.
                if (rotationRecord == 180) orientation = 180;
                else if (rotationRecord == 0) orientation = 270 - frontOri;
                else orientation = frontOri;
                recorder.setOrientationHint(cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT?orientation:rotationRecord);
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
                // videoDir sets videoFile as a side effect. If file creation fails, videoFile
                // keeps its earlier value.
                videoDir();
                if (videoFile != null){
                    recorder.setOutputFile(videoFile.getPath());
                    recorder.prepare();//prepare()准备
                    recorder.start();
                    orientationEventListener.disable();
                    // flagRecord becomes true only after recorder.start(), so endRecord treats a
                    // recorder that was only configured as not recording.
                    flagRecord = true;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the recorder is dropped and the partial file deleted, so the next
                // attempt builds a new recorder.
                recorder.reset();
                recorder.release();
                recorder = null;
                showCameraPermission();
                if (videoFile != null) {
                    FileUtils.deleteFile(videoFile.getPath());
                }
                return false;
            }
        }
        camera = null;
        recorder = null;
        showCameraPermission();
        return false;
    }


    private void endRecord(boolean jumpToPlay){
        // The guard lets the tick listener, the stop button, onPause and surfaceDestroyed all call
        // this safely. Only the first call does the work.
        if(!flagRecord) return;
        flagRecord = false;
        try {
            if (recorder != null) {
                // MediaRecorder.stop throws if no valid data was recorded. The catch then deletes
                // the file and nulls videoFile, so no navigation happens.
                recorder.stop();//结束录制
                recorder.reset();//重置
                recorder.release();//释放资源
                // Re-enables orientation tracking, which startRecord disabled, for the next
                // recording.
                orientationEventListener.enable();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            orientationEventListener.enable();
            if (videoFile != null) {
                FileUtils.deleteFile(videoFile.getPath());
                videoFile = null;
            }
        }

        videoTime.stop();
        // Resets the base so the chronometer display returns to zero for a later attempt.
        videoTime.setBase(SystemClock.elapsedRealtime());
        endRecordUI();
        // Moves to playback only when asked and only when a file survived the stop. The bean then
        // carries the absolute path.
        if (jumpToPlay && videoFile != null){
            mProvinceRoleBean.videoFilePath = videoFile.getAbsolutePath();
            AppPageDispatch.beginVerifyVideoPlayActivity(this,mProvinceRoleBean);
            finish();
        }
    }


    public void clickFlash(){
        if (camera == null){
            return;
        }
        camera.lock();
        Camera.Parameters parameters = camera.getParameters();
        // Toggles flashType between 0 and 1 without touching the hardware, because isSet is false.
        // The next startRecord applies the value.
        if (flashType == 0){FlashLogic(parameters,1,false);}
        else {FlashLogic(parameters,0,false);}
        camera.unlock();
    }

    private void releaseCamera() {
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();//停止预览
                // The camera is normally unlocked for MediaRecorder, so it is locked back before
                // release.
                camera.lock();
                camera.release();//释放资源
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void FlashLogic(Camera.Parameters parameters,int flash,boolean isSet){
        // Always records the requested mode in flashType. It writes FLASH_MODE_OFF or TORCH to the
        // camera only when isSet is true, and the camera must then be locked.
        flashType = flash;
        if (flash == 0){
            if (isSet){
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }else {
            if (isSet){
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    public void switchCamera(){
        //确定是前置摄像机还是后置摄像机
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Scans the camera ids for the first one facing the way cameraFlag asks for: 1 wants front
        // and 0 wants back. The first exception stops the scan.
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0;i < numberOfCameras; i++){
            try {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraFlag == 1){
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                        frontCameraRotate();
                        switchCameraLogic(i,0,frontRotate);
                        return;
                    }
                }else {
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                        switchCameraLogic(i,1,90);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private void switchCameraLogic(int camera,int flag,int ori){
        // Locks first so releaseCamera can release a camera that MediaRecorder had unlocked.
        if(this.camera != null)
            this.camera.lock();
        endRecordUI();
        releaseCamera();
        this.camera = Camera.open(camera);
        try {
            this.camera.setDisplayOrientation(ori);
            this.camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraFlag = flag;
        // Switching resets flashType to off without applying it to the new camera.
        FlashLogic(this.camera.getParameters(),0,false);
        this.camera.startPreview();
        // cameraType becomes the camera index that was found, so later initCamera calls reopen the
        // same camera.
        cameraType = camera;
        this.camera.unlock();
    }
    /**
     * 前置摄像头90度旋转问题
     */
    private void frontCameraRotate(){
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Always reads the info of camera id 1, whatever camera is open.
        Camera.getCameraInfo(1, info);
        int rotation = getDisplayRotation(this);
        int displayOrientation;
        if (info.facing == 1) {
            // The front camera is mirrored, so the sum is negated. With sensor orientation 270 and
            // display rotation 0: (270+0)%360 = 270, then (360-270)%360 = 90.
            displayOrientation = (info.orientation + rotation) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        // back-facing
        } else {
            // For a back-facing id: with orientation 90 and rotation 0, (90-0+360)%360 = 90.
            displayOrientation = (info.orientation - rotation + 360) % 360;
        }
        frontOri = info.orientation;
        frontRotate = displayOrientation;
    }
    private int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Maps the display rotation constants 0 to 3 to 0, 90, 180 and 270 degrees. Any other
        // value gives 0.
        switch (rotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                break;
        }
        return 0;
    }
    private void showCameraPermission(){
        Toast.makeText(this, "您没有开启相机权限或者录音权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * 视频录制存放路径
     */
    public String videoDir() {
        File dir =  getExternalFilesDir("video_record");
        // Creates the app-specific external video directory on first use.
        if ( !dir.exists()) {
            dir.mkdirs();
        }
        try {
            // createTempFile adds its own random part between the prefix and ".mp4", so two files
            // in the same millisecond still differ.
            videoFile = File.createTempFile("recording" + System.currentTimeMillis(), ".mp4", dir);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return null;
    }
    /**
     * 提供更获取更高效的摄像头最佳尺寸
     */
    private Point getBestCameraShow(Camera.Parameters parameters, Point screenResolution) {
        float tmp = 0f;
        float mindiff = 100f;
        float x_d_y = (float) screenResolution.x / (float) screenResolution.y;
        Camera.Size best = null;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : supportedPreviewSizes) {
            tmp = Math.abs((s.height / (float) s.width) - x_d_y);
            if (tmp < mindiff) {
                mindiff = tmp;
                best = s;
            }
        }
        return new Point(best.width, best.height);
    }



    public void get_index() {
        // Shows the progress indicator until either callback dismisses it. The call is registered
        // so the base class can track it.
        showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<IndexVO>> call = ServiceUtil.createService(APIService.class).get_index(params);
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                // A cancelled call returns before retrofitCallRemove and dismissProgress.
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                IndexVO result = response.body().getResult();
                backMusic = result.map.rolePUrl;
                backWord = result.map.rolePWord;
                tv_word.setText(backWord);
                // The server thresholds replace the 10 and 20 second defaults before any recording
                // can start.
                rolePTime = result.map.rolePTime;
                rolePTimeEnd = result.map.rolePTimeEnd;
                // Without a background audio URL the screen cannot be used, so it finishes.
                // Otherwise the player is prepared for startRecordUI.
                if (TextUtils.isEmpty(backMusic)){
                    showToast("背景声地址为空");
                    finish();
                }else {
                    initMusicPlayer();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                retrofitCallRemove(call);
                dismissProgress();
                showToast(e.getMessage());
                // A network failure closes the screen after showing the error message.
                finish();
            }
        });
    }

    public static String getChronometerSeconds(Chronometer ch) {
        String strs[] = ch.getText().toString().split(":");
        // Returns "0" for any text that is neither 5 nor 7 characters long.
        String seconds = "0";
        // A 7-character text reads as H:MM:SS, so "1:02:03" gives 3723. A 5-character text reads
        // as MM:SS, so "01:15" gives 75.
        if (ch.getText().toString().length() == 7)
            seconds = String.valueOf(Integer.parseInt(strs[0]) * 60 * 60 + Integer.parseInt(strs[1]) * 60 + Integer.parseInt(strs[2]));
        else if (ch.getText().toString().length() == 5)
            seconds = String.valueOf(Integer.parseInt(strs[0]) * 60 + Integer.parseInt(strs[1]));
        return seconds;
    }

}

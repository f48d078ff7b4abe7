/*
 * Shows a course's text in a WebView, records the user's voice with optional looping background
 * music, and uploads the take. initView wires the buttons: the record button runs startRecord,
 * which steps the shared AudioRecorder between not-ready, started and paused while keeping
 * TimerCounter and the music in step. Listen replays a paused take through mediaPlayer, and reRead
 * discards it. Save stops recording and asks appointer for an upload token. respToken uploads the
 * file through QiNiuYunHelper and passes its address to appointer.addWork, and respUpLoad then
 * leaves for the share or learning screen.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.ActivityTManager;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AudioBean;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.MusicBean;
import com.telvivo.lady.beauty.model.http.QiNiuYunHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.Audio.AudioRecorder;
import com.telvivo.lady.beauty.utils.TimerCounter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.qiniu.android.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkRecordFragment extends LadyBaseFragment {

    /**
     * Volume slider for the background music; progress 0 to 100 maps to player volume 0.0 to 1.0.
     */
    SeekBar bar;
    ImageView readImg;
    TextView readTxt;

    TextView percent;

    TextView music;

    TextView listen;

    TextView reRead;

    TextView save;

    ImageView play;

    FrameLayout musicLay;

    WebView content;

    TextView music_title;

    /**
     * Shared recorder taken from getInstance; its status decides which branch startRecord takes.
     */
    AudioRecorder audioRecorder;

    public AudioManager audiomanager;

    /**
     * Null until the first recording starts; its seconds value gates saving and is sent as the
     * recording's duration.
     */
    TimerCounter counter;

    /**
     * Course id from the hosting activity's intent; used for the detail request, addWork and the
     * share screen.
     */
    String id;

    /**
     * Address of the chosen background music; while empty, initMusicPlayer does nothing.
     */
    String backMusic = "";

    public static TalkRecordFragment newInstance() {
        return new TalkRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_talk_record, container, false);
        // The inflated layout is handed to the base class as its container argument, and the view
        // it returns is used.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    private TalkRecordAppointer appointer = new TalkRecordAppointer(this);

    /**
     * Plays back the user's own recording.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Loops the background music; like mediaPlayer it is released and set to null in onDestroy.
     */
    private MediaPlayer musicPlayer = new MediaPlayer();

    @Override
    protected void initView(View rootView) {
        bar = (SeekBar) rootView.findViewById(R.id.seekBar);
        audioRecorder = AudioRecorder.getInstance();
        audiomanager = (AudioManager) getBaseActivity().getSystemService(Context.AUDIO_SERVICE);
        readImg = (ImageView) rootView.findViewById(R.id.read_img);
        readTxt = (TextView) rootView.findViewById(R.id.read_str);
        percent = (TextView) rootView.findViewById(R.id.percent);
        music = (TextView) rootView.findViewById(R.id.music);
        listen = (TextView) rootView.findViewById(R.id.listen);
        reRead = (TextView) rootView.findViewById(R.id.reRead);
        save = (TextView) rootView.findViewById(R.id.save);
        play = (ImageView) rootView.findViewById(R.id.play);
        musicLay = (FrameLayout) rootView.findViewById(R.id.btn2);
        content = (WebView) rootView.findViewById(R.id.content);
        music_title = (TextView) rootView.findViewById(R.id.music_title);

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (musicPlayer != null) {
                    // For example, progress 35 shows "35 %" and sets both channels to 0.35.
                    float current = (progress) / 100f;
                    percent.setText(progress + " %");
                    musicPlayer.setVolume(current, current);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        readImg.setOnClickListener(v -> {
            // Preview playback is stopped first so it does not keep playing while recording starts
            // or resumes.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // startRecord runs only when every requested permission was granted; a
                            // partial grant does nothing.
                            if (all) {
                                startRecord();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                showToast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getBaseActivity(), permissions);
                            } else {
                                showToast("获取权限失败");
                            }
                        }
                    });
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the music and swaps the icon to match its new state.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    play.setImageResource(R.drawable.play);
                } else {
                    musicPlayer.start();
                    play.setImageResource(R.drawable.play_pause);
                }
            }
        });


        music.setOnClickListener(view -> {
            Intent intent = new Intent(getBaseActivity(), AddMusicActivity.class);
            // Request code 111; onActivityResult does not check it, only the result code and the
            // data.
            startActivityForResult(intent, 111);
        });

        listen.setOnClickListener(view -> {
            // Preview is allowed only while recording is paused.
            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_PAUSE) {
                showToast("请暂停之后试听");
                return;
            }
            // MediaPlayer accepts setDataSource only after reset, so without this a second listen
            // would throw inside initMediaPlayer and only print the error.
            mediaPlayer.reset();
            if (TextUtils.isEmpty(audioRecorder.getFilePath())) {
                showToast("无音频");
            } else {
                initMediaPlayer(audioRecorder.getFilePath());
            }

        });


        reRead.setOnClickListener(view -> reset());

        save.setOnClickListener(view -> {
            // Saving needs a started counter, at least one counted second and a recording file.
            if (counter == null || counter.getCurrentSec() <= 0 || TextUtils.isEmpty(audioRecorder.getFilePath())) {
                showToast("录音完成才能保存哦");
                return;
            }
            // Recording ends here; the upload continues when respToken receives the token.
            audioRecorder.stopRecord();
            readImg.setImageResource(R.drawable.record);
            appointer.getQiniuToken();
        });

        QiNiuYunHelper.initData();

    }

    /**
     * Discards the take: cancels the recorder, restores icons and the 00:00 timer text, releases
     * the counter, and re-prepares the music from its start.
     */
    private void reset() {
        audioRecorder.canel();
        readImg.setImageResource(R.drawable.record);
        play.setImageResource(R.drawable.play);
        readTxt.setText("00:00");
        if (counter != null) {
            counter.release();
        }
        musicPlayer.reset();
        initMusicPlayer();
    }

    /**
     * 开始录音
     */
    final void startRecord() {
        try {
            // No recording yet: name a new file from the current time and start. Started: pause
            // recorder, timer and music. Otherwise (paused): resume music, timer and recorder.
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                String fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                audioRecorder.createDefaultAudio(fileName);
                audioRecorder.startRecord(null);
                readImg.setImageResource(R.drawable.record_zanting);
                counter = TimerCounter.getInstance();
                counter.setView(readTxt);
                counter.startCount();

            } else if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                audioRecorder.pauseRecord();
                if (counter != null) {
                    counter.pause();
                }
                readImg.setImageResource(R.drawable.record_start);
                if (musicPlayer != null && musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    play.setImageResource(R.drawable.play);
                }

            } else {
                // On resume the music restarts together with the recording.
                if (musicPlayer != null) {
                    musicPlayer.start();
                    play.setImageResource(R.drawable.play_pause);
                }
                if (counter != null) {
                    counter.startCount();
                }
                audioRecorder.startRecord(null);
                readImg.setImageResource(R.drawable.record_zanting);
            }
        } catch (IllegalStateException ise) {
            // Only IllegalStateException from these calls is caught, and its message is shown as a
            // toast.
            Toast.makeText(getBaseActivity(), ise.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 准备循环播放的配乐
     */
    private void initMusicPlayer() {
        // With no music chosen, the player stays unprepared.
        if (TextUtils.isEmpty(backMusic)) {
            return;
        }
        try {
            musicPlayer.setDataSource(backMusic);
            // Looping keeps the music going for however long the recording lasts.
            musicPlayer.setLooping(true);
            // prepare is synchronous, so a remote address blocks here until the player is ready or
            // fails.
            musicPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WebView参数
     */
    private void setupWebView() {
        WebSettings wvss = content.getSettings();
        wvss.setJavaScriptEnabled(true);// 设置支持javaScript脚本语言
        wvss.setUseWideViewPort(true);// 支持viewport
        wvss.setLoadWithOverviewMode(true);//设置自适应屏幕
        wvss.setSupportZoom(true);// 设置可以支持缩放
        wvss.setBuiltInZoomControls(true);
        wvss.setBlockNetworkImage(true);// block住图片
        wvss.setAllowFileAccess(false);// 禁止系统对文件权限的操作
        wvss.setSaveFormData(false);// 不保存表单数据
        wvss.setDomStorageEnabled(true);//打开本地缓存
        wvss.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //设置让HTML自适应屏幕
        // The second layout algorithm replaces the first.
        wvss.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //单列布局，覆盖上一行的设置
        content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                return false;
            }

        });

        content.setWebChromeClient(new WebChromeClient());
        // This client replaces the one set above, so that shouldOverrideUrlLoading override no
        // longer applies.
        content.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                float webcontent = (content.getContentHeight() * content.getScale());
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * 播放录音
     */
    private void initMediaPlayer(String path) {
        // The caller has already reset the player; the recording is prepared synchronously and
        // played once.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        // Whatever the "id" extra holds, null included, is passed on unchanged.
        id = getBaseActivity().getIntent().getStringExtra("id");
        appointer.course_detail(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super runs first; the players are then released and set to null so the null checks
        // elsewhere skip them.
        audioRecorder.release(true);
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void respCourseDetail(CourseDetailVO vo) {
        // A missing response or missing data leaves the WebView unchanged.
        if (vo == null || vo.data == null) {
            return;
        }
        // Posted so loading runs through the view's message queue.
        content.post(() -> {
            content.loadDataWithBaseURL(null, getHtmlData(vo.data.content), "text/html", "utf-8", null);
        });
    }

    // 获取到的图文混排排版数据
    private String getHtmlData(String bodyHTML) {
        // The viewport tag and the img rule keep images within the screen width.
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is treated as a music pick, whatever the request code.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) {
            return;
        }
        MusicBean.ListBean selectedObj = (MusicBean.ListBean) data.getSerializableExtra("entity");
        if (selectedObj != null) {
            // The background URL field holds a JSON string; if it has no "url" key or fails to
            // parse, backMusic keeps its previous value.
            String json = selectedObj.getBackUrl();
            try {
                JSONObject object = new JSONObject(json);
                if (object.has("url")) {
                    backMusic = object.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            music_title.setText(selectedObj.getTitle());
            if (!TextUtils.isEmpty(backMusic)) {
                musicLay.setVisibility(View.VISIBLE);
                // reset returns the player to idle so initMusicPlayer can set the new source; the
                // icon goes back to play.
                musicPlayer.reset();
                play.setImageResource(R.drawable.play);
                initMusicPlayer();
            } else {
                musicLay.setVisibility(View.GONE);
            }
        }
    }


    public void respToken(CourseDetailVO resp) {
        // With no token, nothing happens and no message is shown.
        if (TextUtils.isEmpty(resp.token)) {
            return;
        }
        showProgress();
        QiNiuYunHelper.upLoadFile(audioRecorder.getFilePath(), resp.token, new QiNiuYunHelper.UploadCallBack() {
            @Override
            public void success(String key) {
                dismissProgress();
                // The public address is F.QI_NIU_URL plus the upload key, and the duration is sent
                // as text: a 42-second take gives "42".
                AudioBean bean = new AudioBean(F.QI_NIU_URL + key, counter.getCurrentSec() + "");
                appointer.addWork(id, new Gson().toJson(bean));
            }

            @Override
            public void fail(ResponseInfo info) {
                showToast("上传失败！");
                dismissProgress();
            }

            @Override
            public void progress(double percent) {

            }
        });
    }

    public void respUpLoad(CourseDetailVO resp) {
        // The share screen opens unless F.SHARE_WORD equals one of these two words; either way the
        // stack then returns to LearnCenterActivity.
        if (!"无".equals(F.SHARE_WORD) && !"文章".equals(F.SHARE_WORD)) {
            Intent intent = new Intent(getBaseActivity(), ShareTalkActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
        ActivityTManager.get().returnToActivity(LearnCenterActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The counter is released with the view, while the players wait until onDestroy.
        if (counter != null) {
            counter.release();
        }
    }
}

/*
 * Records a spoken share with an optional looping background track, lets the user listen back
 * while paused, and uploads the finished recording. Tapping the record image stops any preview and
 * asks for microphone and storage permissions. The permission callback then calls startRecord,
 * which moves the shared recorder through start, pause and resume while a shared timer counter
 * shows the elapsed time. Saving stops the recorder and asks the appointer for an upload token,
 * which arrives in respToken. The file is then uploaded to Qiniu, and its URL and duration go to
 * appointer.addWork. Two MediaPlayer instances are kept, one for the recording preview and one for
 * background music, and both are released in onDestroy.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AudioBean;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.MusicBean;
import com.telvivo.lady.beauty.model.http.QiNiuYunHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.HintDialog;
import com.telvivo.lady.beauty.utils.Audio.AudioRecorder;
import com.telvivo.lady.beauty.utils.TimerCounter;
import com.google.gson.Gson;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.qiniu.android.http.ResponseInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTalkFragment extends LadyBaseFragment {

    /**
     * Shared instance from AudioRecorder.getInstance(). Its status (not ready, started, paused)
     * decides which branch startRecord takes and whether listening back is allowed.
     */
    AudioRecorder audioRecorder;
    /**
     * Null until the first recording starts, which is why reset, save, startRecord and
     * onDestroyView all check it before use.
     */
    TimerCounter counter;
    TextView percent;
    SeekBar bar;
    ImageView readImg;
    TextView reRead;
    TextView save;
    ImageView play;
    TextView readTxt;
    TextView shareText;
    TextView music;
    TextView listen;
    TextView music_title;
    FrameLayout musicLay;
    public AudioManager audiomanager;
    String oneWork;
    /**
     * Source of the background track. It stays empty until a track with a url is chosen, and
     * initMusicPlayer does nothing while it is empty.
     */
    String backMusic="";
    /**
     * Requests made from this fragment go through this appointer, which is constructed with the
     * fragment itself.
     */
    private ShareTalkAppointer appointer = new ShareTalkAppointer(this);

    /**
     * Plays the recorded file back for listening. It is reset before each preview so a new data
     * source can be set.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Loops the background track while recording. Its volume follows the seek bar, and it is
     * paused and resumed together with the recorder.
     */
    private MediaPlayer musicPlayer = new MediaPlayer();


    public static ShareTalkFragment newInstance() {
        return new ShareTalkFragment();
    }

    /**
     * Article id read from the host activity's intent in loadData and sent with the uploaded work.
     */
    String id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_talk, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        shareText = (TextView) view.findViewById(R.id.share_text);
        bar = (SeekBar) view.findViewById(R.id.seekBar);
        audioRecorder = AudioRecorder.getInstance();
        audiomanager = (AudioManager) getBaseActivity().getSystemService(Context.AUDIO_SERVICE);
        readImg = (ImageView) view.findViewById(R.id.read_img);
        readTxt = (TextView) view.findViewById(R.id.read_str);
        percent = (TextView) view.findViewById(R.id.percent);
        music = (TextView) view.findViewById(R.id.music);

        listen = (TextView) view.findViewById(R.id.listen);
        reRead = (TextView) view.findViewById(R.id.reRead);
        save = (TextView) view.findViewById(R.id.save);
        play = (ImageView) view.findViewById(R.id.play);
        musicLay = (FrameLayout) view.findViewById(R.id.btn2);
        music_title = (TextView) view.findViewById(R.id.music_title);

        //设置音量改变监听
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (musicPlayer != null) {
                    // Progress is divided by 100, so progress 35 becomes volume 0.35 on both
                    // channels and the label reads "35 %".
                    float volume = progress / 100.0F;
                    percent.setText(progress + " %");
                    musicPlayer.setVolume(volume, volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //开始录制声音
        readImg.setOnClickListener(position -> {
            // Any preview of the recording is stopped before recording continues, so it does not
            // keep playing during capture.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
            // Recording only starts from the callback, and only when every requested permission
            // was granted.
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.Group.STORAGE)
                    .request(new ShareTalkPermissionCallback(this));

        });


        //播放或暂停背景音乐
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the background track and swaps the icon so the image always shows the
                // action the next tap will take.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    play.setImageResource(R.drawable.play);
                } else {
                    musicPlayer.start();
                    play.setImageResource(R.drawable.play_pause);
                }
            }
        });
//        添加音乐
        music.setOnClickListener(v ->
                startActivityForResult(new Intent(getBaseActivity(), AddMusicActivity.class), 111));

        //播放生成的音频
        listen.setOnClickListener(v -> {
            // Listening back is only allowed while the recorder is paused; in any other state only
            // a toast appears.
            if (audioRecorder.getStatus() != AudioRecorder.Status.STATUS_PAUSE) {
                showToast("请暂停之后试听");
            } else {
                // MediaPlayer only accepts setDataSource in the idle state, so the player is reset
                // first; this lets a second preview follow an earlier one.
                mediaPlayer.reset();
                String path = audioRecorder.getFilePath();
                if (TextUtils.isEmpty(path)) {
                    showToast("无音频");
                } else {
                    initMediaPlayer(audioRecorder.getFilePath());
                }
            }
        });
        //重新读
        reRead.setOnClickListener(v -> {
            reset();
        });

        //保存音频
        save.setOnClickListener(v -> {
            // Saving needs a counter that has counted past zero seconds and a recorder file path.
            // The recorder is then stopped and the upload continues in respToken once the token
            // arrives.
            if (counter != null && counter.getCurrentSec() > 0 && !TextUtils.isEmpty(audioRecorder.getFilePath())) {
                audioRecorder.stopRecord();
                readImg.setImageResource(R.drawable.record);
                appointer.getQiniuToken();
            } else {
                showToast("录音完成才能保存哦");
            }
        });


        shareText.setText("今日分享：" + F.SHARE_WORD);

        QiNiuYunHelper.initData();
    }


    /**
     * Cancels the current recording, restores the record and play icons, and clears the timer text
     * to 00:00. The background player is reset to idle and prepared again from backMusic, so the
     * same track restarts from the beginning; with no track chosen it stays idle.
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
     * 点击图片录音
     */

    final void startRecord() {
        try {
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                String path = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
                audioRecorder.createDefaultAudio(path);
                audioRecorder.startRecord(null);
                readImg.setImageResource(R.drawable.record_zanting);
                // The counter is bound to readTxt so it can write the elapsed time there while it
                // counts.
                counter = TimerCounter.getInstance();
                counter.setView(readTxt);
                counter.startCount();
            } else if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                // Pausing also pauses the counter and the background music, so the timer and track
                // line up with the recorded audio on resume.
                audioRecorder.pauseRecord();
                if (counter != null) {
                    counter.pause();
                }
                readImg.setImageResource(R.drawable.record_start);
                if (musicPlayer != null) {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                        play.setImageResource(R.drawable.play);
                    }
                }

            } else {
                // On resume the background track is started whether or not it was playing before
                // the pause.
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

        } catch (IllegalStateException e) {
            // Recorder or player state errors are shown to the user as a toast with the exception
            // message instead of crashing.
            Toast.makeText(getBaseActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 初始化背景音乐播放器
     */

    private void initMusicPlayer() {
        // Callers reset musicPlayer first, because setDataSource needs the idle state. prepare
        // runs synchronously with looping on, and a failure is only printed, which leaves the
        // player unprepared.
        if (TextUtils.isEmpty(backMusic)) {
            return;
        }
        try {
            musicPlayer.setDataSource(backMusic);
            musicPlayer.setLooping(true);
            musicPlayer.prepare(); // 准备
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the source, prepares synchronously and starts a single non-looping pass of the
     * recording; any failure is only printed.
     */
    private void initMediaPlayer(String filePath) {
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare(); // 准备
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void loadData() {
        id = getBaseActivity().getIntent().getStringExtra("id");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder and both players are released when the fragment is destroyed; the players
        // are also nulled so they are not used afterwards.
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


    /**
     * 返回更换音乐
     */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with data is handled. The entity's backUrl is parsed as JSON and its
        // url field becomes backMusic. For example, {"url":"a.mp3"} yields a.mp3. Malformed JSON,
        // or JSON without a url field, keeps the previous backMusic.
        if (resultCode == Activity.RESULT_OK) { //确定

            if (data == null) {
                return;
            }

            MusicBean.ListBean entity = (MusicBean.ListBean) data.getSerializableExtra("entity");
            if (entity != null) {
                String backUrl = entity.getBackUrl();
                try {
                    JSONObject jsonObject = new JSONObject(backUrl);
                    if(jsonObject.has("url")){
                        backMusic = jsonObject.getString("url");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                music_title.setText(entity.getTitle());

                // A non-empty track shows the music controls and reloads the background player
                // from idle with the new source; otherwise the controls are hidden.
                if (!TextUtils.isEmpty(backMusic)) {
                    musicLay.setVisibility(View.VISIBLE);
                    musicPlayer.reset();
                    play.setImageResource(R.drawable.play);
                    initMusicPlayer();
                } else {
                    musicLay.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Receives the upload token. An empty token stops here without feedback; otherwise a progress
     * dialog stays up until the upload succeeds or fails. Upload progress is ignored.
     */
    public void respToken(CourseDetailVO result) {
        if (TextUtils.isEmpty(result.token)) {
            return;
        }
        showProgress();
        QiNiuYunHelper.upLoadFile(audioRecorder.getFilePath(), result.token, new QiNiuYunHelper.UploadCallBack() {

            @Override
            public void progress(double percent) {

            }

            @Override
            public void success(String key) {
                dismissProgress();
                // The duration is the counter's whole seconds as a string, so 42 seconds is sent
                // as "42". The bean is serialized with Gson and submitted with the article id.
                AudioBean audioBean = new AudioBean(F.QI_NIU_URL + key, "" + counter.getCurrentSec());
                appointer.addWork(id, new Gson().toJson(audioBean));
            }

            @Override
            public void fail(ResponseInfo info) {
                showToast("上传失败！");
                dismissProgress();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The counter writes into readTxt, which belongs to this view, so it is released along
        // with the view.
        super.onDestroyView();
        if (counter != null) {
            counter.release();
        }
    }

    /**
     * The result is not read. A shadowed hint dialog is shown, and it is given a callback that
     * finishes the host activity.
     */
    public void respUpLoad(CourseDetailVO result) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new HintDialog(getBaseActivity(), "心得分享成功", () -> getBaseActivity().finish()))
                .show();
    }
}

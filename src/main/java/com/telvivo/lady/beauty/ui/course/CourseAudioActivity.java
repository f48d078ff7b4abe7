/*
 * Plays one course's audio track, fetched by the id passed in the intent. initBaseActView sets up
 * the player singletons, inflates the layout hidden, wires the seek bar and play button, and then
 * requests the detail. On a response, respCourseDetail shows the content, replaces the player's
 * list with a single Music, registers the event listener and toggles play. The player's callbacks
 * then move the seek bar and the time labels, and the drag flag stops them fighting the user's
 * finger. onStop pauses a playing track, and onDestroy detaches the listener, stops the player and
 * empties its list.
 */
package com.telvivo.lady.beauty.ui.course;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.audio.AudioPlayer;
import com.telvivo.lady.beauty.audio.MediaSessionManager;
import com.telvivo.lady.beauty.audio.Music;
import com.telvivo.lady.beauty.audio.OnPlayerEventListener;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.utils.SystemUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseAudioActivity extends LadyBaseActivity{


    /**
     * Course id read from the "key_id" extra, 0 when absent, and sent as "id" in the detail
     * request.
     */
    private int mId;

    /**
     * Kept invisible until a detail with data arrives, so an empty or failed load never shows
     * blank labels.
     */
    private View frameContent;
    private TextView num;
    private TextView tv_title;
    private TextView tv_info;
    private SeekBar sbProgress;


    /**
     * 播放/暂停
     */
    private TextView tvPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;

    /**
     * 是否正在拖动播放进度条
     */
    private boolean isDraggingProgress;

    /**
     * Progress value at which the current-time label was last refreshed; onChangeImpl resets it to
     * 0.
     */
    private int mLastProgress;

    /**
     * 播放进度拖动条改变监听：
     * SeekBar.OnSeekBarChangeListener 播放进度发生改变
     * SeekBar.OnSeekBarChangeListener 播放进度开始拖拽
     * SeekBar.OnSeekBarChangeListener 播放进度停止拖拽 这时赋值给进度条
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        /**
         * 进度发生改变时会执行此方法
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbProgress) {
                // Refreshes the label only after a change of at least 1000 (one second in
                // milliseconds): from a last value of 12000, 12400 leaves the label alone, while
                // 13000 updates it and becomes the new mark.
                if (Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
                    tvCurrentTime.setText(formatTime(progress));
                    mLastProgress = progress;
                }
            }
        }

        /**
         * 压住进度条的时候执行此方法
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBar == sbProgress) {
                isDraggingProgress = true;
            }
        }

        /**
         * 松开进度条的时候执行此方法
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == sbProgress) {
                isDraggingProgress = false;
                // Only a playing or paused track can be seeked; in any other state the thumb snaps
                // back to 0.
                if (AudioPlayer.get().isPlaying()
                        || AudioPlayer.get().isPausing()) {
                    int progress = seekBar.getProgress();
                    AudioPlayer.get().seekTo(progress);
                } else {
                    seekBar.setProgress(0);
                }
            }
        }
    };

    /**
     * 把进度条各种状态传入此方法处理
     * 当前播放的实体类 --Music OnPlayerEventListener
     * 播放事件 --Music OnPlayerEventListener
     * 播放开始
     * 播放状态
     * 播放暂停
     * 缓冲更新
     * 当前布局赋值 - 进度条
     */
    private OnPlayerEventListener onPlayerEventListener = new OnPlayerEventListener() {

        @Override
        public void onChange(Music music) {
            onChangeImpl(music);
        }

        @Override
        public void onPlayerStart() {
            // The selected state of the button shows that playback is running.
            tvPlay.setSelected(true);
            // The track's length is known once the player has prepared it.
            sbProgress.setMax((int) AudioPlayer.get().getDuration());
            tvTotalTime.setText(formatTime(AudioPlayer.get().getDuration()));
        }

        @Override
        public void onPlayerPause() {
            tvPlay.setSelected(false);
        }

        @Override
        public void onPublish(int progress) {
            // Player ticks are ignored while the user drags, so the thumb stays under the finger
            // until it is released.
            if (!isDraggingProgress) {
                sbProgress.setProgress(progress);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // Turns the buffer percentage into seek bar units, multiplying before dividing so
            // integer math keeps precision: a max of 200000 at 25 percent gives 50000.
            sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
        }


    };

    /**
     * 播放监听
     * 开始播放 / 停止播放
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            play();
        }
    };
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }
    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "详情";
    }
    @Override
    protected Fragment getFragment() {
        // No fragment is hosted; this activity inflates its own content into fragmentContainer in
        // initBaseActView.
        return null;
    }


    @Override
    public void initBaseActView() {
        super.initBaseActView();
        mId = getIntent().getIntExtra("key_id", 0);
        // Both singletons get this activity before any listener is added or play is called.
        AudioPlayer.get().init(CourseAudioActivity.this);
        MediaSessionManager.get().init(CourseAudioActivity.this);
        // Because a parent is given, the layout is attached to fragmentContainer and the container
        // itself is returned, so hiding frameContent hides everything inside it.
        frameContent = View.inflate(this, R.layout.activity_course_audio, Views.<FrameLayout>find(this, R.id.fragmentContainer));
        frameContent.setVisibility(View.INVISIBLE);

        num = Views.find(frameContent,R.id.num);
        tv_title = Views.find(frameContent, R.id.tv_title);
        tv_info = Views.find(frameContent,R.id.tv_info);
        sbProgress = Views.find(frameContent, R.id.sb_progress);
        sbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvPlay = Views.find(frameContent, R.id.tv_play);
        tvPlay.setOnClickListener(onClickListener);
        tvCurrentTime = Views.find(frameContent, R.id.tv_current_time);
        tvTotalTime = Views.find(frameContent, R.id.tv_total_time);
        // Runs last, after every view the response handler writes to has been found.
        loadData();
    }

    public void loadData() {
        course_detail(mId);
    }


    public void respCourseDetail(CourseDetailVO body) {
        if (body == null || body.data == null)
            return;

        frameContent.setVisibility(View.VISIBLE);

        String path = body.data.mp3Path;
        String title = body.data.title;
        String info = body.data.content;
        String imgUrl = body.data.listPic;

        num.setText("浏览量："+body.data.watchNum);
        tv_title.setText(title);
        tv_info.setText(info);

        Music music = new Music();
        music.setPath(path);
        // The detail carries no length, so the seek bar max and the total-time label stay 0
        // (00:00) through onChangeImpl until onPlayerStart sets them from the prepared track.
        music.setDuration(0);

        // Clearing before adding leaves the list with exactly this one track.
        AudioPlayer.get().getMusicList().clear();
        AudioPlayer.get().getMusicList().add(music);
        AudioPlayer.get().addOnPlayEventListener(onPlayerEventListener);

        // The same playPause toggle as the play button, called once the list holds the new track.
        play();

    }


    public void course_detail(int id) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );
        final Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).course_detail(params);
        // The call is registered with the base activity and removed again in both callbacks; a
        // cancelled call returns early and skips that removal.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // A cancelled call must not touch the views or show a toast.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                if (!response.isSuccessful()) {
                    showToast(response.message());
                    return;
                }
                ApiResponseBody<CourseDetailVO> body = response.body();
                // The result goes straight to respCourseDetail, which returns early on a null
                // result or missing data.
                respCourseDetail(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                showToast(t.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing track is paused; a paused or idle player is left as it is.
        if (AudioPlayer.get().isPlaying()) {
            AudioPlayer.get().pausePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached first, so events raised while stopping reach no destroyed
        // views, and the list is emptied so the next screen starts fresh.
        AudioPlayer.get().removeOnPlayEventListener(onPlayerEventListener);
        AudioPlayer.get().stopPlayer();
        AudioPlayer.get().getMusicList().clear();
    }

    /**
     * 播放当前
     */
    private void onChangeImpl(Music music) {
        if (music == null) {
            return;
        }

        // The player's position is restored first, then the max comes from the track's own
        // duration.
        sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
        sbProgress.setSecondaryProgress(0);
        sbProgress.setMax((int) music.getDuration());
        mLastProgress = 0;
        tvCurrentTime.setText(R.string.play_time_start);
        tvTotalTime.setText(formatTime(music.getDuration()));

        // Preparing counts as playing, so the button already shows the running state while the
        // track loads.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            tvPlay.setSelected(true);
        } else {
            tvPlay.setSelected(false);
        }
    }

    /**
     * 开始播放暂停
     */
    private void play() {
        AudioPlayer.get().playPause();
    }

    /**
     * Renders a time value as minutes and seconds for both time labels.
     */
    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }

}

/*
 * A single MediaPlayer is shared through get() and driven by a four-value state field. play()
 * resets the player, starts asynchronous preparation and sets PREPARING; the prepared callback
 * then calls startPlayer(), which sets PLAYING and starts a 300 ms progress loop on a main-looper
 * Handler. pausePlayer(), stopPlayer() and track completion end that loop. Registered listeners
 * hear of each change, and MediaSessionManager is asked to republish the state after each
 * transition. init(Context) must run before playback, because play() returns early while the
 * player is null.
 */
package com.telvivo.lady.beauty.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局单例音频播放器(MediaPlayer)：播放列表第一首，状态 空闲/准备中/播放中/暂停
 */
public class AudioPlayer {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * Delay between progress reports while playing, in milliseconds, so about three reports a
     * second.
     */
    private static final long TIME_UPDATE = 300L;

    /**
     * Created lazily on the first get() and then reused by every caller.
     */
    private static AudioPlayer instance;

    private MediaPlayer mediaPlayer;
    private Handler handler;
    private final List<Music> musicList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * Holds one of the STATE_ constants. Every isPlaying, isPausing and isPreparing check reads
     * this field, not MediaPlayer's own state.
     */
    private int state = STATE_IDLE;

    public static AudioPlayer get() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    private AudioPlayer() {
    }

    public void init(Context context) {
        // Second and later calls return here, so the player and its listeners are set up once.
        if (mediaPlayer != null) return;
        // Uses the main looper, so mPublishRunnable and the listener calls it makes run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            // Starts only if the state is still PREPARING, so a late prepared callback cannot
            // start a track that was stopped meanwhile.
            if (isPreparing()) startPlayer();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // At the end of a track the loop stops and the state returns to IDLE. Listeners get
            // position 0 and a pause, so a following playPause() calls play(0) and restarts the
            // first track.
            handler.removeCallbacks(mPublishRunnable);
            state = STATE_IDLE;
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(0);
                listener.onPlayerPause();
            }
            MediaSessionManager.get().updatePlaybackState();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (OnPlayerEventListener listener : listeners) {
                listener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Any playback error resets the player to IDLE. Returning true marks the error as
            // handled, so MediaPlayer does not also call the completion listener.
            stopPlayer();
            return true;
        });
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        // Duplicate registrations are ignored, so each listener gets each event once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public List<Music> getMusicList() {
        // Returns the live list, not a copy. Callers fill it before play(), and play() picks
        // tracks from it.
        return musicList;
    }

    public void play(int position) {
        if (musicList.isEmpty() || mediaPlayer == null) return;
        // Clamps the position to the list: with 3 items, -2 picks index 0 and 7 picks index 2.
        Music music = musicList.get(Math.max(0, Math.min(position, musicList.size() - 1)));
        try {
            // reset() returns the MediaPlayer to its idle state, which setDataSource needs when
            // the player already held a track.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            // The state is set only after prepareAsync is issued. If setDataSource throws, the
            // catch leaves the state at IDLE and listeners are not told of a change.
            state = STATE_PREPARING;
            for (OnPlayerEventListener listener : listeners) {
                listener.onChange(music);
            }
            MediaSessionManager.get().updatePlaybackState();
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
        }
    }

    /**
     * 准备中则停止，播放中则暂停，暂停中则继续，空闲则从头播放
     */
    public void playPause() {
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(0);
        }
    }

    public void startPlayer() {
        // Only a preparing or paused player may start; calls in IDLE or PLAYING do nothing.
        if (!isPreparing() && !isPausing()) return;
        mediaPlayer.start();
        state = STATE_PLAYING;
        // Starts the progress loop; pausePlayer(), stopPlayer() and completion remove it again.
        handler.post(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        MediaSessionManager.get().updatePlaybackState();
    }

    public void pausePlayer() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(mPublishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        MediaSessionManager.get().updatePlaybackState();
    }

    public void stopPlayer() {
        if (state == STATE_IDLE) return;
        // When playing, this stops the loop and notifies listeners before the reset. In PREPARING
        // or PAUSE it does nothing.
        pausePlayer();
        mediaPlayer.reset();
        state = STATE_IDLE;
        MediaSessionManager.get().updatePlaybackState();
    }

    public void seekTo(int msec) {
        // Seeking works only on a prepared track. The new position is published at once instead of
        // waiting for the next 300 ms tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(msec);
            }
            MediaSessionManager.get().updatePlaybackState();
        }
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while PLAYING, so any state change ends the loop at its next
            // run.
            if (isPlaying()) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    /**
     * 当前播放位置(毫秒)，未播放为0
     */
    public long getAudioPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 当前音频时长(毫秒)，未播放为0
     */
    public long getDuration() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }
}

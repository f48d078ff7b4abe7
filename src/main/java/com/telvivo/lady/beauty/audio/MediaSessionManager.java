/*
 * Bridges the platform MediaSession to AudioPlayer. init(Context) creates and activates one
 * session, whose play, pause, stop and seek callbacks drive the shared player. AudioPlayer calls
 * updatePlaybackState() after each state change to republish the state and position. Before init
 * runs, updatePlaybackState() does nothing.
 */
package com.telvivo.lady.beauty.audio;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

/**
 * 系统媒体会话：耳机/锁屏的播放、暂停、停止、拖动交给 AudioPlayer，并同步播放状态
 */
public class MediaSessionManager {
    /**
     * The transport actions offered to the system; buttons outside this set are not advertised.
     */
    private static final long ACTIONS = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_STOP | PlaybackState.ACTION_SEEK_TO;

    private static MediaSessionManager instance;
    private MediaSession mediaSession;

    public static MediaSessionManager get() {
        if (instance == null) {
            instance = new MediaSessionManager();
        }
        return instance;
    }

    private MediaSessionManager() {
    }

    public void init(Context context) {
        if (mediaSession != null) return;
        mediaSession = new MediaSession(context.getApplicationContext(), "MediaSessionManager");
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                AudioPlayer player = AudioPlayer.get();
                // playPause() would stop a preparing track or pause a playing one, so onPlay
                // forwards only from IDLE (which starts track 0) or from PAUSE (which resumes).
                if (!player.isPlaying() && !player.isPreparing()) {
                    player.playPause();
                }
            }

            @Override
            public void onPause() {
                AudioPlayer player = AudioPlayer.get();
                // While PREPARING this stops the load instead of pausing, because playPause() maps
                // PREPARING to stopPlayer().
                if (player.isPlaying() || player.isPreparing()) {
                    player.playPause();
                }
            }

            @Override
            public void onStop() {
                AudioPlayer.get().stopPlayer();
            }

            @Override
            public void onSeekTo(long pos) {
                // Narrowed to int milliseconds; AudioPlayer ignores the seek unless playing or
                // paused.
                AudioPlayer.get().seekTo((int) pos);
            }
        });
        mediaSession.setActive(true);
    }

    void updatePlaybackState() {
        if (mediaSession == null) return;
        AudioPlayer player = AudioPlayer.get();
        // PREPARING is reported as STATE_PLAYING and IDLE as STATE_STOPPED. The position is 0 in
        // both cases, because getAudioPosition reads the player only when it is playing or paused.
        int state = (player.isPlaying() || player.isPreparing()) ? PlaybackState.STATE_PLAYING
                : player.isPausing() ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_STOPPED;
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(state, player.getAudioPosition(), 1f)
                .build());
    }
}

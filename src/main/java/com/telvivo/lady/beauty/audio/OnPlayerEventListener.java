/*
 * The callbacks AudioPlayer uses to report track changes, start and pause, progress ticks and
 * buffering to its registered listeners.
 */
package com.telvivo.lady.beauty.audio;

/**
 * AudioPlayer 播放事件，均在主线程回调
 */
public interface OnPlayerEventListener {

    /**
     * 切换到新的音频
     */
    void onChange(Music music);

    void onPlayerStart();

    /**
     * Also sent when a track completes, right after onPublish(0).
     */
    void onPlayerPause();

    /**
     * 播放进度(毫秒)
     */
    void onPublish(int progress);

    /**
     * 缓冲百分比
     */
    void onBufferingUpdate(int percent);
}

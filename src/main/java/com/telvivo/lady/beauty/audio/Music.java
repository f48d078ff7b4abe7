/*
 * Holds one playable track: the path that AudioPlayer.play passes to MediaPlayer.setDataSource,
 * and a duration in milliseconds.
 */
package com.telvivo.lady.beauty.audio;

/**
 * 播放的音频：地址(网络或本地)和时长(毫秒)
 */
public class Music {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

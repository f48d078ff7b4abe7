/*
 * Seeds two course records, a picture lesson and an audio lesson, and opens the training classroom
 * from the home tab. The test then follows each row into its own screen. The audio URL is
 * registered with ShadowMediaPlayer so playback reports a known length. The AudioPlayer
 * singleton's music list and its playing and pausing state are read directly to check what the
 * screen queued.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.audio.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** B-CRS-1: the training classroom lists the server's courses and opens a picture lesson or an audio lesson, which plays over its whole length and pauses. */
@RunWith(RobolectricTestRunner.class)
public class CourseTrainTest {
    private static final String TEL = "17007000001";

    @Test
    public void listsCoursesAndOpensPictureAndAudioLessons() {
        AppRun.account(1, TEL, "abc123");
        // The imagePath is a JSON list with one empty url. watchNum 7 is shown as 浏览量：7.
        AppRun.server().addRecord(TEL, "course", Map.of("title", "皮肤护理入门", "type_name", "护肤", "list_pic", "",
                "content", "第一课的正文", "watchNum", 7, "imagePath", "[{\"url\":\"\"}]"));
        // mp3_path points at the fake server. The same string is registered with the media shadow
        // below, so the player finds its info.
        AppRun.server().addRecord(TEL, "course", Map.of("title", "彩妆音频课", "type_name", "彩妆音频", "list_pic", "",
                "mp3_path", AppRun.server().baseUrl() + "/upload/none.mp3", "content", "音频课简介", "watchNum", 3));
        // the device's player knows the lesson's audio (two and a half minutes)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.server().baseUrl() + "/upload/none.mp3"),
                new ShadowMediaPlayer.MediaInfo(150000, 0));
        Activity home = AppRun.home(TEL, "abc123");

        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_pxkt);
        Activity train = AppRun.follow(home);
        assertEquals(CourseTrainActivity.class, train.getClass());
        assertTrue(Taps.waitFor(train, "皮肤护理入门"));
        assertTrue(Taps.waitFor(train, "彩妆音频"));

        Taps.tapRow(train.getWindow().getDecorView(), "皮肤护理入门", R.id.card_item);
        Activity pic = AppRun.follow(train);
        assertEquals(CoursePicActivity.class, pic.getClass());
        assertTrue(Taps.waitFor(pic, "第一课的正文"));
        assertTrue(Taps.waitFor(pic, "浏览量：7"));

        // The training list stays alive under the picture screen, so its rows can still be tapped
        // without going back.
        Taps.tapRow(train.getWindow().getDecorView(), "彩妆音频", R.id.card_item);
        Activity audio = AppRun.follow(train);
        assertEquals(CourseAudioActivity.class, audio.getClass());
        assertTrue(Taps.waitFor(audio, "音频课简介"));
        // Opening the lesson replaces the player's list with exactly this one track.
        assertEquals(1, AudioPlayer.get().getMusicList().size());
        assertEquals(AppRun.server().baseUrl() + "/upload/none.mp3", AudioPlayer.get().getMusicList().get(0).getPath());
        // the lesson starts playing by itself; 播放 pauses it
        assertTrue(AppRun.idleUntil(() -> AudioPlayer.get().isPlaying(), 5000));
        // the total time and the seek bar span the whole track
        assertEquals("02:30", ((TextView) audio.findViewById(R.id.tv_total_time)).getText().toString());
        // The seek bar's maximum is the duration in milliseconds. The same 150,000 ms shows as 150
        // s, which is 02:30.
        assertEquals(150000, ((SeekBar) audio.findViewById(R.id.sb_progress)).getMax());
        AppRun.click(audio.getWindow().getDecorView(), R.id.tv_play);
        // tv_play toggles playback, so tapping it while playing leaves the player pausing.
        assertTrue(AudioPlayer.get().isPausing());
    }
}

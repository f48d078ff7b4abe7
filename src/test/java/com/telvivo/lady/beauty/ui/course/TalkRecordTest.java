/*
 * Three tests of the read-aloud and voice-share screens and of the background-music picker. The
 * helpers chain the navigation. learnTask resets the recorder and timer singletons, grants the
 * microphone and storage permissions, logs in and opens the day's task; talkScreen carries on
 * through the article to the read-aloud screen. recordASecond drives TimerCounter by advancing
 * Robolectric's main looper. awaitWork polls the server's card_work records, and assertWorkServed
 * fetches the stored audio URL and checks for a RIFF header. AudioRecorder and TimerCounter are
 * shared singletons, so grantRecording resets them before each test records.
 */
package com.telvivo.lady.beauty.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telvivo.lady.beauty.AppRun;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.Taps;
import com.telvivo.lady.beauty.utils.Audio.AudioRecorder;
import com.telvivo.lady.beauty.utils.TimerCounter;

import androidx.recyclerview.widget.ConcatAdapter;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** B-CRS-3: reading an article aloud (with background music) and sharing by voice: the recording is uploaded to Qiniu, the work stored and the day's task done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TalkRecordTest {

    @Test
    public void readsAloudWithMusicAndUploads() throws Exception {
        // Each test uses its own number, so its seeded records and stored works are keyed apart.
        String tel = "13620000001";
        AppRun.account(1, tel, "abc123");
        long article = AppRun.server().addRecord(tel, "course", Map.of("title", "跟读短文", "content", "<p>一二三</p>"));
        // backUrl is JSON with a time of 125 seconds, which is 2 minutes 5 seconds. The picker
        // shows it as 2:5.
        AppRun.server().addRecord(tel, "music", Map.of("title", "轻音乐", "backUrl", "{\"url\":\"\",\"time\":125}"));
        Activity talk = talkScreen(tel, "跟读短文");
        assertEquals(TalkRecordActivity.class, talk.getClass());
        View root = talk.getWindow().getDecorView();

        // background music from the server's list
        AppRun.click(root, R.id.music);
        // The started intent is only peeked. That leaves it for AppRun.follow to consume, and it
        // is kept to deliver the picker's result back.
        Intent pick = shadowOf(talk).peekNextStartedActivity();
        Activity music = AppRun.follow(talk);
        assertEquals(AddMusicActivity.class, music.getClass());
        assertTrue(Taps.waitFor(music, "轻音乐"));
        assertTrue(Taps.waitFor(music, "2:5"));
        Taps.tap(music, "轻音乐");
        // Choosing a track finishes the picker with a result.
        assertTrue(music.isFinishing());
        // The picker's result code and intent are passed to the read-aloud screen by hand, which
        // then shows the chosen title.
        shadowOf(talk).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals("轻音乐", ((TextView) root.findViewById(R.id.music_title)).getText().toString());

        // saving before anything was recorded
        AppRun.click(root, R.id.save);
        // Saving with nothing recorded is refused with a toast.
        assertEquals("录音完成才能保存哦", ShadowToast.getTextOfLatestToast());

        recordASecond(root);
        // After one recorded second and the pause, the counter reads 00:01.
        assertEquals("00:01", ((TextView) root.findViewById(R.id.read_str)).getText().toString());
        AppRun.click(root, R.id.save);
        Map<String, Object> work = awaitWork(article);
        // The read-aloud work is stored in oneWork with a time of "1" second.
        assertWorkServed(work, "oneWork", 1);
        // back to the learning centre (this day's task is an article, so no share screen): the task done, its points added
        assertTrue(AppRun.idleUntil(() -> {
            // The app's next started activity is peeked until it is LearnCenterActivity with
            // FLAG_ACTIVITY_CLEAR_TOP set.
            Intent back = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return back != null && LearnCenterActivity.class.getName().equals(back.getComponent().getClassName())
                    && (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        }, 5000));
        // The learning centre is not started here on its own, so the test builds it from that same
        // intent and consumes the intent doing so.
        Activity again = org.robolectric.Robolectric.buildActivity(LearnCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // AppRun.screen supplies the screen's contents as the failure message.
        assertTrue(AppRun.screen(again), Taps.waitFor(again, "已完成"));
        assertTrue(AppRun.screen(again), AppRun.texts(again.getWindow().getDecorView()).contains("125"));
    }

    @Test
    public void sharesAnExperienceFromLearnCenter() throws Exception {
        String tel = "13620000002";
        AppRun.account(1, tel, "abc123");
        long article = AppRun.server().addRecord(tel, "course", Map.of("title", "心得题目", "content", "<p>说说</p>"));
        // With this card_page record the day's task opens ShareTalkActivity instead of the essay
        // list. shareWord 坚持 appears as 今日分享：坚持.
        AppRun.server().addRecord(tel, "card_page", Map.of("score", 10, "cuScore", 0, "upScore", 100, "levelNum", 1,
                "finishStatus", 3, "articleId", article, "shareWord", "坚持", "reason", ""));
        Activity share = learnTask(tel);
        assertEquals(ShareTalkActivity.class, share.getClass());
        View root = share.getWindow().getDecorView();
        assertTrue(Taps.waitFor(share, "今日分享：坚持"));

        AppRun.click(root, R.id.save);
        assertEquals("录音完成才能保存哦", ShadowToast.getTextOfLatestToast());
        recordASecond(root);
        AppRun.click(root, R.id.save);
        Map<String, Object> work = awaitWork(article);
        // The shared experience is stored in twoWork instead of oneWork, again with one second.
        assertWorkServed(work, "twoWork", 1);
        // Success is shown in a dialog, so the dialog's text is polled for 心得分享成功.
        assertTrue(AppRun.idleUntil(() -> AppRun.latestDialog() != null && AppRun.screen(AppRun.latestDialog()).contains("心得分享成功"), 5000));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void musicListPagesOnAndRefreshesFromPageOne() throws Exception {
        String tel = "13620000003";
        AppRun.account(1, tel, "abc123");
        AppRun.server().addRecord(tel, "course", Map.of("title", "配乐短文", "content", "<p>一</p>"));
        // Twenty-five tracks with times 1 to 25 seconds: pages of 10, 10 and 5.
        for (int i = 1; i <= 25; i++) AppRun.server().addRecord(tel, "music", Map.of("title", "配乐" + i, "backUrl", "{\"url\":\"\",\"time\":" + i + "}"));
        Activity talk = talkScreen(tel, "配乐短文");
        AppRun.click(talk.getWindow().getDecorView(), R.id.music);
        Activity music = AppRun.follow(talk);
        assertEquals(AddMusicActivity.class, music.getClass());
        ByRecyclerView list = music.findViewById(R.id.list);
        // The third adapter inside the ConcatAdapter holds the track rows.
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) ((ConcatAdapter) list.getAdapter()).getAdapters().get(2);
        assertTrue(AppRun.idleUntil(() -> rows.getItemCount() == 10, 5000));
        assertTrue(AppRun.settled()); // the screen asks page 1 twice (initView and its load): both answers in before the scroll

        // scrolling to the end loads page 2, and again page 3
        assertTrue(AppRun.idleUntil(() -> scrollDown(list) && rows.getItemCount() == 20, 15000));
        assertTrue(AppRun.screen(music), AppRun.idleUntil(() -> scrollDown(list) && rows.getItemCount() == 25, 15000));

        // pulling down at the top reloads page 1 in place of the rows
        list.scrollToPosition(0);
        AppRun.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !list.canScrollVertically(-1);
        }, 5000);
        long t = SystemClock.uptimeMillis();
        // The synthetic drag goes down at y 10, moves to y 500 after 20 ms and lifts at 40 ms: a
        // 490 px pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 500, 0));
        // The refresh starts as soon as the finger lifts.
        assertTrue(list.isRefreshing());
        assertTrue(AppRun.idleUntil(() -> !list.isRefreshing(), 5000));
        // The refresh replaces the rows instead of appending: 25 go back to 10.
        assertEquals(10, rows.getItemCount());
    }

    /** Allows recording, logs in and goes 学习分享 › 去完成: the screen of the day's task. */
    private static Activity learnTask(String tel) throws Exception {
        // The recorder reset and permissions come before login, so every screen after it starts
        // from a fresh recorder and counter.
        grantRecording();
        Activity home = AppRun.home(tel, "abc123");
        AppRun.click(home.getWindow().getDecorView(), R.id.tv_navi_xxfx);
        Activity learn = AppRun.follow(home);
        // The task button appears only after the learning centre's data loads.
        assertTrue(Taps.waitFor(learn, "去完成"));
        Taps.tap(learn, "去完成");
        return AppRun.follow(learn);
    }

    /** Logs in and goes 学习分享 › 去完成 › the article › 朗读: the read-aloud screen. */
    private static Activity talkScreen(String tel, String article) throws Exception {
        Activity essays = learnTask(tel);
        // The essay list loads asynchronously, so the test waits for the article's title before
        // tapping it.
        assertTrue(Taps.waitFor(essays, article));
        Taps.tap(essays, article);
        Activity essay = AppRun.follow(essays);
        AppRun.click(essay.getWindow().getDecorView(), R.id.read);
        return AppRun.follow(essay);
    }

    /** Lets a frame pass and scrolls the list down as far as it goes; always true. */
    private static boolean scrollDown(ByRecyclerView list) {
        // The 20 ms idle lets load-more answers and layout settle between scrolls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.scrollBy(0, 5000);
        return true;
    }

    /** A fresh app's recorder and counter, recording allowed, and a microphone giving 16 kHz 16-bit mono in real time. */
    private static void grantRecording() throws Exception {
        // Releases any recording left by an earlier test in the same process.
        AudioRecorder.getInstance().release(true);
        // mhandler is private. release is called only when that handler is set, that is once the
        // counter has been used.
        Field handler = TimerCounter.class.getDeclaredField("mhandler");
        handler.setAccessible(true);
        if (handler.get(TimerCounter.getInstance()) != null) TimerCounter.getInstance().release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each read sleeps 10 ms and returns at most 320 bytes. At 16 kHz, 16-bit mono (32,000
        // bytes per second), 320 bytes is 10 ms of audio, so reads keep pace with real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 320);
            }
        });
    }

    /** Taps record, lets a second pass on the clock (Robolectric's moves only when told) until the counter shows it, taps again (pause, which takes one off the count). */
    private static void recordASecond(View root) throws Exception {
        AppRun.click(root, R.id.read_img);
        // 1100 ms on the main looper, a little past one second, lets the counter's tick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TextView shown = root.findViewById(R.id.read_str);
        // currentSecond is private and read by reflection. It must pass 1000 together with the
        // shown 00:01 before the second tap.
        Field ticks = TimerCounter.class.getDeclaredField("currentSecond");
        ticks.setAccessible(true);
        assertTrue(AppRun.idleUntil(() -> {
            try {
                return "00:01".equals(shown.getText().toString()) && ticks.getLong(TimerCounter.getInstance()) > 1000;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 15000));
        // The second tap on read_img pauses the recording, which lets save proceed.
        AppRun.click(root, R.id.read_img);
    }

    private static Map<String, Object> awaitWork(long article) {
        // A one-element array lets the polling lambda hand the found record back out.
        Map<String, Object>[] found = new Map[1];
        AppRun.idleUntil(() -> {
            List<Map<String, Object>> works = AppRun.server().records("card_work");
            // articleId is compared as text, so a numeric or string stored value both match. If
            // several works match, the last one wins.
            for (Map<String, Object> w : works) if (String.valueOf(article).equals(String.valueOf(w.get("articleId")))) found[0] = w;
            return found[0] != null;
        }, 40000);
        // On failure, the message lists every card_work record for diagnosis.
        assertTrue("work of article " + article + " stored: " + AppRun.server().records("card_work"), found[0] != null);
        return found[0];
    }

    /** The work's audio URL serves the uploaded WAV file; its time is the counted seconds. */
    private static void assertWorkServed(Map<String, Object> work, String field, int seconds) throws Exception {
        // The field holds JSON text with the recording's time and url.
        JSONObject one = new JSONObject(String.valueOf(work.get(field)));
        assertEquals(String.valueOf(seconds), one.getString("time"));
        String url = one.getString("url");
        // The url must lie under the fake server's base URL and end in .wav.
        assertTrue(url, url.startsWith(AppRun.server().baseUrl() + "/") && url.endsWith(".wav"));
        try (InputStream in = new URL(url).openStream()) {
            // A WAV file starts with the four ASCII bytes RIFF, so reading them proves the upload
            // is served.
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }
}

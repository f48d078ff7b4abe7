package com.telvivo.lady.beauty.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One process-wide counter with one timer and one handler, shared by every screen that uses it.
 */
public class TimerCounter {

    private static TimerCounter instance;

    private boolean isPause = false;

    /**
     * Counts 1 ms ticks, so 1000 ticks make one shown second; 61000 displays as 61 seconds.
     */
    private long currentSecond = 0;//单位是毫秒，一秒为1000


    private Timer timer = null;//计时器
    private TimerTask task = null;
    private Handler mhandler;     // used to interact UI thread
    private Message msg = null;
    TextView timerText;
    OnStartPauseListener listener;

    public static TimerCounter getInstance() {
        if (instance == null) {
            synchronized (TimerCounter.class) {
                if (instance == null) {
                    instance = new TimerCounter();
                }
            }
        }
        return instance;
    }

    public void setView(TextView timerText) {
        this.timerText = timerText;
        // The handler binds to the calling thread's looper, so setView must run on the UI thread
        // before startCount. It is built once and keeps the TextView from that first call until
        // release().
        if (mhandler == null)
            mhandler = new Handler(msg -> {
                if (!isPause) {
                    if (msg.what == 1) {
                        currentSecond++;
                        if (currentSecond % 1000 == 0) {
                            int showTime = (int) (currentSecond / 1000);
                            timerText.setText(DateUtil.getNormalTime(showTime));
                        }
                    }
                }
                return isPause;
            });
    }

    public void setOnCountListener(OnStartPauseListener listener) {
        this.listener = listener;
    }

    public void startCount() {
        isPause = false;
        // After a pause this only clears the flag; the timer keeps ticking and the handler drops
        // ticks while paused.
        if (timer == null) {
            if (task == null)
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            msg = new Message();
                        } else {
                            msg = Message.obtain();
                        }
                        msg.what = 1;
                        // The timer thread only posts; the count changes on the handler thread.
                        mhandler.sendMessage(msg);
                    }
                };
            // Daemon timer, firing every 1 ms from now.
            timer = new Timer(true);
            timer.schedule(task, 0, 1L);
        }
    }

    public void pause() {
        isPause = true;
        currentSecond--;
    }


    /**
     * Whole seconds, truncated: 1999 ticks gives 1.
     */
    public int getCurrentSec() {
        int showTime = (int) (currentSecond / 1000);
        return showTime;
    }

    //释放资源
    public void release() {
        // Needs setView and startCount first, since the handler, task and timer are used without
        // null checks.
        mhandler.removeCallbacksAndMessages(null);
        mhandler = null;
        task.cancel();
        task = null;
        timer.cancel();
        timer = null;
        currentSecond = 0;
        isPause = false;
    }

    public interface OnStartPauseListener {
        void onStart();

        void onPause();
    }

}

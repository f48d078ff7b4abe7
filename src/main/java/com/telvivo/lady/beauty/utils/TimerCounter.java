/*
 * Process-wide stopwatch that writes elapsed seconds into a TextView. setView must run first: it
 * creates the Handler that does the counting, and startCount's timer task only posts messages when
 * that Handler exists. A 1 ms daemon Timer posts tick messages; each tick adds the real time since
 * the previous tick to the running total, and the text is rewritten only when the whole-second
 * value changes. pause folds in the last interval and stops the timer, and release drops the
 * Handler and resets the count.
 */
package com.telvivo.lady.beauty.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCounter {

    private static TimerCounter instance;

    private boolean isPause = false;

    /**
     * Elapsed running time in milliseconds, so 1000 make one shown second; 61000 displays as 61 seconds.
     */
    private long currentSecond = 0;//单位是毫秒，一秒为1000
    /**
     * elapsedRealtime value at the last accumulation; the next tick adds the gap from here.
     */
    private long lastTickTime = 0;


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
        if (mhandler == null)
            mhandler = new Handler(msg -> {
                if (!isPause) {
                    if (msg.what == 1) {
                        long now = SystemClock.elapsedRealtime();
                        // Example: at 1990 ms before is 1; a tick 15 ms later gives 2005 ms,
                        // 2005/1000 = 2, so the text is set for 2 seconds.
                        long before = currentSecond / 1000;
                        currentSecond += now - lastTickTime;
                        lastTickTime = now;
                        if (currentSecond / 1000 != before) {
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
        // If a timer is still running, only the pause flag is cleared.
        isPause = false;
        // pause() stops the timer, so a new one is started here when resuming.
        if (timer == null) {
            // Resetting the tick base here keeps the paused span out of the total.
            lastTickTime = SystemClock.elapsedRealtime();
            if (task == null)
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            msg = new Message();
                        } else {
                            // The first tick allocates a Message, and later ticks take one from
                            // the pool.
                            msg = Message.obtain();
                        }
                        msg.what = 1;
                        Handler handler = mhandler;
                        if (handler != null)
                            handler.sendMessage(msg);
                    }
                };
            // A daemon timer thread does not keep the process alive.
            timer = new Timer(true);
            // Runs at once and then every 1 ms; since the total comes from real elapsed time, late
            // or missed ticks lose no time.
            timer.schedule(task, 0, 1L);
        }
    }

    public void pause() {
        // Folds in the time since the last tick only while running and not already paused.
        if (!isPause && timer != null)
            currentSecond += SystemClock.elapsedRealtime() - lastTickTime;
        isPause = true;
        // Each call subtracts 1 ms, including calls made while already paused.
        currentSecond--;
        stopTimer();
        // Drops queued ticks so none are applied after the pause.
        if (mhandler != null)
            mhandler.removeMessages(1);
    }


    /**
     * Whole seconds, truncated: 1999 ms gives 1.
     */
    public int getCurrentSec() {
        return (int) (currentSecond / 1000);
    }

    /**
     * Both references are nulled because a cancelled Timer cannot be rescheduled; startCount sees
     * timer == null and builds a new task and Timer.
     */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //释放资源
    public void release() {
        // Needs setView first, since the handler is used without a null check.
        stopTimer();
        mhandler.removeCallbacksAndMessages(null);
        mhandler = null;
        // lastTickTime is left as is; startCount resets it before counting again.
        currentSecond = 0;
        isPause = false;
    }

    public interface OnStartPauseListener {
        void onStart();

        void onPause();
    }

}

/*
 * Both checks share one static last-click time, so a click accepted by either overload resets the
 * window for the other.
 */
package com.telvivo.lady.beauty.utils;

import android.view.View;

/**
 *  防快速点击
 */
public class XClickUtil {


    private static long mLastclickTime;
    private static int mLastClickViewId;

    /**
     * @return  false：没有连续点击，true：连续点击
     */
    public static boolean isFastDoubleclick(View v,long spaceTime) {
        int mViewId = v.getId();

        long time = System.currentTimeMillis();
        // Math.abs keeps a clock set backwards from counting as a fast click.
        long timeD = Math.abs(time - mLastclickTime);

        // Example: with spaceTime 500 and the same view id clicked 300 ms after the last accepted
        // click, this returns true and leaves the stored time unchanged.
        if (timeD < spaceTime && mViewId == mLastClickViewId) {
            return true;
        }
        mLastclickTime = time;
        mLastClickViewId = mViewId;
        return false;
    }

    public static boolean isFastDoubleclick(long spaceTime) {

        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - mLastclickTime);

        if (timeD < spaceTime) {
            return true;
        }
        mLastclickTime = time;
        return false;
    }
}

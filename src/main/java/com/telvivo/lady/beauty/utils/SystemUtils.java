/*
 * Formats a millisecond duration by putting two-digit minutes and seconds in place of the mm and
 * ss placeholders in a pattern.
 */
package com.telvivo.lady.beauty.utils;

import android.text.format.DateUtils;

import java.util.Locale;

public class SystemUtils {

    /**
     * 毫秒格式化为 pattern 中的 mm(分) ss(秒)，如 ("mm:ss", 65000) -> "01:05"
     */
    public static String formatTime(String pattern, long milli) {
        // Minutes do not wrap at 60: 3,725,000 ms gives m=62 and s=5, so "mm:ss" becomes "62:05".
        int m = (int) (milli / DateUtils.MINUTE_IN_MILLIS);
        int s = (int) ((milli / DateUtils.SECOND_IN_MILLIS) % 60);
        String mm = String.format(Locale.getDefault(), "%02d", m);
        String ss = String.format(Locale.getDefault(), "%02d", s);
        return pattern.replace("mm", mm).replace("ss", ss);
    }
}

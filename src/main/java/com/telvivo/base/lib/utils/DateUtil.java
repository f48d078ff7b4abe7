package com.telvivo.base.lib.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and lenient number parsing. Formatters are built per call because
 * SimpleDateFormat is not thread-safe. The isXxx parsers read any value's text and return 0 for
 * null, empty or malformed text, never null.
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    public static String getCurrentDate2() {
        return format(new Date(), FULL);
    }

    public static String getCurrentDate4() {
        return format(new Date(), "yyyy-MM");
    }

    public static int getCurrentDate_Year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Current month, 1 to 12.
     */
    public static int getCurrentDate_MM() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getDateYear(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String getDateYear2(Date date) {
        return format(date, "yyyy.MM.dd");
    }

    public static String getDateYear3(Date date) {
        return format(date, FULL);
    }

    public static String getDateYear3_1(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    public static String getDateYear4(Date date) {
        return format(date, "yyyy/MM/dd HH:mm");
    }

    /**
     * Same format as StrToDate2 parses, so the two round-trip.
     */
    public static String getDateYear5(Date date) {
        return format(date, FULL);
    }

    public static String getDateYear6(Date date) {
        return format(date, "yyyy.MM.dd");
    }

    public static String getDateYear7(Date date) {
        return format(date, "yyyy年MM月");
    }

    public static String getDateYear8(Date date) {
        return format(date, "MM-dd HH:mm");
    }

    public static Date str2Date(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date strToDate(String str) {
        return str2Date(str, FULL);
    }

    public static Date StrToDate2(String str) {
        return str2Date(str, FULL);
    }

    /**
     * Epoch milliseconds of the text in the given pattern, 0 when it does not parse.
     */
    public static long getStringToDate(String str, String pattern) {
        Date date = str2Date(str, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static String hSec2Date(long millis) {
        return format(new Date(millis), FULL);
    }

    public static String hSec2Date(String millis, String pattern) {
        return format(new Date(isLong(millis)), pattern);
    }

    /**
     * Last instant (23:59:59.999) of the given month; month is 1 to 12.
     */
    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /**
     * True when time lies strictly between begin and end.
     */
    public static boolean belongCalendar(Date time, Date begin, Date end) {
        return time.after(begin) && time.before(end);
    }

    /**
     * "刚刚", "n分钟前", "n小时前", "n天前", then the plain date after 30 days.
     */
    public static String getReleaseTime(Date date) {
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 86400L * 30) return diff / 86400 + "天前";
        return getDateYear(date);
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getNormalTime(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? oneToTwo(h) + ":" + oneToTwo(m) + ":" + oneToTwo(s) : oneToTwo(m) + ":" + oneToTwo(s);
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String change(int seconds) {
        return oneToTwo(seconds / 3600) + ":" + oneToTwo(seconds % 3600 / 60) + ":" + oneToTwo(seconds % 60);
    }

    /**
     * Milliseconds as "mm分ss秒", with an hour part when at least an hour is left.
     */
    public static String changeMillis(int millis) {
        int seconds = millis / 1000;
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return (h > 0 ? h + "小时" : "") + oneToTwo(m) + "分" + oneToTwo(s) + "秒";
    }

    public static String oneToTwo(int value) {
        return oneToTwo(String.valueOf(value));
    }

    /**
     * Pads a single character with a leading zero, e.g. "5" becomes "05".
     */
    public static String oneToTwo(String value) {
        return value != null && value.length() == 1 ? "0" + value : value;
    }

    /**
     * Shows text with every occurrence of keyword in the given colour.
     */
    public static void initHighLight(TextView textView, String keyword, String text, int color) {
        if (text == null) text = "";
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int index = text.indexOf(keyword);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(keyword, index + keyword.length());
            }
        }
        textView.setText(span);
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    public static Integer isInteger(Object value) {
        try {
            return Integer.parseInt(text(value));
        } catch (Exception e) {
            return (int) isDouble(value).doubleValue();
        }
    }

    public static long isLong(Object value) {
        try {
            return Long.parseLong(text(value));
        } catch (Exception e) {
            return (long) isDouble(value).doubleValue();
        }
    }

    public static Float isFloat(Object value) {
        return isDouble(value).floatValue();
    }

    public static Double isDouble(Object value) {
        try {
            double d = Double.parseDouble(text(value));
            return Double.isNaN(d) || Double.isInfinite(d) ? 0d : d;
        } catch (Exception e) {
            return 0d;
        }
    }
}

/*
 * Wraps android.util.Log behind the F.LOG_DEBUG switch; only debug and info have one-argument
 * forms.
 */
package com.telvivo.base.lib.utils;

import android.util.Log;

import com.telvivo.base.lib.F;

/**
 * Logs only while F.LOG_DEBUG is on; the one-argument forms use F.TAG.
 */
public class LogUtil {

    public static void LogD(String msg) {
        LogD(F.TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        // String.valueOf passes a null message on as the text "null".
        if (F.LOG_DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void LogI(String msg) {
        LogI(F.TAG, msg);
    }

    public static void LogI(String tag, String msg) {
        if (F.LOG_DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void LogW(String tag, String msg) {
        if (F.LOG_DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void LogE(String tag, String msg) {
        if (F.LOG_DEBUG) Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Static get and put helpers over one private SharedPreferences file, whose name is read from
 * F.PREFERENCE_NAME on every call. Each put commits synchronously and returns whether the write
 * reached storage. Each get falls back to a default when the key is absent.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvivo.base.lib.F;

/**
 * SharedPreferences access under the file named by F.PREFERENCE_NAME.
 */
public class PreferencesUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(F.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit blocks the calling thread until the write finishes.
        return sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // An absent key yields null, because strings take no caller default.
        return sp(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }
}

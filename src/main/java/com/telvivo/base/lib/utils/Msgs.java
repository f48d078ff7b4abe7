package com.telvivo.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class Msgs {

    public static void shortToast(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a numeric code (for example a map search error code) as text.
     */
    public static void shortToast(Context context, int code) {
        shortToast(context, String.valueOf(code));
    }

    public static void longToast(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}

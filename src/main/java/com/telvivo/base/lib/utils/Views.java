/*
 * Looks up views by id from a View, Activity or Dialog and casts each to whatever View subtype the
 * caller assigns it to.
 */
package com.telvivo.base.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Typed findViewById shortcuts.
 */
public class Views {

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException where the caller uses
     * the result. A missing id passes null through.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    public static boolean isVisible(View view) {
        // A null view counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}

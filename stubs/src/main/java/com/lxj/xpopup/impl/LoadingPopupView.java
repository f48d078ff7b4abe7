// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

/** Spinner with a message on a dark rounded box. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        LinearLayout box = PopupViews.box(getContext(), 0xCC222222, false);
        box.setGravity(Gravity.CENTER);
        int p = PopupViews.dp(getContext(), 20);
        box.setPadding(p, p, p, p);
        box.addView(new ProgressBar(getContext()));
        if (title != null && title.length() > 0) box.addView(PopupViews.text(getContext(), title, 15, 0xFFFFFFFF, false));
        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(box, new LayoutParams(w, w));
    }
}

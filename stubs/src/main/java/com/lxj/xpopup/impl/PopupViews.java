// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Code-built views shared by the built-in popups. */
final class PopupViews {
    static final int ACCENT = 0xFF1E88E5;

    private PopupViews() {
    }

    static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    static LinearLayout box(Context c, int color, boolean bottom) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        float r = dp(c, 10);
        bg.setCornerRadii(bottom ? new float[]{r, r, r, r, 0, 0, 0, 0} : new float[]{r, r, r, r, r, r, r, r});
        box.setBackground(bg);
        return box;
    }

    static TextView text(Context c, CharSequence s, float sp, int color, boolean bold) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        int p = dp(c, 15);
        t.setPadding(p, p, p, p);
        return t;
    }

    /** Optional title over a scrolling column of rows; a row click reports its position and text, then dismisses. */
    static View list(final BasePopupView popup, CharSequence title, final String[] data, int[] iconIds, int checked,
                     final OnSelectListener listener, boolean bottom) {
        Context c = popup.getContext();
        LinearLayout box = box(c, 0xFFFFFFFF, bottom);
        if (!TextUtils.isEmpty(title)) box.addView(text(c, title, 17, 0xFF222222, true));
        LinearLayout rows = new LinearLayout(c);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; data != null && i < data.length; i++) {
            final int position = i;
            TextView row = text(c, data[i], 15, i == checked ? ACCENT : 0xFF333333, false);
            if (iconIds != null && i < iconIds.length) row.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                popup.dismiss();
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(rows);
        box.addView(scroll);
        return box;
    }
}

// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** Content centred in the window, at most 80% of the screen wide. */
public abstract class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    void size(LayoutParams lp) {
        int max = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        if (lp.width == LayoutParams.MATCH_PARENT || lp.width > max) lp.width = max;
    }
}

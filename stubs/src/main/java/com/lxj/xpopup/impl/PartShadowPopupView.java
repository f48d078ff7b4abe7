// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/** Content drops down below the atView anchor (or opens above it when the anchor sits in the lower half); only the uncovered side is shaded. */
public abstract class PartShadowPopupView extends BasePopupView {
    private int shadowTop, shadowBottom = -1;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View anchor = popupInfo.atView, content = getChildAt(0);
        if (anchor != null && content != null) {
            int[] self = new int[2], at = new int[2];
            getLocationOnScreen(self);
            anchor.getLocationOnScreen(at);
            int top = at[1] - self[1], bottom = top + anchor.getHeight(), height = MeasureSpec.getSize(heightMeasureSpec);
            boolean up = top + anchor.getHeight() / 2 > height / 2;
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.gravity = up ? Gravity.BOTTOM : Gravity.TOP;
            lp.topMargin = up ? 0 : bottom + popupInfo.offsetY;
            lp.bottomMargin = up ? height - top + popupInfo.offsetY : 0;
            shadowTop = up ? 0 : bottom;
            shadowBottom = up ? top : -1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!popupInfo.hasShadowBg) return;
        canvas.save();
        canvas.clipRect(0, shadowTop, getWidth(), shadowBottom < 0 ? getHeight() : shadowBottom);
        canvas.drawColor(0x7F000000);
        canvas.restore();
    }
}

// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** A popup is this full-window view hosted by a translucent Dialog; its single child is the content. */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    int gravity() {
        return Gravity.CENTER;
    }

    void size(LayoutParams lp) {
    }

    public BasePopupView show() {
        if (isShow()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            View content = getChildAt(0);
            if (content != null) {
                LayoutParams lp = (LayoutParams) content.getLayoutParams();
                lp.gravity = gravity();
                size(lp);
            }
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new ViewGroup.LayoutParams(-1, -1));
            dialog.setOnShowListener(d -> {
                onShow();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onShow(this);
            });
            dialog.setOnDismissListener(d -> {
                onDismiss();
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
            });
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        Window w = dialog.getWindow();
        w.setLayout(-1, -1);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | (popupInfo.autoOpenSoftInput
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED));
        // The popup appears and disappears at once, without the show and dismiss animations XPopup
        // plays.
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (isShow()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (popupInfo.hasShadowBg) canvas.drawColor(0x7F000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = getChildAt(0);
        if (e.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside && (c == null
                || e.getX() < c.getLeft() || e.getX() > c.getRight() || e.getY() < c.getTop() || e.getY() > c.getBottom())) {
            dismiss();
        }
        return true;
    }
}

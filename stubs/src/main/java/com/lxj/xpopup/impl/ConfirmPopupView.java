// Stand-in for the XPopup library (not served by any registry): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** Title, message, an input box when an OnInputConfirmListener is given, and cancel/confirm buttons; either button dismisses. */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;
    private final OnInputConfirmListener inputListener;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean isHideCancel, OnInputConfirmListener inputListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
        this.confirmText = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
        this.inputListener = inputListener;
    }

    @Override
    protected void onCreate() {
        Context c = getContext();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout box = PopupViews.box(c, 0xFFFFFFFF, false);
        if (!TextUtils.isEmpty(title)) box.addView(PopupViews.text(c, title, 17, 0xFF222222, true));
        if (!TextUtils.isEmpty(content)) box.addView(PopupViews.text(c, content, 15, 0xFF555555, false));
        final EditText input = inputListener == null ? null : new EditText(c);
        if (input != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, wrap);
            lp.leftMargin = lp.rightMargin = PopupViews.dp(c, 15);
            box.addView(input, lp);
        }
        LinearLayout buttons = new LinearLayout(c);
        TextView cancel = PopupViews.text(c, cancelText, 16, 0xFF666666, false);
        TextView confirm = PopupViews.text(c, confirmText, 16, PopupViews.ACCENT, false);
        cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (input != null) inputListener.onConfirm(input.getText().toString());
            else if (confirmListener != null) confirmListener.onConfirm();
            // Both buttons dismiss every time here, whereas XPopup skips this dismiss when its
            // autoDismiss option is turned off.
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, wrap, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, wrap, 1));
        box.addView(buttons);
        addView(box, new LayoutParams(-1, wrap));
    }
}

/*
 * Shows a centered message, a sharing-success text by default that the constructor's msg replaces.
 * The close icon dismisses the popup and then notifies the caller through OnDismissListener.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class HintDialog extends CenterPopupView {
    ImageView close;
    String msg = "心得分享成功";
    TextView message;
    OnDismissListener listener;
    public interface OnDismissListener{
        void onDismiss();
    }
    public HintDialog(Context context,String msg,OnDismissListener listener) {
        super(context);
        this.msg=msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        close = Views.find(this, R.id.close);
        message = Views.find(this, R.id.message);
        message.setText(msg);

        // Only this close icon calls the listener; other ways of dismissing the popup do not.
        close.setOnClickListener(view -> {
            dismiss();
            listener.onDismiss();
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hint;
    }
}

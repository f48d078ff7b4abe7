/*
 * Centered two-button prompt whose texts all come from its layout. The left button calls onLeft,
 * the right calls onRight, and either one closes the popup, even without a listener.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmAbandonDialog extends CenterPopupView {
    private TextView tv_re;
    private TextView tv_ab;
    private onBtnClickListener listener;


    public ConfirmAbandonDialog(Context context,  onBtnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // textView9 and textView10 are the left and right buttons, the same ids the other
        // two-button prompts use.
        tv_re = Views.find(this, R.id.textView9);
        tv_ab = Views.find(this, R.id.textView10);


        tv_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onLeft();
                }
                // Dismissed after the callback, so the listener runs while the popup is still
                // showing.
                dismiss();
            }
        });

        tv_ab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRight();
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_confirm_abandon;
    }

    /**
     * Public so callers outside the package can implement it; it is a separate type from the
     * similar listeners of the other prompts, so one implementation cannot serve both.
     */
    public  interface onBtnClickListener{
        void onLeft();
        void onRight();
    }
}

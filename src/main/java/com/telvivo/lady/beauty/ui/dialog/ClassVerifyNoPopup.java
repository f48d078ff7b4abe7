/*
 * Centered two-button prompt whose message and button labels can be overridden by the caller. Each
 * button reports to its own listener method, left or right, and the popup closes after either
 * button, with or without a listener.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ClassVerifyNoPopup extends CenterPopupView {
    /**
     * These stay null with the short constructor, and the layout's own texts are then kept.
     */
    private String message,leftText,rightText;
    private TextView msg;
    private TextView tv_re;
    private TextView tv_ab;
    private onBtnClickListener listener;


    public ClassVerifyNoPopup(Context context, onBtnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public ClassVerifyNoPopup(Context context, String message, String leftText, String rightText ,onBtnClickListener listener) {
        super(context);
        this.listener = listener;
        this.message=message;
        this.leftText=leftText;
        this.rightText=rightText;
    }




    @Override
    protected void onCreate() {
        super.onCreate();
        msg = Views.find(this, R.id.msg);
        tv_re = Views.find(this, R.id.textView9);
        tv_ab = Views.find(this, R.id.textView10);
        // A null or empty string leaves the layout's default text in place instead of blanking it.
        if(!TextUtils.isEmpty(message)){
            msg.setText(message);
        }
        if(!TextUtils.isEmpty(leftText)){
            tv_re.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            tv_ab.setText(rightText);
        }

        // textView9 is the left button and maps to onLeft; textView10 maps to onRight.
        tv_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onLeft();
                }
                // Dismiss runs after the callback, and it also runs when no listener was given.
                dismiss();
            }
        });

        tv_ab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onRight();
                }
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_class_verify_no;
    }

    /**
     * Callback for the two buttons, one method for each button click.
     */
    public interface onBtnClickListener{
        void onLeft();
        void onRight();
    }

}

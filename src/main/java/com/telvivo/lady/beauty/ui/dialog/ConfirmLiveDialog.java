/*
 * Centered confirm prompt whose message and two button labels can be replaced by the caller, with
 * the layout's text kept for any that are null or empty. The left button reports onLeft and the
 * right onRight, and the popup closes either way.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmLiveDialog extends CenterPopupView {
    private String message,leftText,rightText;
    private TextView msg;
    private TextView tv_re;
    private TextView tv_ab;
    private onBtnClickListener listener;


    /**
     * This short form keeps every text from the layout.
     */
    public ConfirmLiveDialog(Context context,  onBtnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public ConfirmLiveDialog(Context context, String message, String leftText,String rightText,  onBtnClickListener listener) {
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
        // Only non-empty strings override, so a null or empty label keeps the layout's own label.
        if(!TextUtils.isEmpty(message)){
            msg.setText(message);
        }
        if(!TextUtils.isEmpty(leftText)){
            tv_re.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            tv_ab.setText(rightText);
        }

        tv_re.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the button still closes the popup.
                if(listener!=null){
                    listener.onLeft();
                }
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
        return R.layout.dialog_confirm_live;
    }

  /**
   * Same shape as the listeners of the other prompts but a type of its own, so each dialog needs
   * its own implementation.
   */
  public  interface onBtnClickListener{
        void onLeft();
        void onRight();
    }

}

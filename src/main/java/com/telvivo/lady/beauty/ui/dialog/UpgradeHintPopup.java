/*
 * Centered two-button upgrade prompt. The message and both button labels can be overridden per
 * instance, otherwise the layout's own texts stay. Each button first calls the matching listener
 * method, onLeft for the left button and onRight for the right, then dismisses the popup.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 升级提示
 */
public class UpgradeHintPopup extends CenterPopupView {
    private TextView msg;
    private TextView tv_re;
    private TextView tv_ab;

    /**
     * Callbacks for the two buttons; each one is called before the popup is dismissed.
     */
    public interface onBtnClickListener{
        //取消
        void onLeft();

        //确定
        void onRight();
    }

    private onBtnClickListener listener;

    private String message;

    private String leftText;

    private String rightText;

    /**
     * Leaves the message and both labels null, so onCreate keeps the texts defined in
     * dialog_upgrade_hint.
     */
    public UpgradeHintPopup(Context context, onBtnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public UpgradeHintPopup(Context context, String message,String leftText,String rightText, onBtnClickListener listener) {
        super(context);
        this.listener = listener;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        msg = Views.find(this, R.id.msg);
        // textView9 is the left button and textView10 the right one, matching onLeft and onRight
        // below.
        tv_re = Views.find(this, R.id.textView9);
        tv_ab = Views.find(this, R.id.textView10);

        // Only non-empty values replace the layout text; a null or empty value keeps the layout's
        // default.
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
                if(listener != null) {
                    listener.onLeft();
                }
                dismiss();
            }
        });

        tv_ab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRight();
                }
                dismiss();
            }
        });
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_upgrade_hint;
    }
}

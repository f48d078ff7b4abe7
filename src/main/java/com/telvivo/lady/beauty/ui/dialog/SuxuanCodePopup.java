/*
 * Centered popup that asks for one text entry. On confirm, an empty entry only shows a short toast
 * and keeps the popup open, while any non-empty text is passed to the listener's onEdit before the
 * popup is dismissed.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SuxuanCodePopup extends CenterPopupView {
    private EditText et_mesg;
    private TextView tv_sure;
    private OnSuxuanCodePopupListener listener;

    /**
     * The listener may be null; the popup still closes on a valid entry.
     */
    public SuxuanCodePopup(Context context, OnSuxuanCodePopupListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        et_mesg = Views.find(this, R.id.et_mesg);
        tv_sure = Views.find(this, R.id.tv_sure);

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_mesg.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length field, so text made only of spaces
                // still passes and reaches the listener.
                if(TextUtils.isEmpty(str)){
                    Msgs.shortToast(getContext(),"请填写密钥");
                    return;
                }
                if(listener != null) {
                    listener.onEdit(str);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_suxuan_code;
    }

    /**
     * Callback receiving the entered text, which is never empty when it is called.
     */
    public interface OnSuxuanCodePopupListener{

        void onEdit(String str);

    }
}

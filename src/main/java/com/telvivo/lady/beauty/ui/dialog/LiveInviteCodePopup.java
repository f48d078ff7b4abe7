/*
 * Collects an invitation code in a centered popup. The confirm button reads the text field: when
 * it is empty, it shows a toast and stays open; otherwise it hands the text to the optional
 * listener and closes. A separate close control dismisses without calling the listener.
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

/**
 * 邀请码
 */
public class LiveInviteCodePopup extends CenterPopupView {

    private EditText et_mesg;
    private TextView tv_sure;
    private TextView message;

    public interface OnLiveInviteCodePopupListener {
        void onEdit(String mesg);
    }

    private OnLiveInviteCodePopupListener listener;

    public LiveInviteCodePopup(Context context, OnLiveInviteCodePopupListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_mesg = Views.find(this, R.id.et_mesg);
        tv_sure = Views.find(this, R.id.tv_sure);
        message = Views.find(this, R.id.message);
        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on exactly as typed, so surrounding spaces are kept and a
                // code made only of spaces passes the empty check.
                String mesg = et_mesg.getText().toString();
                if (TextUtils.isEmpty(mesg)) {
                    Msgs.shortToast(getContext(), "邀请码不能为空");
                    return;
                }
                // Without a listener the code is dropped, but the popup still closes.
                if (listener != null) {
                    listener.onEdit(mesg);
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_live_invite_code;
    }

}

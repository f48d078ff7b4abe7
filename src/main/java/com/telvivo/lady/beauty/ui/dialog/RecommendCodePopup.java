/*
 * Asks for a referrer's invitation code in a centered popup and shows a hint built from
 * F.SINGLE_ROLE_TYPE_NAME. The confirm button rejects an empty field with a toast, and otherwise
 * passes the code to the listener and closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 推荐人招募码
 */
public class RecommendCodePopup extends CenterPopupView {
    private OnRecommendCodePopupListener listener;

    private TextView tv_sure;
    private EditText et_mesg;
    private TextView message;

    public RecommendCodePopup(Context context, OnRecommendCodePopupListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_mesg = (EditText) Views.find(this, R.id.et_mesg);

        tv_sure = (TextView) Views.find(this, R.id.tv_sure);
        message = (TextView) Views.find(this, R.id.message);
        message.setText("温馨提示：推荐人级别必须高于" + F.SINGLE_ROLE_TYPE_NAME + "系列");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String requestCode = et_mesg.getText().toString();
                // isEmpty only catches a zero-length field, so input made only of spaces passes
                // and is sent as typed.
                if (TextUtils.isEmpty(requestCode)) {
                    Msgs.shortToast(getContext(), "推荐人邀请码不能为空");

                    return;
                }
                if (listener != null) {
                    listener.onEdit(requestCode);
                }
                // Closes even without a listener, in which case the code goes nowhere.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_recommend_code;
    }

    public interface OnRecommendCodePopupListener {
        void onEdit(String requestCode);
    }
}

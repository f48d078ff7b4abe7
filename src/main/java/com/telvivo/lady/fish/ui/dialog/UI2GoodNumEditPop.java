/*
 * Shows a centered dialog with a text field prefilled with a starting quantity. Confirming with an
 * empty field shows a toast and keeps the dialog open. Otherwise it hands the listener the int
 * that DateUtil.isInteger derives from the text, then closes.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2GoodNumEditPop extends CenterPopupView {
    private OnGoodNumListener listener;
    private int mNum;
    private EditText et_mesg;
    private TextView tv_sure;

    public UI2GoodNumEditPop(Context context, int num, OnGoodNumListener listener) {
        super(context);
        mNum = num;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_edit_goodnum;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_mesg = Views.find(this, R.id.et_mesg);
        tv_sure = Views.find(this, R.id.tv_sure);
        et_mesg.setText(mNum + "");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_mesg.getText().toString();
                // Empty text returns here, so neither the listener nor dismiss runs and the user
                // can try again.
                if (TextUtils.isEmpty(msg)) {
                    Msgs.shortToast(getContext(), "请填写数量");
                    return;
                }
                if (listener != null) {
                    // The listener is optional; without one, confirming only closes the dialog.
                    listener.onEdit(DateUtil.isInteger(msg));
                }
                dismiss();
            }
        });
    }

    public interface OnGoodNumListener {
        void onEdit(int num);
    }
}

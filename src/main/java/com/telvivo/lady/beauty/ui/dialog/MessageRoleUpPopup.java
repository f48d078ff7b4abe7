/*
 * Shows a centered dialog where the user types a reason for a role upgrade. The submit button
 * rejects text shorter than 50 characters with a toast; otherwise it hands the text to the
 * listener and closes. The button label is the value held in mbtnTxt unless the second constructor
 * supplies one.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 角色升级编辑弹框
 */
public class MessageRoleUpPopup extends CenterPopupView {

    private OnMessageRoleUpPopupListener listener;
    private TextView tv_sure;
    private EditText et_mesg;
    private String mbtnTxt = "提交申请";

    public MessageRoleUpPopup(Context context, OnMessageRoleUpPopupListener listener) {
        super(context);
        this.listener = listener;
    }
    public MessageRoleUpPopup(Context context,String mbtnTxt,OnMessageRoleUpPopupListener listener) {
        super(context);
        this.mbtnTxt= mbtnTxt;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_mesg = Views.find(this,R.id.et_mesg);
        tv_sure = Views.find(this,R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et_mesg.getText().toString();
                // String length counts UTF-16 units, so 49 characters are rejected and exactly 50
                // pass; spaces count too.
                if(s.length()<50){
                    Msgs.shortToast(getContext(),"申请理由不能少于50个字");
                    return;
                }
                // The popup closes even when no listener is set.
                if(listener != null)listener.onEdit(s);
                dismiss();
            }
        });
        tv_sure.setText(mbtnTxt);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_message_role_up;
    }

    public interface OnMessageRoleUpPopupListener{
        void onEdit(String content);
    }
}

/*
 * Collects an upgrade application in a centered popup: a reason text of at least 50 characters,
 * plus a fee image the caller handles through onImage. The confirm button's label comes from the
 * constructor, defaults to 提交申请 and is applied in onCreate. The listener's onEdit result decides
 * whether the popup closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 升级申请自定义弹框
 */
public class ProvinceRoleUpPopup extends CenterPopupView {
    private OnMessageRoleUpPopupListener listener;


    private TextView tv_sure;
    private ImageView img_fee;
    private EditText et_mesg;
    private String mbtnTxt;

    public ProvinceRoleUpPopup(Context context, OnMessageRoleUpPopupListener listener) {
        super(context);
        mbtnTxt = "提交申请";
        this.listener = listener;
    }

    public ProvinceRoleUpPopup(Context context, String btnTxt, OnMessageRoleUpPopupListener listener) {
        super(context);
        this.mbtnTxt = btnTxt;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img_fee = (ImageView) Views.find(this, R.id.img_fee);
        et_mesg = (EditText) Views.find(this, R.id.et_mesg);
        tv_sure = (TextView) Views.find(this, R.id.tv_sure);

        // The tap is forwarded together with the ImageView itself, and the popup takes no other
        // action.
        img_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImage(img_fee);
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mesg = et_mesg.getText().toString();

                // Length counts UTF-16 chars, whitespace included, so 49 chars are rejected with a
                // toast and 50 pass.
                if(mesg.length()< 50){
                    Msgs.shortToast(getContext(), "申请理由不能少于50个字");
                    return;
                }

                if (listener != null) {
                    // Returning false keeps the popup open; with no listener set, the popup closes
                    // without handing the text anywhere.
                    boolean ret = listener.onEdit(mesg);
                    if(!ret){
                        return;
                    }
                }
                dismiss();
            }
        });

        tv_sure.setText(mbtnTxt);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_province_role_up;
    }

    public interface OnMessageRoleUpPopupListener {

        void onImage(ImageView imgFee);

        boolean onEdit(String mesg);

    }
}

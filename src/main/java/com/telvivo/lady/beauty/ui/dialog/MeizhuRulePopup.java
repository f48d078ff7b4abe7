/*
 * Shows a rules popup. Its confirm button opens the user agreement page and then the privacy
 * policy page through AppPageDispatch, and then dismisses.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class MeizhuRulePopup extends CenterPopupView {

    private TextView tv_sure;
    private TextView tv_wx;

    public MeizhuRulePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pages are started one after the other, in this order, before the popup
                // closes.
                AppPageDispatch.beginProtocolUser(getContext());
                AppPageDispatch.beginProtocolPrivacy(getContext());
                dismiss();
            }
        });
    }

    /**
     * Puts the text of tv_wx on the system clipboard and confirms with a long toast.
     */
    public void copyWx(){
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tv_wx.getText().toString());
        Toast.makeText(getContext(),"复制微信号成功。",Toast.LENGTH_LONG).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_meizhu_rule;
    }
}

/*
 * A centered customer-service popup that shows the service contact name from the stored account
 * info. Tapping the name copies it to the clipboard, and tv_sure closes the popup.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 客服中心
 */
public class UI3SupportCenterPopup extends CenterPopupView {
    private TextView tv_wx;
    private TextView tv_sure;

    public UI3SupportCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_support_center;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_wx = Views.find(this, R.id.tv_wx);
        tv_sure = Views.find(this, R.id.tv_sure);
        // The name is read from AccountUtil's getUserInfoHeng() record when onCreate runs and is
        // not refreshed while the popup stays open.
        String service = AccountUtil.getInstance().getUserInfoHeng().serviceName;
        tv_wx.setText(service);
        tv_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWx();
            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Copies whatever tv_wx currently shows, so it works only after onCreate has looked up that
     * view. A long toast confirms the copy.
     */
    public void copyWx() {
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tv_wx.getText().toString());
        Toast.makeText(getContext(), "复制微信号成功。", Toast.LENGTH_LONG).show();
    }
}

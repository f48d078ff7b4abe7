/*
 * Shows a centered popup with two contact entries read from AccountUtil: the user info's
 * serviceName and the complaint phone number. Tapping the first text copies it to the clipboard
 * and shows a long toast. Tapping the phone text hands the number to AppPageDispatch to start
 * dialing, and the confirm text closes the popup.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SupportCenterPopup extends CenterPopupView {
    private TextView tv_wx;
    private TextView tv_sure;
    private TextView tv_tel;

    public SupportCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // These ids must exist in dialog_support_center, the layout returned by getImplLayoutId.
        tv_wx = Views.find(this, R.id.tv_wx);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_tel = Views.find(this, R.id.tv_tel);

        String serviceName = AccountUtil.getInstance().getUserInfo().serviceName;
        // Final so the dial listener below can capture it; the number is read once, when the popup
        // is created, and later changes in AccountUtil are not picked up.
        final String serviceTel = AccountUtil.getInstance().getComplainTel();

        tv_wx.setText(serviceName);
        tv_tel.setText(serviceTel);

        tv_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWx();
            }
        });

        tv_tel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginCallPhoneDialActivity(getContext(), serviceTel);
            }
        });

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_support_center;
    }

    public void copyWx() {
        // Copies whatever text the first field shows at that moment. It needs onCreate to have run
        // first, since tv_wx is only assigned there.
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(tv_wx.getText().toString());
        Toast.makeText(getContext(), "复制微信号成功。", Toast.LENGTH_LONG).show();


    }
}

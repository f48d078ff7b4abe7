/*
 * Shows a publish confirmation whose text depends on the stored user's role type. The given
 * activity is finished whenever the popup goes away, whichever way it is dismissed.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class MaterialPublishPopup extends CenterPopupView {

    private TextView tv_wx;
    private Activity activity;

    public MaterialPublishPopup(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_wx = Views.find(this, R.id.tv_wx);
        tv_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        float type = AccountUtil.getInstance().getUserInfo().roleType;
        // Role types above 1 get the under-review text that promises a red packet on approval; 1
        // or below get the submitted-for-review text.
        tv_wx.setText(type > 1 ? "审核中-审核成功即可获得红包" : "已成功提交审核");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // A null activity leaves the host screen open.
        if (activity != null){
            activity.finish();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_material_publish;
    }
}

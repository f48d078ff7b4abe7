/*
 * Shows a centered dialog asking the user to pay a deposit, with the message and confirm button
 * both showing the amount to two decimals. The amount comes from the stored user info in onCreate
 * and can be replaced later through setMoney. Confirming opens the payment type page with the
 * current amount as text and closes the dialog.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2CashDepositPopup extends CenterPopupView {
    private UserInfoBean mUib;
    private double depositMoney;
    private TextView tv_wx, tv_sure;

    public UI2CashDepositPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_cash_deposit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mUib = AccountUtil.getInstance().getUserInfo();
        tv_wx = Views.find(this, R.id.tv_wx);
        tv_sure = Views.find(this, R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // depositMoney + "" uses Java's double-to-string form, so 12.5 is passed as "12.5"
                // rather than the two-decimal text shown on screen.
                AppPageDispatch2.beginUI2PayTypeActivity(getContext(), UI2PayTypeBean.getMoreDepositBean(depositMoney + ""));
                dismiss();
            }
        });
        if (mUib != null) {
            depositMoney = mUib.depositMoney;
            tv_sure.setText("交" + String.format("%.2f", mUib.depositMoney) + "元保证金");
            tv_wx.setText("因违规操作罚款" + String.format("%.2f", mUib.depositMoney) + "元，保证金不足无法登录");
        }
    }

    /**
     * Takes effect only after onCreate has found both views; an earlier call is ignored, and
     * onCreate then uses the amount from the user info.
     */
    public void setMoney(double money) {
        if (tv_wx != null && tv_sure != null) {
            depositMoney = money;
            tv_wx.setText("因违规操作罚款" + String.format("%.2f", money) + "元，保证金不足无法登录");
            tv_sure.setText("交" + String.format("%.2f", money) + "元保证金");
        }
    }
}

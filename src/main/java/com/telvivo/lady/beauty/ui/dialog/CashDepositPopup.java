/*
 * Centered prompt that shows a deposit amount and, on confirm, opens the pay-type page with a
 * deposit payment built from that amount. The amount starts from the logged-in user's stored
 * depositMoney in onCreate and can be replaced later through setMoney, which also rewrites both
 * texts. The confirm click always uses the latest value.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.lxj.xpopup.core.CenterPopupView;

/******************************************************************
 *<p>    去交保证金  </p>
 *******************************************************************/
public class CashDepositPopup extends CenterPopupView {
    private TextView tv_wx;
    private TextView tv_sure;
    /**
     * Stays 0.0 when there is no user info and setMoney is not called after creation.
     */
    private double depositMoney;
    private UserInfoBean mUib;

    public CashDepositPopup(Context context ) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mUib = AccountUtil.getInstance().getUserInfo();
        tv_wx = Views.find(this, R.id.tv_wx);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is passed as a string by plain concatenation, so 50.0 becomes "50.0",
                // not the two-decimal text shown in the labels.
                AppPageDispatch.beginPayTypeActivity(getContext(), PayTypeBean.getMoreDepositBean(depositMoney+""));
                dismiss();
            }
        });
        if(mUib != null){
            depositMoney = mUib.depositMoney;
            // Both labels show the amount with two decimals, so 50 is shown as 50.00.
            tv_sure.setText("交"+ String.format("%.2f", mUib.depositMoney)
                    +"元保证金");
            tv_wx.setText("因违规操作罚款"+String.format("%.2f", mUib.depositMoney)
                    +"元，保证金不足无法登录");
        }

    }

    public void setMoney(double depositMoney) {
        // Before onCreate both views are null, so the call is ignored, the amount included, and
        // onCreate then takes the amount from the user info instead.
        if(tv_wx != null && tv_sure != null) {
            this.depositMoney =depositMoney;
            tv_wx.setText("因违规操作罚款" + String.format("%.2f", depositMoney)
                    + "元，保证金不足无法登录");
            tv_sure.setText("交" + String.format("%.2f", depositMoney)
                    + "元保证金");
        }
    }

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_cash_deposit;
    }
}

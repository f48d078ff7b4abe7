/*
 * Partial-shadow popup that shows two prices and their difference, each formatted by
 * F.getPriceFormat with a leading currency sign.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.impl.PartShadowPopupView;

public class TransferBetweenPricePop extends PartShadowPopupView {
    TextView tv_price1;
    TextView tv_price2;
    TextView tv_price3;
    float mprice1;
    float mprice2;

    public TransferBetweenPricePop(Context context,float price1,float price2) {
        super(context);
        mprice1 = price1;
        mprice2 = price2;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_price1 = Views.find(this,R.id.tv_price1);
        tv_price2 = Views.find(this,R.id.tv_price2);
        tv_price3 = Views.find(this,R.id.tv_price3);
        // The first text shows price2 and the second shows price1, the reverse of the
        // constructor's parameter order.
        tv_price1.setText("￥"+ F.getPriceFormat(mprice2));
        tv_price2.setText("￥"+F.getPriceFormat(mprice1));
        // The amount shown is never negative and carries its sign in the prefix. For example,
        // price1 120 and price2 100 give "-￥" plus the formatted 20, while price1 100 and price2
        // 120 give "￥" plus the formatted 20; equal prices take the else branch.
        if(mprice1 > mprice2){
            tv_price3.setText("-￥"+F.getPriceFormat(mprice1-mprice2));
        }else{
            tv_price3.setText("￥"+F.getPriceFormat(mprice2-mprice1));
        }
    }



    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_transfer_between_price;
    }
}

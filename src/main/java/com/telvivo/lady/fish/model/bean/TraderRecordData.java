/*
 * Turns one transaction record's business flags and amount into display fields: a title, a state
 * label, a signed price string and an icon resource. The constructor fills them from bizFlag,
 * refined by bizSubFlag and paymentType. setClick opens the matching screen for the same flags.
 */
package com.telvivo.lady.fish.model.bean;

import android.content.Context;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.util.List;

public class TraderRecordData{

    public String title;
    public String state;
    public String price;
    public int imgLogoRes;
    public boolean isStateRed;

    /**
     * Flags with no branch, such as 2, leave title, state and price null and imgLogoRes 0. Prices
     * use two decimals with the sign chosen per case, e.g. money 12.5 as 购进支出 gives "-12.50".
     * String.format uses the default locale, so the decimal mark can differ by device.
     */
    public TraderRecordData(int bizFlag, int bizSubFlag, float money, int paymentType) {
        // This check stands apart from the chain below, which has no case for 1 or 1551, so the
        // values set here are kept.
        if (bizFlag == 1 || bizFlag == 1551) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jian;
            title = "购进支出";
            price = String.format("-%.2f", money);
            state = "结算中";
        }
        if (bizFlag == 3) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jia;
            title = "充值";
            price = String.format("+%.2f", money);
            state = "已完成";
        } else if (bizFlag == 11) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jian;
            title = "提现";
            price = String.format("-%.2f", money);
            state = "结算中";
        } else if (bizFlag == 13) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jia;
            title = "超时支付退款";
            price = String.format("+%.2f", money);
            state = "支付失败";
        } else if (bizFlag == 15) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jia;
            title = "门店下单";
            price = String.format("+%.2f", money);
            state = "已完成";
        } else if (bizFlag == 17) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jia_b;
            title = "开发店家";
            price = String.format("-%.2f", money);
            state = "已完成";
        } else if (bizFlag == 18) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jian;
            title = "补差价";
            price = String.format("-%.2f", money);
            state = "已完成";
        } else if (bizFlag == 19) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jian_b;
            title = "店家返单";
            price = String.format("+%.2f", money);
            state = "已完成";
        } else if (bizFlag == 20) {
            imgLogoRes = R.drawable.ui2_baozhenjin_jia;
            title = "顾客退款";
            price = String.format("+%.2f", money);
            state = "已完成";
        } else if (bizFlag == 9) {
            // For flag 9 the title follows bizSubFlag 93 and the sign follows paymentType: 6 gives
            // "-", and any other type gives no sign at all, not "+".
            imgLogoRes = R.drawable.trial_bzj;
            if (bizSubFlag == 93) {
                title = "保证金退到余额";
            } else {
                title = "充值保证金";
            }
            state = "已完成";
            if (paymentType == 6) {
                price = String.format("-%.2f", money);
            } else {
                price = String.format("%.2f", money);
            }
        } else if (bizFlag == 31) {
            // Flag 31 starts as a generic payment with a minus sign; sub flags 311 to 313 change
            // only the title, while 314 to 316 switch it to an income entry with a plus sign and
            // the other icon.
            imgLogoRes = R.drawable.ui2_baozhenjin_jian;
            title = "支付";
            price = String.format("-%.2f", money);
            state = "已完成";
            if (bizSubFlag == 311) {
                title = "支付打版费";
            } else if (bizSubFlag == 312) {
                title = "支付服务费用";
            } else if (bizSubFlag == 313) {
                title = "支付申请首席费用";
            } else if (bizSubFlag == 314) {
                title = "开发反点";
                imgLogoRes = R.drawable.ui2_baozhenjin_jia;
                price = String.format("+%.2f", money);
                state = "已完成";
            } else if (bizSubFlag == 315) {
                title = "申请加盟返单";
                imgLogoRes = R.drawable.ui2_baozhenjin_jia;
                price = String.format("+%.2f", money);
                state = "已完成";
            } else if (bizSubFlag == 316) {
                title = "销售返单";
                imgLogoRes = R.drawable.ui2_baozhenjin_jia;
                price = String.format("+%.2f", money);
                state = "已完成";
            } else if (bizSubFlag == 317) {
                title = "支付服务费用(55分)";
                imgLogoRes = R.drawable.ui2_baozhenjin_jian;
                price = String.format("-%.2f", money);
                state = "已完成";
            }
        }
    }

    /**
     * Flag 9 records open the deposit screen without the flags; every other record opens the
     * detail screen and passes all three values on unchanged.
     */
    public void setClick(Context context, int bizFlag, int bizSubFlag, int paymentType) {
        if (bizFlag == 9) {
            AppPageDispatch3.beginUI3CashDepositActivity(context);
        } else {
            AppPageDispatch3.beginUI3TraderRecordDetailActivity(context, bizFlag, bizSubFlag, paymentType);
        }
    }

    public List<TraderSubInfoBean> getDetail(){
        return null;
    }
}

/*
 * Hosts UI2ChargeCashFragment under a toolbar titled "充值" and handles the result of the payment
 * screen. It keeps the fragment created in getFragment, so onActivityResult can report a
 * successful payment to it. Only request code 2001 with RESULT_OK is handled. A retCode of 10000
 * with trxStatus "0000" calls paySuccess. Any other trxStatus shows trxErrmsg as a toast. Any
 * other retCode shows retErrmsg.
 */
package com.telvivo.lady.fish.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2ChargeCashActivity extends LadyBaseActivity {
    private UI2ChargeCashFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Assigns and returns in one step; fragment stays null until the base class calls
        // getFragment, which is why paySuccess is guarded.
        return fragment=UI2ChargeCashFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        LogUtil.LogD("payTest", "ChargeCashActivity-onCreate");
        return "充值";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LogD("payTest", "ChargeCashActivity-onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            // When retCode is missing it defaults to 10001, which sends the result to the error
            // branch.
            int retCode = data.getIntExtra("retCode", 10001);
            String retErrmsg = data.getStringExtra("retErrmsg");// 错误信息
            // A null or empty error message becomes "", so the toast in the error branch never
            // shows the text "null".
            retErrmsg = TextUtils.isEmpty(retErrmsg) ? "" : retErrmsg;
            if (retCode == 10000) {//收银台正常返回
                String orderId = data.getStringExtra("orderId");// 订单编号
                String trxStatus = data.getStringExtra("trxStatus");// 交易结果
                String trxErrmsg = data.getStringExtra("trxErrmsg");// 错误信息
                // TextUtils.isEmpty("") is true, so noticeMessage is always "" and the log line
                // ends without a separator.
                String noticeMessage = TextUtils.isEmpty("") ? "" : ("=====================\n");
                LogUtil.LogI(retCode + ":" + retErrmsg + "\n" + "orderId:" + orderId + "\n" + "trxStatus:" + trxStatus + "\n" + "trxErrmsg:" + trxErrmsg + "\n" + noticeMessage + "");

                // "0000" is the only trxStatus treated as a successful payment.
                if (trxStatus.equals("0000")) {
                   if (fragment!=null)fragment.paySuccess();
                } else {
                    showToast(trxErrmsg);
                }

            } else {//收银台出错
                // This reduces to retErrmsg alone, which is "" when the result carried no message.
                String noticeMessage = (retErrmsg + "") + (TextUtils.isEmpty("") ? "" : "=====================") + "";
                showToast(noticeMessage);
            }
        }
    }
}

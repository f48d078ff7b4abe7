/*
 * Hosts the payment-type fragment under a light status bar and a fixed title, and handles the
 * payment result returned to this activity. For request 2001 with RESULT_OK, it reads retCode,
 * defaulting to 10001. On retCode 10000, it logs the order details, then calls the fragment's
 * paySuccess when trxStatus is "0000" or toasts trxErrmsg otherwise. Any other retCode toasts the
 * returned error text.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class PayTypeActivity extends LadyBaseActivity {

    /**
     * Kept so the result handler can reach the fragment; it stays null until getFragment has run.
     */
    private PayTypeAllFragment fragment;

    @Override protected void initActivityView() {
        // Light status bar mode is applied before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override protected Fragment getFragment() {
        LogUtil.LogD("payTest","PayTypeActivity-onCreate");
        fragment = PayTypeAllFragment.newInstance();
        return fragment;
    }

    @Override protected String getToolbarTitle() {
        // Requesting the title also passes null to setBackNavigationIcon.
        setBackNavigationIcon(null);
        return "选择支付方式";
    }

    /**
     * 后台支付返回结果
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            int retCode = data.getIntExtra("retCode", 10001);
            String retErrmsg = data.getStringExtra("retErrmsg");
            // A missing or empty message becomes an empty string, so the text never reads "null".
            if (TextUtils.isEmpty(retErrmsg)) {
                retErrmsg = "";
            }
            String returnDes = retErrmsg + "";
            returnDes += TextUtils.isEmpty("") ? "" : "=====================";
            returnDes += "";
            // 10000 表示支付流程已返回结果
            if (retCode == 10000) {
                String orderId = data.getStringExtra("orderId");
                String trxStatus = data.getStringExtra("trxStatus");
                String trxErrMsg = data.getStringExtra("trxErrmsg");
                // The earlier description is replaced here. For example, retCode 10000 with
                // message "ok" gives "10000:ok" followed by orderId, trxStatus and trxErrmsg, one
                // per line.
                returnDes = "" + retCode +":"+ retErrmsg + "\norderId:" + orderId + "\ntrxStatus:" + trxStatus + "\ntrxErrmsg:" + trxErrMsg + "\n";
                returnDes += TextUtils.isEmpty("") ? "" : "=====================\n";
                returnDes += "";
                LogUtil.LogI(returnDes);
                if (trxStatus.equals("0000")) {
                    // Without the stored fragment the success is not forwarded, and no toast is
                    // shown either.
                    if (fragment != null) {
                        fragment.paySuccess();
                    }
                } else {
                    showToast(trxErrMsg);
                }

            } else {
                // For results other than 10000, the toast shows only retErrmsg, which may be an
                // empty string.
                showToast(returnDes);
            }

        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        LogUtil.LogD("payTest","PayTypeActivity-onCreate");
    }
}

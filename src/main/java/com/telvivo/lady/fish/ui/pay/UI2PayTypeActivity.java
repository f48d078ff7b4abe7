/*
 * Hosts the payment-type fragment and reads the result of an activity started with request code
 * 2001. If the result is OK and the returned retCode is 10000, it logs the order fields; a
 * trxStatus of "0000" then calls paySuccess on the fragment, and any other status toasts
 * trxErrmsg. A retCode other than 10000 toasts retErrmsg instead.
 */
package com.telvivo.lady.fish.ui.pay;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI2PayTypeActivity extends LadyBaseActivity {

    /**
     * Holds the instance returned by getFragment, so onActivityResult can reach it; it is
     * null-checked before use.
     */
    private UI2PayTypeAllFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        LogUtil.LogD("payTest", "PayTypeActivity-onCreate");
        fragment = UI2PayTypeAllFragment.newInstance();
        return fragment;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon(null);
        return "选择支付方式";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with RESULT_OK is handled; every other result is ignored without
        // feedback.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                // A missing retCode defaults to 10001, so it takes the failure branch rather than
                // the 10000 success branch.
                int retCode = data.getIntExtra("retCode", 10001);
                String retErrmsg = data.getStringExtra("retErrmsg");
                if (TextUtils.isEmpty(retErrmsg)) {
                    retErrmsg = "";
                }

                String mJsonString = "";
                // With mJsonString empty, the toast text reduces to retErrmsg, or to "" when no
                // message came back.
                if (retCode != 10000) {
                    showToast(retErrmsg + mJsonString + (TextUtils.isEmpty(mJsonString) ? ""
                            : "=====================") + "");
                } else {
                    String orderId = data.getStringExtra("orderId");
                    String trxStatus = data.getStringExtra("trxStatus");
                    String trxErrmsg = data.getStringExtra("trxErrmsg");

                    // Used only for the log line, not shown to the user.
                    String msgTip = retCode + ":" + retErrmsg + "\n" + "orderId:" + orderId
                            + "\ntrxStatus:" + trxStatus + "\ntrxErrmsg:" + trxErrmsg + "\n" +
                            (TextUtils.isEmpty(mJsonString) ? "" : "=====================\n")
                            + "" + "";
                    LogUtil.LogI(msgTip);
                    // "0000" is the only transaction status treated as paid; any other shows the
                    // returned trxErrmsg.
                    if (trxStatus.equals("0000")) {
                        if (fragment != null) {
                            fragment.paySuccess();
                        }

                    } else {
                        showToast(trxErrmsg);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.LogD("payTest", "PayTypeActivity-onCreate");

    }
}

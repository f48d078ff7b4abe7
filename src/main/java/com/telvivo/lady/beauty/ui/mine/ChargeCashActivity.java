/*
 * Hosts the recharge screen by supplying a title and a fragment to the base activity, and keeps
 * that fragment so a payment result can be routed back to it. For request code 2001 with
 * RESULT_OK, retCode 10000 plus trxStatus "0000" calls the fragment's paySuccess. Other retCode or
 * trxStatus values under that request show the returned error text as a toast.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class ChargeCashActivity extends LadyBaseActivity {

    /**
     * Assigned in getFragment and read only in onActivityResult; it stays null until getFragment
     * has run, so the success call is guarded.
     */
    private ChargeCashFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // Assigns and returns in one expression, so the field holds the same instance that the
        // base activity receives.
        return fragment = ChargeCashFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Besides supplying the title, this sets the back icon and logs the creation event each
        // time the title is requested.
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
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // A missing retCode extra falls back to 10001, which is not 10000, so the else branch
            // toasts errmsg.
            int retCode = data.getIntExtra("retCode", 10001);
            String errmsg = data.getStringExtra("retErrmsg");
            // Normalizing to an empty string keeps StringBuilder.append from writing the text
            // "null" into the log or toast.
            if (TextUtils.isEmpty(errmsg)) {
                errmsg = "";
            }

            if (retCode == 10000) {
                String orderId = data.getStringExtra("orderId");
                String trxStatus = data.getStringExtra("trxStatus");
                String trxErrmsg = data.getStringExtra("trxErrmsg");

                StringBuilder builder = new StringBuilder();
                builder.append(retCode).append(":").append(errmsg).append("\n");
                builder.append("orderId:").append(orderId).append("\n");
                builder.append("trxStatus:").append(trxStatus).append("\n");
                builder.append("trxErrmsg:").append(trxErrmsg).append("\n");
                if (!TextUtils.isEmpty(""))
                    builder.append("=====================\n").append("");
                LogUtil.LogI(builder.toString());
                // Only "0000" is forwarded to the fragment; any other status toasts the
                // transaction's own error text instead.
                if (trxStatus.equals("0000")) {
                    if (fragment != null) {
                        fragment.paySuccess();
                    }
                } else {
                    showToast(trxErrmsg);
                }
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(errmsg).append("");
                if (!TextUtils.isEmpty(""))
                    builder.append("=====================").append("");
                showToast(builder.toString());
            }
        }
    }
}

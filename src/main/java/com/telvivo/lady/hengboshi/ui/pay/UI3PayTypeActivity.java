/*
 * Hosts the payment-type fragment under a light status bar and the title 选择支付方式. It also reads the
 * result of a payment screen started with request code 2001. When the result code is 10000 and
 * trxStatus is "0000", it calls paySuccess on the hosted fragment; any other outcome shows an
 * error toast.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3PayTypeActivity extends LadyBaseActivity {
    /**
     * Set in getFragment and kept so that a successful payment result can be forwarded to the
     * hosted fragment.
     */
    private UI3PayTypeAllFragment fragment;

    //状态栏黑色文字
    @Override
    protected void initActivityView() {
        // The status bar is switched to light mode before the base class builds the activity view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        LogUtil.LogD("payTest", "PayTypeActivity-onCreate");
        fragment = UI3PayTypeAllFragment.newInstance();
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
        // Only request 2001 with RESULT_OK is handled; other requests and cancelled results are
        // ignored.
        if (2001 == requestCode) {
            if (RESULT_OK == resultCode) {
                //支付结果返回当前交易状态
                int retCode = data.getIntExtra("retCode", 10001);
                String retErrmsg = data.getStringExtra("retErrmsg");
                // A null message becomes "" so the failure toast never shows "null".
                retErrmsg = TextUtils.isEmpty(retErrmsg) ? "" : retErrmsg;
                if (retCode == 10000) {
                    String orderId = data.getStringExtra("orderId");
                    String trxStatus = data.getStringExtra("trxStatus");
                    String trxErrmsg = data.getStringExtra("trxErrmsg");
                    String payTypeId = "";
                    LogUtil.LogI("" + retCode + ":" + retErrmsg + "\n" +
                            "orderId:" + orderId + "\n" +
                            "trxStatus:" + trxStatus + "\n" +
                            "trxErrmsg:" + trxErrmsg + "\n" +
                            (TextUtils.isEmpty(payTypeId) ? "" : "=====================\n") +
                            payTypeId);
                    // A trxStatus of "0000" counts as success; any other status shows trxErrmsg
                    // instead.
                    if (trxStatus.equals("0000")) {//交易成功
                        if (fragment != null) {
                            fragment.paySuccess();
                        }
                    } else {
                        showToast(trxErrmsg);
                    }
                } else {//支付失败
                    // The separator test is on a literal empty string, so the toast text is
                    // retErrmsg alone.
                    String msgStr = retErrmsg + "" + (TextUtils.isEmpty("") ? "" : "=====================") + "";
                    showToast(msgStr);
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

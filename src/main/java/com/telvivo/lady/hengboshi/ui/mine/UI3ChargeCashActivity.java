/*
 * Hosts the charge fragment behind a light-mode status bar and takes the payment result that comes
 * back under request code 2001. When that result carries retCode 10000 and trxStatus "0000", it
 * calls paySuccess on the kept fragment. Any other code or status is shown as a toast. The toolbar
 * title lookup and onDestroy both log under the payTest tag.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class UI3ChargeCashActivity extends LadyBaseActivity {


    private UI3ChargeCashFragment fragment;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        // The fragment is kept so onActivityResult can call paySuccess on it; the null check there
        // covers a result that arrives before this has run.
        return fragment = UI3ChargeCashFragment.newInstance();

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
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with a result code other than RESULT_OK such as a
        // cancel, are ignored without any message.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {
                // A retCode that is not in the intent defaults to 10001, which takes the
                // error-toast branch.
                int retCode = data.getIntExtra("retCode", 10001);
                String retErrmsg = data.getStringExtra("retErrmsg");
                // A message that is not in the intent becomes an empty string, so the toast never
                // reads "null".
                if (TextUtils.isEmpty(retErrmsg)) retErrmsg = "";
                if (retCode == 10000) {
                    String orderId = data.getStringExtra("orderId");
                    String trxStatus = data.getStringExtra("trxStatus");    //交易状态返回码 0000表示交易成功
                    String trxErrmsg = data.getStringExtra("trxErrmsg");
                    LogUtil.LogI(retCode + ":" + retErrmsg + "\norderId:" + orderId + "\ntrxStatus:" + trxStatus + "\ntrxErrmsg:" + trxErrmsg
                                         + "\n" + (TextUtils.isEmpty("") ? "" : "=====================\n") + (""));
                    if (trxStatus.equals("0000")) {
                        if (fragment != null) {
                            fragment.paySuccess();
                        }

                    } else {
                        showToast(trxErrmsg);
                    }
                } else {
                    // Any retCode other than 10000 shows retErrmsg as the toast.
                    showToast(retErrmsg + "" + (TextUtils.isEmpty("") ? "" : "=====================") + (""));
                }
            }
        }
    }
}

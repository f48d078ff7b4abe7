/*
 * Handles logout for Ui3NavigationFragment, which it gets in the constructor and reaches through
 * the inherited view field. user_logout first marks the push token as not uploaded and then runs
 * loginOut.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;

public class Ui3NavigationAppointer extends BaseAppointer<Ui3NavigationFragment> {

    public Ui3NavigationAppointer(Ui3NavigationFragment view) {
        super(view);
    }

    public void user_logout() {
        //将推送token的上传标志置为未更新
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    private void loginOut() {
        // The progress indicator is shown before the device id, account token and type "1" are
        // gathered as key-value pairs through Datas.paramsOf.
        view.showProgress();
        Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
    }

    public void reportLocation(String lat, String lng) {

    }

}

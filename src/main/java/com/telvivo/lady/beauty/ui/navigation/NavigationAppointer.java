/*
 * Presenter for NavigationFragment. user_logout clears the push-token-updated flag in AccountUtil,
 * then loginOut shows the view's progress indicator and builds the device id, token and type
 * parameters with Datas.paramsOf.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;

public class NavigationAppointer  extends BaseAppointer<NavigationFragment> {
    public NavigationAppointer(NavigationFragment view) {
        super(view);
    }

    public void user_logout() {
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        view.showProgress();
        Datas.paramsOf(
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                "token", AccountUtil.getInstance().getToken(),
                "type", "1"
        );
    }


    public void reportLocation(String latitude, String longitude) {
    }
}

/*
 * Broadcasts login-state changes as EventLoginStatusMessage posts tagged "login", "logout" or
 * "close" on the default EventBus. Logout clears the account cache before posting, so subscribers
 * already see the cleared cache, and only then sends the token-invalid broadcast.
 */
package com.telvivo.base.lib.event;

import com.telvivo.base.lib.utils.AccountUtil;

import org.greenrobot.eventbus.EventBus;

public class BaseDispatchEventBus {
    public static boolean isLogout;

    public static void sendMsgLogin() {
        isLogout=false;
        EventBus.getDefault().post(new EventLoginStatusMessage("login"));
    }

    public static void sendMsgLogout() {
        AccountUtil.getInstance().clearUserCache();
        EventBus.getDefault().post(new EventLoginStatusMessage("logout"));
        AccountUtil.getInstance().sendTokenInvalidBroadcast();
    }

    public static void sendMsgLoginClose() {
        EventBus.getDefault().post(new EventLoginStatusMessage("close"));
    }
}

/*
 * Initialises the push SDK with the application context and turns custom messages into
 * EventUmengPushMessage events on EventBus. On a successful registration it stores a changed
 * device token and asks AppPageDispatch to upload it. The whole setup sits in one try block, so
 * any Throwable is logged instead of reaching the caller.
 */
package com.telvivo.lady.beauty.umeng;

import android.content.Context;
import android.util.Log;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.event.EventUmengPushMessage;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 友盟推送：appkey / message secret 取自 manifest 的 UMENG_APPKEY / UMENG_MESSAGE_SECRET
 */
public class PushHelper {

    public static void init(Context context) {
        // The callbacks capture the application context, so they do not hold the passed context,
        // which may be an activity.
        final Context app = context.getApplicationContext();
        try {
            UMConfigure.init(app, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
            PushAgent pushAgent = PushAgent.getInstance(app);
            pushAgent.setMessageHandler(new UmengMessageHandler() {
                @Override
                public void dealWithCustomMessage(Context context, UMessage msg) {
                    // Only messages with a custom payload are forwarded, and the raw custom string
                    // becomes the event type.
                    if (msg.custom != null) EventBus.getDefault().post(new EventUmengPushMessage(msg.custom));
                }
            });
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    // 新token需重新上传到服务器
                    if (!deviceToken.equals(AccountUtil.getInstance().getPushToken())) {
                        AccountUtil.getInstance().setPushToken(deviceToken);
                        // Marks the new token as not yet uploaded; an unchanged token keeps its
                        // current flag.
                        AccountUtil.getInstance().setPushTokenHasUpdate(false);
                    }
                    // Runs after every successful registration, whether or not the token changed.
                    AppPageDispatch.beginPushDeviceTokenUpdateServer(app);
                }

                @Override
                public void onFailure(String errCode, String errDesc) {
                    // A failed registration is only logged, with no retry here.
                    Log.w(F.TAG, "umeng push register failed: " + errCode + " " + errDesc);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also logs errors such as a missing SDK
            // class.
            Log.w(F.TAG, "umeng push init", e);
        }
    }
}

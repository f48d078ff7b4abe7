/*
 * Application entry point. It publishes itself through getInstance, fills the F fields,
 * pre-initialises UMConfigure and, when AccountUtil reports the protocol as agreed, runs the SDK
 * initialisers. Those initialisers are public static so they can also be called later. initTbsWeb
 * reads the stored instance, so onCreate must have run first.
 */
package com.telvivo.lady.beauty;

import android.app.Application;
import android.util.Log;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.lady.beauty.umeng.PushHelper;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so static callers such as initTbsWeb find it.
        instance = this;
        initLibbaseData();
        try {
            // 预初始化不采集信息，同意协议后 PushHelper.init 才正式初始化
            UMConfigure.preInit(this, null, null);
        } catch (Throwable e) {
            // Throwable is caught so that any failure in UMConfigure only logs a warning instead
            // of stopping app startup.
            Log.w(F.TAG, "UMConfigure.preInit", e);
        }
        // 协议已同意过：启动时直接初始化各SDK（首次同意时由 MainActivity 调用）
        if (AccountUtil.getInstance().isProtocolAgree()) {
            PushHelper.init(this);
            initPgyerSDK();
            initTencentLive();
            initTbsWeb();
        }
    }

    /**
     * 初始化baselib（服务器地址见 NavigationActivity.initLibbaseData）
     */
    private void initLibbaseData() {
        F.context = this;
        F.TAG = "BeautyLady";
        F.LOG_DEBUG = false;
        F.PREFERENCE_NAME = "biu_work_pref";
        // Method reference to AppPageDispatch.beginLogin, assigned to F.onOnClickLoginListener.
        F.onOnClickLoginListener = AppPageDispatch::beginLogin;
    }

    /**
     * 蒲公英SDK不在本工程内，只记录
     */
    public static void initPgyerSDK() {
        Log.i(F.TAG, "Pgyer SDK not bundled, skipped");
    }

    /**
     * 腾讯直播SDK不在本工程内，只记录
     */
    public static void initTencentLive() {
        Log.i(F.TAG, "Tencent live SDK not bundled, skipped");
    }

    /**
     * 初始化X5 WebView内核，失败时自动使用系统内核
     */
    public static void initTbsWeb() {
        try {
            // The callback only logs whether the view init succeeded; nothing else waits on it.
            QbSdk.initX5Environment(instance, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean ok) {
                    Log.d(F.TAG, "x5 onViewInitFinished " + ok);
                }

                @Override
                public void onCoreInitFinished() {
                }
            });
        } catch (Throwable e) {
            // Catching Throwable keeps an initialisation failure from crashing whichever caller
            // ran this.
            Log.w(F.TAG, "QbSdk.initX5Environment", e);
        }
    }
}

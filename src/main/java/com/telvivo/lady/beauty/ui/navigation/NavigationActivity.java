/*
 * Hosts the app's main screen and handles app-wide startup and exit around it. getFragment picks
 * one of three navigation fragments from the key_type extra. Each onResume reapplies the base
 * library settings and asks NavigationActivityAppointer for the latest version; the result comes
 * back to respVersion, which shows no prompt, a normal update prompt or a forced one. Back uses a
 * two-press exit guarded by the static ExitHelp flag. The class also holds helpers for OCR token
 * setup, web-kernel settings, login checks and permission requests.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.permission.PermissionsManager;
import com.telvivo.base.lib.permission.PermissionsResultAction;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.VersionVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.fish.ui.navigation.UI2NavigationFragment;
import com.telvivo.lady.hengboshi.ui.navigation.Ui3NavigationFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页界面
 */
public class NavigationActivity extends LadyBaseActivity {

    private NavigationActivityAppointer appointer = new NavigationActivityAppointer(this);

    @Override
    protected void initActivityView() {
        // Status-bar setup runs before the base class builds the view.
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTbsWeb();
        AccountUtil.getInstance().isFirstRun();
        // The first-run flag is cleared as soon as this screen is created.
        AccountUtil.getInstance().setFirstRun(false);
    }

    @Override
    protected Fragment getFragment() {
        // A missing extra gives 0, so any value other than 2 or 3 falls through to
        // NavigationFragment.
        int type = getIntent().getIntExtra("key_type",0);
        if(type == 2){
            return UI2NavigationFragment.newInstance();
        }else if(type == 3){
            return Ui3NavigationFragment.newInstance();
        }
        return NavigationFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toolbar is hidden on every resume, which undoes any showing of it by the base class.
        getToolbar().setVisibility(View.GONE);
        // Base library settings are reapplied on every resume, and a version check is sent each
        // time the screen returns to the foreground.
        initLibbaseData();
        appointer.Version();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private boolean isOpenLogin;

    /**
     * Sends a logged-out user to login and closes this screen. isOpenLogin blocks repeats for 500
     * ms, so two calls in quick succession open the login screen once.
     */
    private void loginState() {
        if (AccountUtil.getInstance().hasLogin()) {
            //已登录
        } else {
            //未登录
            if (isOpenLogin) return;
            isOpenLogin = true;
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOpenLogin = false;
                }
            }, 500);
            showToast("账号已退出，请重新登录");
            AppPageDispatch.beginLogin(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //百度OCR
        try {
            // Releases the OCR instance and marks the push token as needing an update; any
            // exception is caught so that it does not leave onDestroy.
            OCR.getInstance(this).release();
            AccountUtil.getInstance().setPushTokenHasUpdate(false);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    /**
     * The first press sets the exit flag, shows a toast and schedules a one-shot Timer that clears
     * the flag after 2000 ms. A second press inside that window clears the push token, sends the
     * login-close event and finishes. For example, presses at 0 ms and 1500 ms exit, while presses
     * at 0 ms and 2500 ms only show the toast twice.
     */
    public void close() {
        if (!ExitHelp.getExit()) {
            ExitHelp.setExit(true);
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ExitHelp.setExit(false);
                    // Cancelling the timer inside its own task ends the timer thread after this
                    // single run.
                    timer.cancel();
                }
            };
            Toast.makeText(NavigationActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            //设置任务执行
            timer.schedule(task, 2000);
        } else {
            //退出应用
            AccountUtil.getInstance().setPushTokenHasUpdate(false);
            AccountUtil.getInstance().setPushToken("");
            DispatchEventBusUtils.sendMsgLoginClose();
            finish();
        }
    }

    /**
     * The flag is volatile because the Timer task clears it from a background thread while the
     * main thread reads it. Because it is static, every instance of this activity shares it.
     */
    public static class ExitHelp {
        public static volatile Boolean isExit = false;

        public static void setExit(boolean exit){
            isExit = exit;
        }

        public static boolean getExit(){
            return isExit;
        }
    }

    /**
     * No prompt appears when the installed version code is at least the server version. Otherwise
     * the update is forced when the server version is at or below forceVersion. For example,
     * installed 5, server 7 and forceVersion 8 give a forced prompt, while forceVersion 6 gives a
     * normal one.
     */
    public void respVersion(VersionVO versionVO) {
        if(versionVO == null) return;
        String info = versionVO.map.updateInfo;
        String url = versionVO.map.url;
        int forceversion = versionVO.map.forceVersion;
        int version = versionVO.map.version;
        int versionCode = DeviceUtil.getAppVersionCode(this);
        if(versionCode >= version){
            //不用更新
            return;
        }
        if(version <= forceversion){
            //强制更新
            MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
            configure.title = "APP有新版本更新";
            configure.content = info;
            configure.confirm = "立即更新";
            configure.confirmColorRes = R.color.colorAccent;
            // The prompt offers only a confirm button, and with the two dismiss flags below it can
            // be left only by confirming.
            configure.isOnlyConfirm = true;

            BasePopupView basePopupView = new XPopup.Builder(this)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView basePopupView) {
                        }
                    })
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .hasShadowBg(true).asCustom(new MessageAlertPopup(this, configure, new MessageAlertPopup.OnMsgAlertListener() {
                        @Override
                        public boolean onConfirm() {
                            // Confirm opens the main page and then the update screen with the
                            // download URL and the update notes.
                            AppPageDispatch.beginMain(NavigationActivity.this);
                            AppPageDispatch.beginAppUpdateActivity(NavigationActivity.this,url,info);
                            return false;
                        }

                        @Override
                        public boolean onCancle() {
                            return false;
                        }
                    }));

            basePopupView.show();
        }else{
            //普通更新
            MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
            configure.title = "APP有新版本更新";
            configure.content = info;
            configure.cancle = "取消";
            configure.confirm = "立即更新";
            configure.confirmColorRes = R.color.colorAccent;

            // The normal prompt has a cancel button and keeps XPopup's default dismiss behaviour.
            BasePopupView basePopupView = new XPopup.Builder(this)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView basePopupView) {
                        }
                    })
                    .hasShadowBg(true).asCustom(new MessageAlertPopup(this, configure, new MessageAlertPopup.OnMsgAlertListener() {
                        @Override
                        public boolean onConfirm() {
                            AppPageDispatch.beginMain(NavigationActivity.this);
                            AppPageDispatch.beginAppUpdateActivity(NavigationActivity.this,url,info);
                            return false;
                        }

                        @Override
                        public boolean onCancle() {
                            return false;
                        }
                    }));

            basePopupView.show();
        }
    }


    /**
     * Static, so the OCR token state outlives this activity instance; only the success callback of
     * initAccessToken sets it, and checkTokenStatus reads it.
     */
    private static boolean hasGotToken = false;

    public static boolean checkTokenStatus() {
        return hasGotToken;
    }

    //百度OCR
    public void initAccessToken(){
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }
            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // The toast is posted through runOnUiThread, so it is shown on the main thread
                // whatever thread the error callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NavigationActivity.this,"licence方式获取token失败-"+error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, getApplicationContext());
    }

    /**
     * 初始化baselib
     */
    public void initLibbaseData(){
        // These static fields configure the base library. BASE_IMAGE_URL is built from BASE_URL,
        // so BASE_URL must be set first, and applyServerSetting runs last so that it sees every
        // value.
        F.context = MyApplication.getInstance();
        F.TAG = "BeautyLady";
        F.BASE_URL = "https://api.example";
        F.BASE_URL2 = "https://api2.example";
        F.BASE_IMAGE_URL = F.BASE_URL + "/xintiao/downloadFile.do?id=";
        F.LOG_DEBUG = false;//false 不log
        F.PREFERENCE_NAME = "biu_work_pref";
        F.applyServerSetting();
    }

    public void initTbsWeb(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader",Boolean.TRUE);
        map.put("use_dexloader_service",Boolean.TRUE);
        QbSdk.initTbsSettings(map);
    }


    private void requestPermissions() {
        // Asks for each permission declared in the manifest that is not yet granted; results are
        // only logged.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                LogUtil.LogD("requestPermissions", "All permissions have been granted");
            }

            @Override
            public void onDenied(String permission) {
                LogUtil.LogD("requestPermissions", "Permission " + permission + " has been denied");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtil.LogD("requestPermissions", "Permission " + permissions.toString() + " has:" + grantResults);

        // Forwards the result so that PermissionsManager can notify the pending
        // PermissionsResultAction.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}

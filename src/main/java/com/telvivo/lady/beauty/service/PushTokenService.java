/*
 * Background service that uploads the device's push token to the account server, retrying until a
 * request succeeds. On start it copies the cached push token from AccountUtil, then a Timer fires
 * an upload attempt every five seconds. Each attempt picks the backend and user profile from the
 * stored login type. An HTTP success sets the uploaded flag in AccountUtil and stops the service,
 * and onDestroy cancels the timer and drops the foreground notification.
 */
package com.telvivo.lady.beauty.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushTokenService extends Service {
    static final String CHANNEL_ID_STRING = "service_01";
    private Timer timer;
    /**
     * Push token copied from AccountUtil in onStartCommand; while it is empty, every upload
     * attempt returns early.
     */
    private String umengToken = "";
    private int mPushType = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager)MyApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
        //8.0以上需要以前台服务的方式启动，否则报错
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //8.0以上需要如此创建通知。
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name) + "初始化中...", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            //将服务置于前台
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // The notification id passed to startForeground must be non-zero; the notification
            // stays shown until stopForeground in onDestroy.
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        umengToken = AccountUtil.getInstance().getPushToken();
        mPushType = AccountUtil.getInstance().getPushTokenType();
        timer = new Timer();
        SendDevTokenTask task = new SendDevTokenTask();
        // The first attempt runs after 1 s and then every 5 s on the Timer's background thread,
        // e.g. at 1 s, 6 s and 11 s, until the uploaded flag is set or the service is destroyed.
        timer.schedule(task,1000,5000);
        return super.onStartCommand(intent, flags, startId);
    }

    public class SendDevTokenTask extends TimerTask {
        @Override
        public void run() {
            // 发送推送token,如果发送成功则不再执行
            if (AccountUtil.getInstance().isPushTokenUpdate()) {
                timer.cancel();
                PushTokenService.this.stopSelf();
                cancel();
            } else {
                // Only a null token is fetched again; an empty string read in onStartCommand is
                // kept as is.
                if (umengToken == null) {
                    umengToken = AccountUtil.getInstance().getPushToken();
                }

                // Each tick enqueues a fresh request without waiting for the previous one, so a
                // slow response can overlap the next attempt.
                sedDevToken();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * 声明一个内部类
     */
    class MyBinder extends Binder implements DevTokenListener {

        @Override
        public void onDevTokenSendSuccess() {

        }
    }

    interface DevTokenListener {
        public void onDevTokenSendSuccess();
    }

    private void sedDevToken() {
        String token = AccountUtil.getInstance().getToken();
        // Nothing is sent until both the push token and the login token exist; the timer tries
        // again five seconds later.
        if (TextUtils.isEmpty(umengToken) || TextUtils.isEmpty(token)) {
            return;
        }

        // 1-美搭，2-fish，3-衡博士
        int loginType = AccountUtil.getInstance().getLoginType();
        Call<ApiResponseBody> call;
        // Types 1 and 3 each use their own user profile, and every other value falls through to
        // the fish profile; only type 3 goes through ServiceUtil3.
        if (loginType == 1) {
            //判断登录类型
            UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
            //美搭
            Map<String, String> params = Datas.paramsOf("token", token,
                    "device_type", "2", "dev_id", DeviceUtil.getDeviceID(PushTokenService.this), "umeng_id", umengToken,
                    "send_status", "" + userInfo.sendStatus);
            call = ServiceUtil.createService(APIService.class).user_upUmeng(params);
        } else if(loginType == 3){
            UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
            Map<String, String> params = Datas.paramsOf("token", token,
                    "device_type", "2", "dev_id", DeviceUtil.getDeviceID(PushTokenService.this), "umeng_id", umengToken,
                    "send_status", "" + userInfoHeng.sendStatus);
            call = ServiceUtil3.createService(APIService.class).user_upUmeng(params);
        }else {
            //fish
            UserInfoRuiBean userInfoRui = AccountUtil.getInstance().getUserInfoRui();
            Map<String, String> params = Datas.paramsOf("token", token,
                    "device_type", "2", "dev_id", DeviceUtil.getDeviceID(PushTokenService.this), "umeng_id", umengToken,
                    "send_status", "" + userInfoRui.sendStatus);
            call = ServiceUtil.createService(APIService.class).user_upUmeng(params);
        }
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Only the HTTP status is checked and the body is not read, so any 2xx reply
                // counts as uploaded.
                if (!response.isSuccessful()) return;

                // The flag is set before stopSelf, so a tick that still fires stops at the flag
                // check instead of sending again.
                AccountUtil.getInstance().setPushTokenHasUpdate(true);
                PushTokenService.this.stopSelf();
            }

            // A failed call does nothing here; the next timer tick retries.
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

            }
        });
    }
}

/*
 * Launch screen that gates the app behind the user agreement, a version check and login. If the
 * agreement flag is already stored, it goes straight to the version check. Otherwise a dialog must
 * be accepted first, and accepting it also initialises push and several SDKs through
 * MyApplication. The version request never blocks entry: a failure, an empty result or a version
 * that is not newer all fall through to beginStart. beginStart opens one of three navigation
 * screens by login type, or the login screen. A newer version shows a dialog whose choices depend
 * on whether the local build is at or below the forced version. An EventBus "close" message ends
 * the whole process.
 */
package com.telvivo.lady.beauty.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.VersionVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.dialog.ProtocolAgreeDialog;
import com.telvivo.lady.beauty.umeng.PushHelper;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {


    private static final long sleepTime = 1200;
    private ImageView img,img2;
    private TextView tv_debug_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The translucent status and navigation flags exist from API 19, so older devices keep
        // opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //加载主界面的视图资源
        setContentView(R.layout.activity_main);
        tv_debug_info = (TextView)findViewById(R.id.tv_debug_info);
        img = findViewById(R.id.img);

        // One tap opens both the user agreement page and the privacy page, in that order.
        Views.find(this, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginProtocolUser(MainActivity.this);
                AppPageDispatch.beginProtocolPrivacy(MainActivity.this);
            }
        });
        //加载欢迎页
        boolean bll = AccountUtil.getInstance().isProtocolAgree();
        // When the flag was stored on an earlier launch, the SDK setup in onAgree is skipped here.
        if (bll) {
            onNextPage();
        } else {//协议弹窗
            ProtocolAgreeDialog.showDialog(this, new ProtocolAgreeDialog.OnProtocolListener() {
                @Override
                public void onAgree() {
                    //同意条款后做的事情
                    AccountUtil.getInstance().setProtocolAgree(true);
                    // SDK setup waits until consent is given, and the version check starts only
                    // after it.
                    PushHelper.init(MainActivity.this);
                    MyApplication.initPgyerSDK();
                    MyApplication.initTencentLive();
                    MyApplication.initTbsWeb();
                    onNextPage();
                }

                @Override
                public void onExit() {
                    MainActivity.this.finish();
                    // finish alone would leave the process and its services running, while
                    // killProcess ends them together.
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            });
        }


    }

    private void onNextPage(){
        Version();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus would keep a
        // reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when this screen comes back from the stopped state, e.g. after the user
        // returns from a screen it launched. It routes again without repeating the version check.
        boolean bll = AccountUtil.getInstance().isProtocolAgree();
        if (bll) {
            beginStart();
        }
    }

    protected void beginStart(){
        // A logged-in user whose type is not 1, 2 or 3 is not routed anywhere and stays on this
        // screen.
        if (AccountUtil.getInstance().hasLogin()) {
            if(AccountUtil.getInstance().getLoginType()==1) {
                //美搭
                AppPageDispatch.beginNavigationActivity(MainActivity.this);

            }else if(AccountUtil.getInstance().getLoginType()==2) {
                //fish
                AppPageDispatch2.beginUI2NavigationActivity(MainActivity.this);
            }else if(AccountUtil.getInstance().getLoginType()==3) {
                //衡博士
                AppPageDispatch3.beginNavigationActivity(MainActivity.this);
            }
        } else {
            AppPageDispatch.beginLogin(MainActivity.this);
        }
    }

    /**
     * 版本更新
     */
    public void Version() {


        Map<String, String> params = Datas.paramsOf("device", "android");

        ServiceUtil.createService(APIService.class)
                .get_version(params)
                .enqueue(new Callback<ApiResponseBody<VersionVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<VersionVO>> call, Response<ApiResponseBody<VersionVO>> response) {
                        // A non-2xx reply shows its status message but still lets the user into
                        // the app.
                        if (!response.isSuccessful()) {
                            Msgs.shortToast(MainActivity.this, response.message());
                            beginStart();
                            return;
                        }
                        VersionVO vo = response.body().getResult();
                        // A missing result is treated as no update being available.
                        if (vo == null) {
                            beginStart();
                            return;
                        }
                        respVersion(vo);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<VersionVO>> call, Throwable t) {
                        // Network errors also fall through, so an unreachable server does not stop
                        // the launch.
                        beginStart();
                    }


                });


    }

    private void respVersion(VersionVO vo) {
        int localVersion = DeviceUtil.getAppVersionCode(this);
        // Only a strictly higher server version prompts: server 12 against local 10 shows the
        // dialog, while 10 against 10 goes on.
        if ( vo.map.version > localVersion) {
            showNormalDialog(localVersion,vo);
        } else {
           beginStart();
        }
    }

    private void showNormalDialog(int localVersion,VersionVO vo) {
        // The update is forced when the local build is at or under forceVersion: local 10 with
        // forceVersion 10 is forced, and with forceVersion 9 it is optional.
        boolean isForce = (localVersion <= vo.map.forceVersion);

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setTitle(isForce ? "您的版本过低，请更新后再使用" : "更新提示");
        // Back presses and outside taps cannot dismiss the dialog, so the user has to pick one of
        // the three buttons.
        builder.setCancelable(false);
        builder.setMessage(vo.map.updateInfo);
        builder.setNeutralButton("去本地下载安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hands the download URL to the web view page and closes this screen.
                AppPageDispatch.beginWebViewDefault(MainActivity.this, vo.map.url);
                finish();
            }
        });
        builder.setPositiveButton(isForce ? "关闭应用" : "稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // In forced mode the button only finishes this activity, so the app is not
                // entered; in optional mode the user goes on.
                if (isForce) {
                    finish();
                } else {
                    beginStart();
                }

            }
        });
        builder.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Passes the download URL and the update text on to the update screen, then closes
                // this one.
                AppPageDispatch.beginAppUpdateActivity(MainActivity.this, vo.map.url, vo.map.updateInfo);
                finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();


    }

    /**
     * 初始化X5 WebView内核
     */
    public void initTbsWeb() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage in) {
        // Runs on the main thread; any message type other than "close" is ignored.
        if(in.getType().equals("close")){
            //关闭activity
            finish();
            //杀死进程与服务
            int pid = android.os.Process.myPid();
            // Killing the process also ends any services running in it.
            android.os.Process.killProcess(pid);
        }

    }
}

/*
 * Backs the settings screen: it wires each settings row to navigation, dialogs or an
 * `UI3SettingAppointer` request, and the appointer reports back through the public `resp*`
 * methods. `loadData` reads the stored user info into `mUserInfoBean`, which the push row and
 * `respUmengPush` then read and update, so it must run before those are used. Cache clearing and
 * cache sizing run on plain background threads through the small runnable and listener pairs. The
 * fragment registers with EventBus for its whole created life so login and logout events can show
 * or hide the logout button.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DataCleanManager;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.FileUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3SettingFragment extends LadyBaseFragment{

    private TextView tv_version;
    /**
     * Callback for `CaculateCacheSizeRunnable`; it is invoked on the worker thread, not the UI
     * thread.
     */
    interface CacheSizeCalculateListener{
        void onCalculateFinished(long cacheSize);
    }

    /**
     * Measures the cache off the UI thread and always reports a value, even when measuring fails.
     */
    static class CaculateCacheSizeRunnable implements Runnable{
        CacheSizeCalculateListener listener;
        public CaculateCacheSizeRunnable(CacheSizeCalculateListener listener){
            this.listener=listener;
        }
        @Override
        public void run() {
            // Starts at 0 so a failure in `getCacheSize` is reported as an empty cache rather than
            // skipping the callback.
            long cacheSize=0;
            try {
                cacheSize = FileUtils.getCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the same background thread as `run`, so listeners that touch views must post
            // to the UI thread themselves.
            listener.onCalculateFinished(cacheSize);
        }
    }

    public interface ClearCacheListener{
        void onClearCacheFinished();
    }

    /**
     * Clears the cache on whatever thread runs it, then calls the listener on that same thread
     * once `clearCache` returns.
     */
    public static class ClearCacheRunnable implements Runnable{
        ClearCacheListener listener;
        public ClearCacheRunnable(ClearCacheListener listener){
            this.listener=listener;
        }
        @Override
        public void run() {
            FileUtils.clearCache();
            listener.onClearCacheFinished();
        }
    }

    /**
     * Created with the fragment itself as its view; its responses come back through
     * `respLogoutSuccess` and `respUmengPush`.
     */
    private UI3SettingAppointer appointer=new UI3SettingAppointer(this);
    private TextView cache_size;

    private MyOnclickListener onclickListener=new MyOnclickListener();
    private TextView tv_login_out;
    private View ll_token;
    private RadioButton rb_push_open;
    private RadioButton rb_push_close;
    public static UI3SettingFragment newInstance() {
        return new UI3SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in `onDestroy`, so events arrive even while the view is
        // being torn down or recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.ui3_fragment_setting,container,false);
        // The base class receives the already inflated root in place of the container and builds
        // the final view from it.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // One shared listener handles every row and dispatches on the view id.
        Views.find(view,R.id.ll_account).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_logoff).setOnClickListener(onclickListener);
        Views.find(view,R.id.tv_login_out).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_clear_cache).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_about_us).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_push).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_meizu_rule).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_submit_rule).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_change_tel).setOnClickListener(onclickListener);
        Views.find(view,R.id.ll_delete_account).setOnClickListener(onclickListener);
        tv_login_out= Views.find(view,R.id.tv_login_out);
        cache_size= Views.find(view,R.id.tv_cache_size);
        ll_token = Views.find(view,R.id.ll_token);
        rb_push_open = Views.find(view,R.id.rb_push_open);
        rb_push_close = Views.find(view,R.id.rb_push_close);
        // This id comes from the base library's resource class, not the app's.
        tv_version = Views.find(view, com.telvivo.base.lib.R.id.tv_version);
        tv_debug = Views.find(view, R.id.tv_debug);
    }

    private TextView tv_debug;
    @Override
    public void loadData() {
        // The row is hidden, but its click handler is still attached, so making it visible again
        // reopens the token update popup.
        ll_token.setVisibility(View.GONE);
        ll_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTokenUpdate();
            }
        });
        // Shows the current token as plain text in the debug view.
        tv_debug.setText(AccountUtil.getInstance().getToken());

        mUserInfoBean = AccountUtil.getInstance().getUserInfoHeng();
        // A `sendStatus` of 1 checks "open"; any other value, including 0, checks "close".
        if(mUserInfoBean.sendStatus==1){
            rb_push_open.setChecked(true);
        }else {
            rb_push_close.setChecked(true);
        }
        tv_version.setText("版本号v"+DeviceUtil.getAppVersion(getBaseActivity()));
    }

    /**
     * Null until `loadData` runs; the push row click and `respUmengPush` both dereference it.
     */
    private UserInfoHengBean mUserInfoBean;

    public void respBaseInfo(String baseInfo) {
    }

    /**
     * Broadcasts logout through the event bus; the subscriber below hides the logout button when
     * it receives the "logout" type.
     */
    public void respLogoutSuccess() {
        DispatchEventBusUtils.sendMsgLogout();
    }

    public class MyOnclickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_account:
                    AppPageDispatch3.beginUI3FeedbackActivity(getContext());


                    break;
                case R.id.tv_login_out:
                    showLoginOutAlertDialog();
                    break;
                // Both rows open the same logoff page.
                case R.id.ll_logoff: //注销账号
                case R.id.ll_delete_account:
                    AppPageDispatch2.beginUI2LogoffActivity(getContext());
                    break;
                case R.id.ll_clear_cache: //清除缓存
                    showClearcacheAlertDialog();
                    break;
                case R.id.ll_about_us:
                    AppPageDispatch.beginWebviewActivity(getContext(),"关于我们", F.BASE_URL3+"/aboutMe.html");
                    break;
                case R.id.ll_push:
                    // Requests the opposite of the current state: status 1 sends 2, any other
                    // status sends 1. The radio buttons only change once `respUmengPush` is
                    // called.
                    appointer.sendUmengPushToken((mUserInfoBean.sendStatus==1) ? 2 : 1);
                    break;
                case R.id.ll_meizu_rule:
                    AppPageDispatch.beginProtocolPrivacy(getContext());
                    break;
                case R.id.ll_submit_rule:
                    AppPageDispatch.beginProtocolUser(getContext());
                    break;
                case R.id.ll_change_tel:
                    AppPageDispatch3.beginChangeBankTelActivity(getContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the server's push status, mirrors it in the radio buttons, and persists the updated
     * bean so later `loadData` calls read the new value.
     */
    public void respUmengPush(int sendStatus) {
        mUserInfoBean.sendStatus = sendStatus;
        if(mUserInfoBean.sendStatus==1){
            rb_push_open.setChecked(true);
        }else {
            rb_push_close.setChecked(true);
        }
        AccountUtil.getInstance().setUserInfoHeng(mUserInfoBean);
    }

    private void showTokenUpdate() {

        // The entered text goes straight to the appointer's test user info update; cancelling the
        // popup sends nothing.
        new XPopup.Builder(getActivity()).asInputConfirm("更新Token工具(调试模式)", "模拟升级后身份变化", new OnInputConfirmListener() {
            @Override
            public void onConfirm(String text) {
                appointer.testUpdateUserinfo(text);
            }
        }).show();
    }

    /**
     * The success toast is shown before clearing starts, and the clearing finishes later on a
     * background thread.
     */
    public void showClearcacheAlertDialog() {

        MessageTwoAlertDialog dialog=new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title=Views.find((Dialog)dialog,R.id.tv_title);
                tv_title.setText("确定清除缓存！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                switch (view.getId()){
                    // Only the confirm button acts; other buttons just leave the dialog to its own
                    // handling.
                    case R.id.ok_btn:
                        Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                        clearCache();
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(),null);
    }

    public void showLoginOutAlertDialog() {

        MessageTwoAlertDialog dialog=new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title=Views.find((Dialog)dialog,R.id.tv_title);
                tv_title.setText("确定退出登录吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                switch (view.getId()){
                    case R.id.ok_btn:
                        // The logout request only starts here; `respLogoutSuccess` fires the
                        // logout broadcast once the appointer reports success.
                        appointer.user_logout();
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(),null);
    }


    /**
     * The completion listener is empty, so the cache size label is not refreshed after clearing.
     */
    private void clearCache() {
        ClearCacheRunnable runnable=new ClearCacheRunnable(new ClearCacheListener() {
            @Override
            public void onClearCacheFinished() {
            }
        });
        new Thread(runnable).start();
    }

    /**
     * Sizes the cache on a new thread, then formats and shows it on the UI thread; the fragment
     * must still be attached when the calculation ends, since the result is posted through
     * `getActivity()`.
     */
    public void calculateCacheSize(){
        CacheSizeCalculateListener listener= new CacheSizeCalculateListener() {
            @Override
            public void onCalculateFinished(final long cacheSize) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String kb=DataCleanManager.getFormatSize(cacheSize);
                        cache_size.setText(kb);
                    }
                });

            }
        };
        CaculateCacheSizeRunnable runnable=new CaculateCacheSizeRunnable(listener);
        new Thread(runnable).start();
    }

    /**
     * Delivered on the main thread; any message type other than "login" or "logout" leaves the
     * button unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if(message.getType().equals("login")){
            tv_login_out.setVisibility(View.VISIBLE);
        }else if(message.getType().equals("logout")){
            tv_login_out.setVisibility(View.GONE);
        }
    }
}

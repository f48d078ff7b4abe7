/*
 * Settings screen that shows push, cache, version and account actions and forwards user choices to
 * UI2SettingAppointer. initView finds the views and attaches one shared click listener. loadData
 * then fills the push radio buttons, the version label and the debug token label from
 * AccountUtil's cached user info. The appointer reports results back through respLogoutSuccess and
 * respUmengPush. Cache clearing and cache-size counting run on plain background threads with
 * listener callbacks. An EventBus subscription, held from onCreate to onDestroy, shows or hides
 * the logout button when login-status messages arrive.
 */
package com.telvivo.lady.fish.ui.setting;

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
import com.telvivo.base.lib.model.UserInfoRuiBean;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2SettingFragment extends LadyBaseFragment {
    /**
     * The appointer receives this fragment at construction time. It uses the fragment only when
     * one of its request methods is called, which happens after the views exist.
     */
    private UI2SettingAppointer appointer = new UI2SettingAppointer(this);

    /**
     * One listener instance serves every clickable row and switches on the clicked view's id.
     */
    private MyOnclickListener onclickListener = new MyOnclickListener();
    private TextView tv_login_out;
    private TextView cache_size;
    private View ll_token;

    private RadioButton rb_push_open;
    private RadioButton rb_push_close;
    private TextView tv_version;
    private TextView tv_debug;
    /**
     * The cached profile is read in loadData and changed in respUmengPush. Its sendStatus decides
     * which push radio button is checked and which status the next push click sends.
     */
    private UserInfoRuiBean mUserInfoBean;

    public static UI2SettingFragment newInstance() {
        return new UI2SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is registered for the fragment's whole life rather than just its view's.
        // This is paired with the unregister in onDestroy so that no events are delivered after
        // destruction.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_setting, container, false);
        // The inflated layout is handed to the base fragment in place of the original container.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        Views.find(parentView, R.id.ll_account).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_logoff).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.tv_login_out).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_clear_cache).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_about_us).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_push).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_meizu_rule).setOnClickListener(onclickListener);
        Views.find(parentView, R.id.ll_submit_rule).setOnClickListener(onclickListener);
        tv_login_out = (TextView) Views.find(parentView, R.id.tv_login_out);
        cache_size = (TextView) Views.find(parentView, R.id.tv_cache_size);
        ll_token = Views.find(parentView, R.id.ll_token);

        rb_push_open = (RadioButton) Views.find(parentView, R.id.rb_push_open);
        rb_push_close = (RadioButton) Views.find(parentView, R.id.rb_push_close);
        // The version label's id comes from the base library's R class, not this module's.
        tv_version = (TextView) Views.find(parentView, com.telvivo.base.lib.R.id.tv_version);

        tv_debug = (TextView) Views.find(parentView, R.id.tv_debug);
    }

    @Override
    public void loadData() {
        // The debug token row is hidden here, so its click handler can only fire if the row is
        // made visible again.
        ll_token.setVisibility(View.GONE);
        ll_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTokenUpdate();
            }
        });
        tv_debug.setText(AccountUtil.getInstance().getToken());

        mUserInfoBean = AccountUtil.getInstance().getUserInfoRui();
        // A sendStatus of 1 checks "open". Any other value, including 0, checks "close". The
        // cached user info must not be null, or this dereference throws.
        if (mUserInfoBean.sendStatus == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }
        tv_version.setText("版本号v" + DeviceUtil.getAppVersion(getBaseActivity()));
    }


    //获取App配置
    public void respBaseInfo(String json) {

    }


    /**
     * 调用退出时回调
     */
    public void respLogoutSuccess() {
        // Logout is broadcast through DispatchEventBusUtils rather than handled here. The
        // login-status handler at the end of this class then hides the logout button when it
        // receives a "logout" message.
        DispatchEventBusUtils.sendMsgLogout();
    }


    /**
     * 推送的回调
     *
     * @param sendStatus
     */
    public void respUmengPush(final int sendStatus) {
        // The confirmed status is written into the cached bean, the matching radio button is
        // checked, and the bean is saved back through AccountUtil, so the next loadData shows the
        // same state.
        mUserInfoBean.sendStatus = sendStatus;
        if (mUserInfoBean.sendStatus == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }
        AccountUtil.getInstance().setUserInfoRui(mUserInfoBean);
    }


    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_account:
                    AppPageDispatch2.beginUI2FeedbackActivity(getContext());
                    break;
                case R.id.ll_logoff:
                    AppPageDispatch2.beginUI2LogoffActivity(getContext());
                    break;
                case R.id.tv_login_out:
                    showLoginOutAlertDialog();
                    break;

                case R.id.ll_clear_cache:
                    //清除缓存
                    showClearcacheAlertDialog();
                    break;
                case R.id.ll_about_us:
                    //关于我们
                    AppPageDispatch.beginWebviewActivity(getContext(), "关于我们", F.BASE_URL + "/aboutMe.html");
                    break;
                case R.id.ll_push:
                    //上报推送数据
                    int status = mUserInfoBean.sendStatus == 1 ? 2 : 1; //1 开 2关
                    appointer.sendUmengPushToken(status);

                    break;
                case R.id.ll_meizu_rule:
                    //隐私
                    AppPageDispatch.beginProtocolPrivacy(getContext());
                    break;
                case R.id.ll_submit_rule:
                    //用户协议
                    AppPageDispatch.beginProtocolUser(getContext());
                    break;
            }
        }
    }

    private void showTokenUpdate() {
        new XPopup.Builder(getActivity())
                .asInputConfirm("更新Token工具(调试模式)", "模拟升级后身份变化",
                        new OnInputConfirmListener() {
                            @Override
                            public void onConfirm(String newToken) {
                                // The typed text goes straight to the appointer as the new token.
                                // On success the appointer saves it and opens a new navigation
                                // screen.
                                appointer.testUpdateUserinfo(newToken);

                            }
                        })
                .show();
    }

    /**
     * 清除缓存提示
     */
    public void showClearcacheAlertDialog() {
        MessageTwoAlertDialog messageTwoAlertDialog = new MessageTwoAlertDialog();
        messageTwoAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                // The title is set in the show callback because the dialog's views exist only once
                // it is shown.
                tv_title.setText("确定清除缓存！");
            }
        });
        messageTwoAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int whichButton) {
                switch (v.getId()) {
                    case R.id.ok_btn:
                        // The success toast appears before clearing starts. clearCache only
                        // launches a background thread and returns at once.
                        Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                        clearCache();
                        break;
                }
            }
        });
        // The dialog is attached to the child fragment manager, which ties it to this fragment.
        messageTwoAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 退出时提示
     */
    public void showLoginOutAlertDialog() {
        //推出调退出接口
        MessageTwoAlertDialog messageTwoAlertDialog = new MessageTwoAlertDialog();
        messageTwoAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定退出登录吗！");
            }
        });
        messageTwoAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int whichButton) {
                switch (v.getId()) {
                    case R.id.ok_btn:
                        //退出了事件
                        appointer.user_logout();
                        break;
                }
            }
        });
        messageTwoAlertDialog.show(getChildFragmentManager(), null);
    }


    /**
     * 清除缓存
     */
    private void clearCache() {
        // The completion callback is empty, so nothing runs when clearing finishes, and the
        // cache-size label keeps its old text.
        ClearCacheRunnable runnable = new ClearCacheRunnable(new ClearCacheListener() {
            @Override
            public void onClearCacheFinished() {
            }
        });
        new Thread(runnable).start();
    }

    /**
     * 用子线程去计算缓存
     */
    public void calculateCacheSize() {
        CacheSizeCalculateListener listener = new CacheSizeCalculateListener() {

            @Override
            public void onCalculateFinished(final long cacheSize) {
                // The callback arrives on the worker thread, so the label update is posted to the
                // UI thread. This requires the fragment to still be attached, or getActivity
                // returns null.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The byte count is formatted by DataCleanManager before display.
                        String s = DataCleanManager.getFormatSize(cacheSize);
                        cache_size.setText(s);
                    }
                });
            }
        };
        CaculateCacheSizeRunnable runnable = new CaculateCacheSizeRunnable(listener);
        new Thread(runnable).start();
    }

    /**
     * 计算缓存大小 线程
     */
    static class CaculateCacheSizeRunnable implements Runnable {
        CacheSizeCalculateListener listener;

        public CaculateCacheSizeRunnable(CacheSizeCalculateListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // If getCacheSize throws, the size stays 0 and the listener is still called, so the
            // label shows a zero size instead of never updating.
            long size = 0;
            try {
                size = FileUtils.getCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener runs on this background thread, not the UI thread.
            this.listener.onCalculateFinished(size);

        }
    }

    /**
     * 清除缓存线程
     */
    public static class ClearCacheRunnable implements Runnable {
        ClearCacheListener listener;

        public ClearCacheRunnable(ClearCacheListener clearCacheListener) {
            listener = clearCacheListener;
        }

        @Override
        public void run() {
            // Exceptions are not caught here. If clearCache throws, the thread ends and the
            // listener is not called.
            FileUtils.clearCache();
            this.listener.onClearCacheFinished();

        }
    }

    public interface ClearCacheListener {
        void onClearCacheFinished();
    }

    interface CacheSizeCalculateListener {
        void onCalculateFinished(long cacheSize);
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, which makes the visibility changes
     * here allowed. The type must not be null. Types other than "login" and "logout" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {
            tv_login_out.setVisibility(View.VISIBLE);
        } else if (message.getType().equals("logout")) {
            tv_login_out.setVisibility(View.GONE);
        }
    }

}

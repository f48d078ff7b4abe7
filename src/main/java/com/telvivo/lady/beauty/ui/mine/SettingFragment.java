/*
 * Builds the settings screen: it wires clickable rows to page navigation, two confirmation dialogs
 * and a push on/off toggle. EventBus registration runs from onCreate to onDestroy, so login and
 * logout events can show or hide the logout button. initView caches the views and gives every row
 * one shared click listener. loadData then fills those views from the stored UserInfoBean, whose
 * sendStatus of 1 checks the "open" radio button. A push-row click asks SettingAppointer for the
 * opposite status, and respUmengPush later applies and saves it; cache clearing and size
 * calculation run on plain background threads.
 */
package com.telvivo.lady.beauty.ui.mine;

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
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DataCleanManager;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.FileUtils;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.AppDebugUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends LadyBaseFragment {

    /**
     * Created during field initialisation, so it already exists before any click handler calls
     * user_logout or sendUmengPushToken.
     */
    private SettingAppointer appointer = new SettingAppointer(this);

    //获取个人信息
    public void respBaseInfo(String s) {

    }


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so onEventBusListener receives
        // login/logout events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call EventBus would keep a reference to the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // The inflated layout is passed to the base implementation as the container argument, and
        // the view that method returns is the one used.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    /**
     * One listener instance serves every clickable row; MyOnclickListener tells them apart by view
     * id.
     */
    private MyOnclickListener onclickListener = new MyOnclickListener();
    private TextView tv_login_out, cache_size, tv_debug, tv_version;
    private View ll_token;
    private RadioButton rb_push_open, rb_push_close;
    /**
     * Filled in loadData; the push-row click and respUmengPush both read it, so it stays null
     * until loadData has run.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    protected void initView(View rootView) {

        Views.find(rootView, R.id.ll_account).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_logoff).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.tv_login_out).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_clear_cache).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_about_us).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_push).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_meizu_rule).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_submit_rule).setOnClickListener(onclickListener);
        Views.find(rootView, R.id.ll_change_tel).setOnClickListener(onclickListener);

        // The logout row also gets the click listener above; this reference lets
        // onEventBusListener change its visibility later.
        tv_login_out = Views.find(rootView, R.id.tv_login_out);
        cache_size = Views.find(rootView, R.id.tv_cache_size);
        ll_token = Views.find(rootView, R.id.ll_token);
        rb_push_open = Views.find(rootView, R.id.rb_push_open);
        rb_push_close = Views.find(rootView, R.id.rb_push_close);

        tv_version = Views.find(rootView, R.id.tv_version);
        tv_debug = Views.find(rootView, R.id.tv_debug);
    }

    @Override
    public void loadData() {
        // The token row is hidden every time data loads, whatever the account state.
        ll_token.setVisibility(View.GONE);


        AppDebugUtils.getDebugInfo(getBaseActivity(), tv_debug);

        mUserInfoBean = AccountUtil.getInstance().getUserInfo();
        // Only a sendStatus of exactly 1 checks "open"; any other value, such as 0 or 2, checks
        // "close".
        if (mUserInfoBean.sendStatus == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }

        // If the version is "1.2.0", the label reads "版本号v1.2.0".
        tv_version.setText("版本号v" + DeviceUtil.getAppVersion(getBaseActivity()));

    }

    //退出登录成功
    public void respLogoutSuccess() {
        DispatchEventBusUtils.sendMsgLogout();
    }

    //友盟推送
    public void respUmengPush(int sendStatus) {
        // Updates the cached bean, refreshes the radio buttons the same way loadData does, then
        // saves it through AccountUtil so the next loadData reads the new status.
        mUserInfoBean.sendStatus = sendStatus;
        if (mUserInfoBean.sendStatus == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }
        AccountUtil.getInstance().setUserInfo(mUserInfoBean);
    }


    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks on ids not listed here do nothing.
            switch (v.getId()) {
                case R.id.ll_change_tel:
                    AppPageDispatch.beginChangeBankTelActivity(getContext());
                    break;
                case R.id.ll_account:
                    AppPageDispatch.beginFeedbackActivity(getContext());
                    break;
                case R.id.ll_logoff:
                    AppPageDispatch.beginLogoffActivity(getContext());
                    break;
                case R.id.ll_clear_cache:
                    showClearcacheAlertDialog();
                    break;
                case R.id.tv_login_out:
                    showLoginOutAlertDialog();
                    break;
                //关于我们
                case R.id.ll_about_us:
                    AppPageDispatch.beginWebviewActivity(getContext(),"关于我们", F.BASE_URL + "/aboutMe.html");
                    break;
                case R.id.ll_push:
                    // Requests the opposite state: a current 1 sends 2, and any other current
                    // value sends 1. The radio buttons change only when respUmengPush is called,
                    // not here.
                    int sendStatus = mUserInfoBean.sendStatus == 1 ? 2 : 1;
                    appointer.sendUmengPushToken(sendStatus);
                    break;
                case R.id.ll_meizu_rule:
                    AppPageDispatch.beginProtocolPrivacy(getContext());
                    break;
                case R.id.ll_submit_rule:
                    AppPageDispatch.beginProtocolUser(getContext());
                    break;
            }
        }
    }

    //清除缓存的弹框
    public void showClearcacheAlertDialog() {
        // The title is set in onShow because the dialog's views can be looked up only after it is
        // showing.
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定清除缓存！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only the ok button starts clearing; any other button id is ignored by this
                // listener.
                if (view.getId() == R.id.ok_btn) {
                    // The success toast is shown before the background clear starts, not after it
                    // ends.
                    Toast.makeText(getActivity(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                    clearCache();
                }
            }
        });
        // The child fragment manager ties the dialog to this fragment; no tag is given.
        dialog.show(getChildFragmentManager(), null);
    }

    //退出登录的弹框
    public void showLoginOutAlertDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定退出登录吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                    // The logout request is sent only after the user confirms.
                    appointer.user_logout();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    private void clearCache() {
        // File deletion runs on a new thread to keep it off the main thread; the callback passed
        // here does nothing when clearing ends.
        ClearCacheRunnable runnable = new ClearCacheRunnable(new ClearCacheListener() {
            @Override
            public void onClearCacheFinished() {
            }
        });
        new Thread(runnable).start();
    }

    /**
     * 计算缓存大小
     */
    public void calculateCacheSize() {

        CacheSizeCalculateListener listener = new CacheSizeCalculateListener() {
            @Override
            public void onCalculateFinished(final long cacheSize) {
                // The listener is called on the worker thread, so the label update is posted to
                // the UI thread.
                SettingFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String cache = DataCleanManager.getFormatSize(cacheSize);
                        cache_size.setText(cache);
                    }
                });
            }
        };
        CaculateCacheSizeRunnable runnable = new CaculateCacheSizeRunnable(listener);
        new Thread(runnable).start();

    }

    /**
     * Being static, it holds no reference to the fragment, only to the listener it reports to.
     */
    static class CaculateCacheSizeRunnable implements Runnable {

        CacheSizeCalculateListener listener;

        public CaculateCacheSizeRunnable(CacheSizeCalculateListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // If getCacheSize throws an Exception, the size stays 0 and the listener is still
            // called with 0.
            long cacheSize = 0;
            try {
                cacheSize = FileUtils.getCacheSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onCalculateFinished(cacheSize);
        }
    }

    interface CacheSizeCalculateListener {

        void onCalculateFinished(long cacheSize);
    }

    /**
     * Clears first and notifies afterwards, so the listener is not called if FileUtils.clearCache
     * throws.
     */
    public static class ClearCacheRunnable implements Runnable {

        ClearCacheListener listener;

        public ClearCacheRunnable(ClearCacheListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            FileUtils.clearCache();
            listener.onClearCacheFinished();
        }
    }
    

    public interface ClearCacheListener {

        void onClearCacheFinished();
    }

    /**
     * Runs on the main thread because it changes view visibility; type strings other than "login"
     * and "logout" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage mEventLoginStatusMessage) {
        if (mEventLoginStatusMessage.getType().equals("login")) {
            tv_login_out.setVisibility(View.VISIBLE);
        } else if (mEventLoginStatusMessage.getType().equals("logout")) {
            tv_login_out.setVisibility(View.GONE);
        }
    }
}

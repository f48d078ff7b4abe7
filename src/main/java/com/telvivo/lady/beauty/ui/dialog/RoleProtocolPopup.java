/*
 * Shows an agreement page for a role in a centered popup and only lets the user agree after a
 * six-second countdown. onCreate builds an X5WebView in code, loads the given URL with the
 * signed-in user's name and idCode in the query, syncs cookies and starts a TimeCount that
 * relabels and re-enables the agree button when it ends. Agreeing notifies the listener and
 * closes, while cancel just closes. onDismiss stops the timer and destroys the web view before the
 * base dismissal runs.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 角色协议弹框
 */
public class RoleProtocolPopup extends CenterPopupView {
    private OnRoleProtocolListener mlistener;
    private String mUrl;
    /**
     * Appended right after the idCode value exactly as given, with no separator added.
     */
    private String mParams;
    private TextView tv_title;
    private TextView tv_sure;
    private FrameLayout fl_webview;
    private X5WebView mWebView;
    private TextView tv_cancle;
    private TimeCount timeCount;

    public RoleProtocolPopup(Context context, String url, String params, OnRoleProtocolListener listener) {
        super(context);
        this.mUrl = url;
        mParams = params;
        this.mlistener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tv_title = (TextView) Views.find(this, R.id.tv_title);
        tv_sure = (TextView) Views.find(this, R.id.tv_sure);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null) {
                    mlistener.onAgreeClick();
                }
                dismiss();
            }
        });

        tv_cancle = (TextView) Views.find(this, R.id.tv_cancle);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        fl_webview = (FrameLayout) Views.find(this, R.id.fl_webview);
        // The web view is built here and added to fl_webview to fill it, which is why onDismiss
        // destroys it.
        mWebView = new X5WebView(getContext(), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_webview.addView(mWebView, lp);

        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        try {
            // Only realName is URL-encoded (UTF-8, so spaces become +), while idCode and mParams
            // go in raw. Example: url u, name A B, idCode 12 and params &x=1 give
            // u?username=A+B&idCode=12&x=1.
            String loadUrl = mUrl + "?username=" + URLEncoder.encode(userInfoBean.realName, "UTF-8")
                    + "&idCode=" + userInfoBean.idCode + mParams;
            mWebView.loadUrl(loadUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_grey_dark);

        // Runs 6000 ms in 1000 ms steps, and onTick keeps the button unclickable and shows the
        // remaining whole seconds.
        timeCount = new TimeCount(6000, 1000);
        timeCount.start();
    }

    @Override
    protected void onDismiss() {
        // Canceling stops onFinish from changing tv_sure after the popup is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        if(mWebView != null) {
            mWebView.destroy();
        }
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_role_protocol;
    }


    /**
     * 时间计数器类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_sure.setText("同意");
            tv_sure.setClickable(true);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            tv_sure.setClickable(false);
            // Integer division truncates, so 5999 ms left shows as 同意(5s).
            tv_sure.setText("同意" + "(" + millisUntilFinished / 1000 + "s)");
        }
    }

    public interface OnRoleProtocolListener {
        void onAgreeClick();

    }
}

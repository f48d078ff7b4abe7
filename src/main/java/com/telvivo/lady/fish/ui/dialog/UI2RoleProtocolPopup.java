/*
 * Shows a centered agreement dialog that loads a page in a web view built at runtime and holds
 * back the agree button for a short countdown. onCreate wires the buttons, adds the web view, and
 * loads a URL built from the signed-in account's name and code plus extra parameters. It then
 * syncs cookies and starts a six-second timer whose ticks keep agree disabled and whose finish
 * enables it. onDismiss stops the timer and destroys the web view.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UI2RoleProtocolPopup extends CenterPopupView {
    private TextView tv_title, tv_sure, tv_cancle;
    private OnRoleProtocolListener mlistener;
    private FrameLayout fl_webview;
    private X5WebView mWebView;
    private String mUrl;
    private String mParams;
    private TimeCount time;

    public UI2RoleProtocolPopup(Context context, String url, String params, OnRoleProtocolListener listener) {
        super(context);
        mUrl = url;
        mParams = params;
        mlistener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_role_protocol;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = Views.find(this, R.id.tv_title);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_cancle = Views.find(this, R.id.tv_cancle);
        fl_webview = Views.find(this, R.id.fl_webview);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    mlistener.onAgreeClick();
                }
                dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The web view is built in code and sized to fill the frame.
        mWebView = new X5WebView(getContext(), null);
        fl_webview.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        UserInfoRuiBean userInfoRui = AccountUtil.getInstance().getUserInfoRui();
        try {
            // Only realName is URL-encoded as UTF-8; idCode goes in as it stands and mParams is
            // appended as-is, so any extra parameters must start with their own &.
            String url = mUrl + "?username=" + URLEncoder.encode(userInfoRui.realName, "UTF-8") + "&idCode=" + userInfoRui.idCode + mParams;
            mWebView.loadUrl(url);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();

        // Grey marks the button as waiting; TimeCount.onFinish switches it to red when agree
        // becomes available.
        tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_grey_dark);
//倒计时
        time = new TimeCount(6000, 1000);
        time.start();
    }

    @Override
    protected void onDismiss() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // tv_sure after the dialog is gone.
        if (time != null) {
            time.cancel();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDismiss();
    }

    public interface OnRoleProtocolListener {
        void onAgreeClick();
    }

    /**
     * Countdown for the agree button, started in onCreate with 6000 ms in total and 1000 ms steps.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_sure.setText("同意");
            tv_sure.setClickable(true);
            tv_sure.setBackgroundResource(R.drawable.bg_shape_corner_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_sure.setClickable(false);
            // Integer division truncates, so 4500 ms left shows 4s.
            tv_sure.setText("同意(" + millisUntilFinished / 1000 + "s)");
        }
    }
}

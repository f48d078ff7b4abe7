/*
 * Runs a signing page in an X5 WebView and returns to the app when the page redirects to the
 * finish URL. loadData asks the appointer for a signing URL, and respSignUrl loads any URL it is
 * handed into the WebView. Each URL the page navigates to goes through parseUrlSucc. When the
 * finish URL arrives, the stored user info's openStatus is set to 4, the update activity opens and
 * the host activity finishes. Two flags read from the host activity's intent in onCreate choose
 * between the branches at that point.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class UI3PhoneX5WebFragment extends LadyBaseFragment {

    /**
     * Created along with the fragment and bound to it, so it exists before loadData calls
     * get_sign_url.
     */
    private UI3PhoneX5WebAppointer appointer = new UI3PhoneX5WebAppointer(this);

    private X5WebView mWebView;
    private int openStatus;

    private boolean needClassUpdate;

    private boolean needAgree;

    private String infoH5;
    private String url;

    public static UI3PhoneX5WebFragment newInstance(int openStatus) {
        UI3PhoneX5WebFragment fragment = new UI3PhoneX5WebFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("openStatus", openStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Both flags come from the host activity's intent, not from the fragment arguments, and
        // default to false when absent.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate",false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree",false);
    }

    @Override
    public void onDestroy() {
        // The view may never have been built if the fragment is destroyed before initView runs, so
        // mWebView can still be null here.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_phone_auth_webview, container, false);
        // The inflated layout is passed to the base class as the parent group instead of being
        // returned directly.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mWebView = contentView.findViewById(R.id.webView);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache without a practical size cap.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // Each storage path is a private app directory, created by getDir if missing, with mode 0
        // (MODE_PRIVATE).
        webSetting.setAppCachePath(getBaseActivity().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getBaseActivity().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getBaseActivity()
                .getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long start = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
        // createInstance has to run before getInstance, which works only on an existing instance.
        CookieSyncManager.createInstance(getBaseActivity());
        CookieSyncManager.getInstance().sync();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                LogUtil.LogI("PhoneX5WebFragment", "shouldOverrideUrlLoading:" + s);
                parseUrlSucc(s);
                // Returning false lets the WebView load every URL itself, including the finish
                // URL, after parseUrlSucc has inspected it.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtil.LogI("PhoneX5WebFragment", "onPageFinished:" + s);
            }
        });
    }

    /**
     * Null or empty URLs are ignored, and any URL without the finish prefix passes through with no
     * effect.
     */
    public void parseUrlSucc(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Signing finished: the page redirects back to the app
        if (url.startsWith("https://app.vendor.example/finishSign/back_app")) {
            // openStatus 4 is written back through AccountUtil so later screens see the new
            // status; if no user info is stored, the status update is skipped but navigation still
            // happens.
            UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
            if (userInfoHeng != null) {
                userInfoHeng.openStatus = 4;
                AccountUtil.getInstance().setUserInfoHeng(userInfoHeng);
            }
            if (needClassUpdate) {
                AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
            } else if(needAgree){
                AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
            } else{
                AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
            }

            // Finishing the host activity closes this page, so the back stack does not return to
            // the signing screen.
            getBaseActivity().finish();

        }
    }

    /**
     * Needs initView to have run first, because mWebView is only assigned there; null or empty
     * results are ignored.
     */
    public void respSignUrl(String result) {
        if (TextUtils.isEmpty(result)) return;
        mWebView.loadUrl(result);
    }

    @Override
    public void loadData() {
        appointer.get_sign_url();
    }
}

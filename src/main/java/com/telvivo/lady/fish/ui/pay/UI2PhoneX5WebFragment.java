/*
 * Hosts an embedded X5 web view that shows a signing page and returns the user to the native flow
 * when signing ends. loadData asks the appointer for the page address, and respSignUrl loads it.
 * Every navigation the page attempts passes through parseUrlSucc. When a navigation matches the
 * finish prefix, the cached user info gets open status 4, one of three follow-up activities opens
 * depending on intent flags read in onCreate, and the host activity closes.
 */
package com.telvivo.lady.fish.ui.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class UI2PhoneX5WebFragment extends LadyBaseFragment {

    public static UI2PhoneX5WebFragment newInstance(int payMode) {

        Bundle args = new Bundle();
        args.putInt("openStatus", payMode);
        UI2PhoneX5WebFragment fragment = new UI2PhoneX5WebFragment();
        // Arguments are set before the fragment is attached so the framework can restore them if
        // it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    private X5WebView mWebView;
    /**
     * The appointer is built with this fragment as its view during field initialisation, so it
     * exists before any lifecycle callback runs.
     */
    private UI2PhoneX5WebAppointer appointer = new UI2PhoneX5WebAppointer(this);
    private String url;
    private String infoH5;
    private boolean needClassUpdate;
    private boolean needAgree;
    private int openStatus;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Both flags come from the host activity's intent, not from fragment arguments. When both
        // are true, needClassUpdate takes precedence in parseUrlSucc.
        needClassUpdate=getBaseActivity().getIntent().getBooleanExtra("needClassUpdate",false);
        needAgree=getBaseActivity().getIntent().getBooleanExtra("needAgree",false);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initView assigned the web view.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_phone_auth_webview, container, false);
        // The inflated layout is handed to the base class, and the view it returns is what the
        // fragment shows.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(R.id.webView);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // JavaScript and DOM storage are turned on so scripted pages can run, which is why the
        // SetJavaScriptEnabled lint warning is suppressed on this method.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation stores each get a private app directory opened with
        // mode 0.
        webSetting.setAppCachePath(getBaseActivity().getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(getBaseActivity().getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(getBaseActivity().getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // The cookie sync manager is created with the host activity and synced here, before
        // respSignUrl ever calls loadUrl.
        CookieSyncManager.createInstance(getBaseActivity());
        CookieSyncManager.getInstance().sync();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.LogI("PhoneX5WebFragment", "shouldOverrideUrlLoading:" + url);
                parseUrlSucc(url);
                // Returning false lets the web view keep loading the URL itself. parseUrlSucc only
                // inspects the URL and may close the activity.
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtil.LogI("PhoneX5WebFragment", "onPageFinished:" + url);
            }

        });
    }


    /**
     * Acts only on URLs that begin with the finish prefix. Empty or null URLs and every other
     * address are ignored, so ordinary page navigation passes through unchanged.
     */
    public void parseUrlSucc(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl))
            return;
        // the signing page redirects here once signing is finished
        if (oldUrl.startsWith("https://app.shop.example/finishSign/back_app")) {
            UserInfoRuiBean mInfo = AccountUtil.getInstance().getUserInfoRui();
            // With no cached user info, the status update is skipped but the navigation below
            // still happens.
            if (mInfo != null) {
                mInfo.openStatus = 4;
                AccountUtil.getInstance().setUserInfoRui(mInfo);
            }
            // needClassUpdate is checked before needAgree, and the default pay activity opens when
            // neither is set. For example, needClassUpdate=false with needAgree=true opens the
            // agree activity.
            if(needClassUpdate){
                AppPageDispatch2.beginUI2AuthAllInPayUpdateActivity(getBaseActivity());
            }else if(needAgree){
                AppPageDispatch2.beginUI2AuthAllInPayAgreeActivity(getBaseActivity());
            }else {
                AppPageDispatch2.beginUI2AuthAllInPayActivity(getBaseActivity());
            }
            // The host activity is finished after starting the next one, so going back does not
            // return to the signing page.
            getBaseActivity().finish();
        }
    }

    public void respSignUrl(String url) {
        // An empty address leaves the web view blank, and no message is shown here.
        if (TextUtils.isEmpty(url))
            return;
        mWebView.loadUrl(url);
    }

    @Override
    public void loadData() {
        // Starts the request whose reply arrives in respSignUrl.
        appointer.get_sign_url();
    }

}

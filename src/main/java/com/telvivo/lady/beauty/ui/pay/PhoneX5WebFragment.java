/*
 * Shows a signing page in a web view and watches its navigations for the completion URL. loadData
 * asks the appointer for the signing address, which returns through respSignUrl and is loaded into
 * the web view. When a followed link starts with the completion prefix, parseUrlSucc marks the
 * cached user's openStatus as 4, opens the next auth page chosen by the intent flags and finishes
 * the activity. The web view is destroyed in onDestroy.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class PhoneX5WebFragment extends LadyBaseFragment {

    private PhoneX5WebAppointer appointer = new PhoneX5WebAppointer(this);
    private String url;
    private int openStatus;
    private X5WebView mWebView;
    private String infoH5;
    private boolean needClassUpdate;
    private boolean needAgree;

    public static PhoneX5WebFragment newInstance(int openStaus) {
        PhoneX5WebFragment fragment = new PhoneX5WebFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus", openStaus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Override
    public void onDestroy() {
        // mWebView is only set in initView, so it may still be null if the view was never built.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_phone_auth_webview, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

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
        // JavaScript and DOM storage are enabled so the remote signing page can run its scripts
        // and keep page state.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir gives private app directories, created if missing, for the page's app cache,
        // databases and geolocation data.
        webSetting.setAppCachePath(getBaseActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getBaseActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getBaseActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
        // createInstance must run before getInstance, which depends on it existing.
        CookieSyncManager.createInstance(getBaseActivity());
        CookieSyncManager.getInstance().sync();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.LogI("PhoneX5WebFragment", "shouldOverrideUrlLoading:" + url);
                // Every link followed is checked, and returning false still lets the web view load
                // it itself.
                parseUrlSucc(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtil.LogI("PhoneX5WebFragment", "onPageFinished:" + url);
            }
        });
    }

    public void parseUrlSucc(String url) {
        // Any other URL, including every intermediate signing page, is ignored here.
        if(TextUtils.isEmpty(url)) return;

        if(url.startsWith("https://app.signing-host.example/finishSign/back_app")) {
            UserInfoBean mUserInfo = AccountUtil.getInstance().getUserInfo();
            if(mUserInfo != null) {
                mUserInfo.openStatus = 4;
                AccountUtil.getInstance().setUserInfo(mUserInfo);
            }
            // needClassUpdate is checked before needAgree, so with both set the update page opens.
            if(needClassUpdate) {
                AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity());
            } else if(needAgree) {
                AppPageDispatch.beginAuthAllInPayAgreeActivity(getBaseActivity());
            } else {
                AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
            }
            getBaseActivity().finish();
        }
    }

    public void respSignUrl(String url) {
        // An empty URL is dropped, leaving the web view on whatever it last showed.
        if(TextUtils.isEmpty(url)) return;

        mWebView.loadUrl(url);
    }

    @Override
    public void loadData() {
        // Runs the request that ends in respSignUrl.
        appointer.get_sign_url();
    }
}

/*
 * Fragment wrapping a platform WebView created in code. newInstance stores url and info in the
 * arguments. onCreateView builds the view and passes it to the base class, initView configures its
 * settings, and loadData reads the arguments back and loads one of them. onDestroyView destroys
 * the view and clears the field.
 */
package com.telvivo.lady.beauty.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 网页展示：有 url 时加载 url，否则把 info 作为 html 内容显示
 */
public class WebviewShowFragment extends LadyBaseFragment {
    private WebView webView;

    public static WebviewShowFragment newInstance(String url, String info) {
        WebviewShowFragment fragment = new WebviewShowFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The WebView is handed to the base implementation in place of the container argument.
        return super.onCreateView(inflater, webView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode scales pages laid out for a wide screen down to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadData() {
        // Missing arguments count as neither url nor info, so nothing is loaded.
        String url = getArguments() == null ? null : getArguments().getString("url");
        String info = getArguments() == null ? null : getArguments().getString("info");
        // url takes precedence; info is used only when url is null or empty, and nothing loads
        // when both are empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(info)) {
            // With a null base URL the HTML is loaded as about:blank, so relative links and
            // resources in info resolve against no server.
            webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        // Once the field is cleared, loadData must not run again for this view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

/*
 * WebView on the X5 SDK, set up with JavaScript, DOM storage, zoom and a wide-viewport overview
 * layout, with link navigation kept inside the same view.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5内核 WebView(X5不可用时SDK自动使用系统内核)：开启JS/DOM存储，页面内跳转留在本控件
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Together with overview mode, pages wider than the view open zoomed out to fit its width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Requests to open a new window are not supported.
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
    }
}

/*
 * Hosts an X5 browser view directly in the base activity's fragment container, since getFragment
 * returns null. initBaseActView creates the view, installs the URL and title callbacks, then loads
 * the url extra. onBackPressed and onDestroy work on the same mWebView field, which is null before
 * setup and after teardown.
 */
package com.telvivo.lady.beauty.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.widget.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 网页：加载 extra "url"(网址或 file:///android_asset/...)，标题为 extra "title"(为空时用网页标题)；
 * 非 http/file 链接(支付、电话等)交给系统打开，返回键先回退网页
 */
public class AgentWebX5Activity extends LadyBaseActivity {
    private X5WebView mWebView;

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initBaseActView() {
        super.initBaseActView();
        // Created in code with no attribute set and sized to fill the container.
        mWebView = new X5WebView(this, null);
        Views.<FrameLayout>find(this, R.id.fragmentContainer).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load the page itself; the "http" prefix
                // matches both http and https.
                if (url.startsWith("http") || url.startsWith("file")) {
                    return false;
                }
                try {
                    // Any other scheme goes to whichever app handles ACTION_VIEW for it, and
                    // returning true keeps the web view from trying to load it; if no app matches,
                    // startActivity throws and the toast is shown instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    showToast("无法打开该链接");
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is used only when no title extra was passed, so an explicit title
                // stays fixed even as the user navigates.
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    setToolBarTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the view simply stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; the activity closes only when there is no page to go
        // back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its container before destroy, and the field is cleared so the
        // null checks here and in onBackPressed skip it afterwards.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

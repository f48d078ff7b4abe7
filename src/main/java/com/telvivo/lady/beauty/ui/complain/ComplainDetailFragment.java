/*
 * Shows one question's detail as HTML in a WebView. initView reads the id from the host activity's
 * intent and sets up the WebView, loadData asks ComplainDetailAppointer for that id, and respData
 * puts the title into the toolbar and loads the content wrapped by getHtmlData. initView has to
 * run before loadData, because the request uses the id it stores.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class ComplainDetailFragment extends LadyBaseFragment {

    public static Fragment newInstance() {
        return new ComplainDetailFragment();
    }

    ComplainDetailAppointer appointer = new ComplainDetailAppointer(this);
    private WebView content;
    /**
     * Read from the intent extra key_id; 0 when the extra is missing.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_detail, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        id = getBaseActivity().getIntent().getIntExtra("key_id", 0);

        content = (WebView) view.findViewById(R.id.content);
        setupWebView();
    }

    @Override
    public void loadData() {
        appointer.getDetail(id);
    }

    private void setupWebView() {
        // JavaScript and file access are turned on, zoom is supported without the built-in
        // controls, and the default cache mode is used.
        WebSettings webSettings = content.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        content.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        content.setWebChromeClient(new WebChromeClient() {

        });

        content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                int contentHeight = content.getContentHeight();
                float scale = content.getScale();
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Wraps an HTML fragment into a full page whose viewport matches the device width with user
     * scaling off and whose images are capped at 100% width, so wide pictures shrink to the
     * screen; e.g. "<p>hi</p>" becomes the head, then <p>hi</p>, then </body></html>.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}" +
                "</style>" +
                "</head>" +
                "<body>";
        String foot = "</body>" +
                "</html>";
        return head + bodyHTML + foot;
    }

    public void respData(CourseDetailVO data) {
        // A null result leaves both the title and the content unchanged.
        if (data == null) {
            return;
        }
        getBaseActivity().getToolbarTitleView().setText(data.data.title);
        if (content != null) {
            // Posted to the WebView's queue so loading runs on the UI thread after pending work;
            // with a null base URL the page loads as about:blank.
            content.post(() -> content.loadDataWithBaseURL(null, getHtmlData(data.data.content), "text/html", "utf-8", null));
        }
    }
}

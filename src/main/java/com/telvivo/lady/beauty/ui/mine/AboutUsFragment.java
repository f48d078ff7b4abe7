/*
 * Shows the app version and About Us content supplied by the server. initView finds the views and
 * configures the WebView. loadData sets the version text and starts the appointer request. The
 * result arrives in respBaseInfo and is rendered as HTML in the WebView. Nothing is rendered when
 * the result or its substance is null.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class AboutUsFragment extends LadyBaseFragment  {

    private TextView tv_version;

    private AboutUsAppointer appointer = new AboutUsAppointer(this);
    private WebView webView;
    private TextView tv_info;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_about_us, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        tv_info = Views.find(contentView, R.id.tv_info);
        tv_version = Views.find(contentView, R.id.tv_version);
        webView = Views.find(contentView, R.id.webView);

        WebSettings settings = webView.getSettings();
        // Single-column layout and overview mode fit the HTML to the screen width. Zoom is
        // allowed, but the on-screen zoom controls are hidden.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置缓存
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }


    @Override
    public void loadData() {
        tv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The version text is set locally before the server request starts, so it shows even if
        // the request fails.
        tv_version.setText(DeviceUtil.getAppVersion(getContext()));
        appointer.app_getBaseInfo();
    }

    public void respBaseInfo(BaseInfoVO data){
        if (data!=null){
            if (data.substance!=null){
                // The substance is wrapped in a full-width div with horizontal overflow hidden, so
                // wide content does not scroll sideways.
                String content = "<div style='overflow-x: hidden;width: 100%'>" + data.substance + "</div>";
                // With a null base URL and a null history URL, the string is loaded directly as
                // UTF-8 HTML.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
    }
}

/*
 * Shows a centered popup whose WebView loads the submitRule.html page under F.BASE_URL when the
 * popup is created, with a single confirm button that closes it.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 项目提交自定义弹框
 */
public class RegisterDealPopup extends CenterPopupView {



    private TextView tv_sure;
    private WebView webView;
    private TextView tv_wx;

    public RegisterDealPopup(Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();

        webView = (WebView) Views.find(this, R.id.webView);
        // The URL is a plain string concatenation of F.BASE_URL and the page path, with no
        // encoding or slash handling.
        webView.loadUrl(F.BASE_URL + "/submitRule.html");

        tv_sure = (TextView) Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_register_deal;
    }


}

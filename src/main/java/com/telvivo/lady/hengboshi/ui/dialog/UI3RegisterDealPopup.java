/*
 * A centered popup that shows a rules web page in a WebView as soon as it is created, with a
 * tv_sure label that closes it.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI3RegisterDealPopup extends CenterPopupView {
    private TextView tv_wx;
    private TextView tv_sure;
    private WebView webView;

    public UI3RegisterDealPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_register_deal;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        webView = Views.find(this, R.id.webView);
        // The address is F.BASE_URL3 joined directly to "/submitRule.html", so the slash comes
        // only from this literal.
        webView.loadUrl(F.BASE_URL3 + "/submitRule.html");

        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

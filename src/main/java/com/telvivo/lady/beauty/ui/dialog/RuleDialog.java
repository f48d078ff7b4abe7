/*
 * Centered popup that shows a caller-supplied rule text, keeping it until onCreate sets it on
 * textView11, and closes from its close icon.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class RuleDialog extends CenterPopupView {
    TextView text;
    ImageView close;
    String ruleText;

    public RuleDialog(Context context,String ruleText) {
        super(context);
        this.ruleText = ruleText;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text =Views.find(this,R.id.textView11);
        text.setText(ruleText);
        close =Views.find(this,R.id.close);
        close.setOnClickListener(view-> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_rule;
    }
}

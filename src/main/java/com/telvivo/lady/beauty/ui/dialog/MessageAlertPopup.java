/*
 * Shows a centered confirmation dialog whose title, message, button labels, colors and
 * single-button mode all come from a MsgPopConfigure passed to the constructor. onCreate looks up
 * the views and wires the buttons first, then applies the configuration, because loadData writes
 * into the views that initView found. Each button asks the OnMsgAlertListener before closing: a
 * true return keeps the dialog open, and anything else dismisses it.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 通用的二次确认提示弹框
 */
public class MessageAlertPopup extends CenterPopupView {

    /**
     * Read only once, inside onCreate, so changing its fields after the dialog has been created
     * does not change what is shown.
     */
    private MsgPopConfigure msgConf;
    private OnMsgAlertListener mlistener;
    private TextView tv_title;
    private TextView tv_content;

    private Button btn_cancel;
    private Button btn_confirm;

    private View ll_breaf;
    private View ll_single_line;

    private TextView tv_breaf;

    public MessageAlertPopup(Context context,MsgPopConfigure msgConf,OnMsgAlertListener mlistener) {
        super(context);
        this.msgConf = msgConf;
        this.mlistener = mlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        loadData();
    }

    private void initView(){
        tv_title = Views.find(this,R.id.tv_title);
        tv_content = Views.find(this,R.id.tv_content);
        btn_cancel = Views.find(this,R.id.btn_cancel);
        btn_confirm = Views.find(this,R.id.btn_confirm);
        ll_single_line = Views.find(this,R.id.ll_single_line);
        ll_breaf = Views.find(this,R.id.ll_breaf);
        tv_breaf = Views.find(this,R.id.tv_breaf);

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mlistener != null){
                    // A true return from onCancle means the listener handled the click itself, so
                    // the dialog stays open; false, or no listener at all, falls through to
                    // dismiss.
                    if(mlistener.onCancle()) return;
                }
                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mlistener != null){
                    // Same rule as the cancel button: true from onConfirm skips the dismiss.
                    if(mlistener.onConfirm()) return;
                }
                dismiss();
            }
        });
    }

    private void loadData(){
        // Without a configuration every view keeps the text, colors and visibility set in the
        // layout.
        if(msgConf == null)return;

        tv_title.setText(msgConf.title);
        // An empty or null title hides the title view entirely instead of leaving a blank line.
        tv_title.setVisibility(TextUtils.isEmpty(msgConf.title)?View.GONE:View.VISIBLE);
        // A color resource id of 0 means "not set", so the layout's color is kept; the content and
        // both buttons follow the same rule.
        if(msgConf.titleColorRes != 0){
            tv_title.setTextColor(getContext().getResources().getColor(msgConf.titleColorRes));
        }
        tv_content.setGravity(msgConf.contentGravite);
        if(msgConf.contentColorRes != 0){
            tv_content.setTextColor(getContext().getResources().getColor(msgConf.contentColorRes));
        }
        // contentSpan wins over content when both are set, and the link movement method lets
        // clickable spans inside it react to taps.
        if(msgConf.contentSpan != null){
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(msgConf.contentSpan);
        }else{
            tv_content.setText(msgConf.content);
        }
        // The cancel color is applied only together with a non-empty label, so a color given
        // without text leaves the button as the layout defines it.
        if(!TextUtils.isEmpty(msgConf.cancle)){
            btn_cancel.setText(msgConf.cancle);
            if(msgConf.cancleColorRes != 0){
                btn_cancel.setTextColor(getContext().getResources().getColor(msgConf.cancleColorRes));
            }
        }
        if(!TextUtils.isEmpty(msgConf.confirm)){
            btn_confirm.setText(msgConf.confirm);
            if(msgConf.confirmColorRes != 0){
                btn_confirm.setTextColor(getContext().getResources().getColor(msgConf.confirmColorRes));
            }
        }
        // The brief section is only shown here and never hidden, so it stays as the layout has it
        // when breafInfo is empty.
        if(!TextUtils.isEmpty(msgConf.breafInfo)){
            tv_breaf.setText(msgConf.breafInfo);
            ll_breaf.setVisibility(View.VISIBLE);
        }
        // Single-button mode hides the cancel button along with ll_single_line.
        if(msgConf.isOnlyConfirm){
            btn_cancel.setVisibility(View.GONE);
            ll_single_line.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_message_alert;
    }

    public interface OnMsgAlertListener{
        boolean onConfirm();//点击是否拦截
        boolean onCancle();
    }

    public static class MsgPopConfigure{
        public String title;
        public String content;
        public SpannableString contentSpan;
        public String cancle;
        public String confirm;
        public String breafInfo;

        public int titleColorRes;
        public int contentColorRes;
        public int cancleColorRes;
        public int confirmColorRes;

        public boolean isOnlyConfirm;
        /**
         * Applied to the message on every load, so it is centered unless the caller sets another
         * Gravity value.
         */
        public int contentGravite = Gravity.CENTER;

        public MsgPopConfigure() {
        }

        public MsgPopConfigure(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}

/*
 * Shows a configurable centered alert. A MsgPopConfigure carries the title, plain or spannable
 * content, content gravity, color resources and button labels. onCreate first binds views and
 * button handlers in initView, then applies the configuration in loadData. On each button tap the
 * OnMsgAlertListener is asked whether it consumed the click: true keeps the popup open, false or
 * no listener dismisses it.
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

public class DistrictMsgAlertPopup extends CenterPopupView {


    private MsgPopConfigure msgConf;
    private TextView tv_title, tv_content;
    private View tv_logo;
    private Button btn_cancel, btn_confirm;
    private View ll_btn;
    /**
     * Both callbacks return true to consume the tap and keep the popup showing, or false to let
     * the popup dismiss itself.
     */
    public interface OnMsgAlertListener {
        /*是否消费取消事件*/
        boolean onCancle();
        boolean onConfirm();
    }

    private OnMsgAlertListener listener;

    public DistrictMsgAlertPopup(Context context, MsgPopConfigure msgConf, OnMsgAlertListener listener) {
        super(context);
        this.msgConf = msgConf;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // loadData writes into the view fields found by initView, so the two calls must stay in
        // this order.
        initView();
        loadData();
    }


    private void initView() {
        tv_title = Views.find(this, R.id.tv_title);
        tv_logo = Views.find(this, R.id.tv_logo);
        tv_content = Views.find(this, R.id.tv_content);
        btn_cancel = Views.find(this, R.id.btn_cancel);
        btn_confirm = Views.find(this, R.id.btn_confirm);
        ll_btn = Views.find(this, R.id.ll_btn);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // On a true return from onCancle the popup stays open, which leaves dismissing
                    // or changing it to the caller.
                    if (listener.onCancle()) {
                        return;
                    }
                }
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (listener.onConfirm()) {
                        return;
                    }
                }
                dismiss();
            }
        });

    }

    private void loadData() {

        // With no configuration, the layout's default texts stay in place and the button handlers
        // from initView still work.
        if (msgConf == null) {
            return;
        }

        tv_title.setText(msgConf.title);
        // A color resource of 0 means none was set, so the layout's color is kept. The content and
        // both buttons follow the same rule.
        if (msgConf.titleColorRes != 0) {
            tv_title.setTextColor(getContext().getResources().getColor(msgConf.titleColorRes));
        }

        // Tapping the title also closes the popup, without asking the listener.
        tv_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // logo is shown only when there is no title
        if (TextUtils.isEmpty(msgConf.title)) {
            tv_logo.setVisibility(View.VISIBLE);
        } else {
            tv_logo.setVisibility(View.GONE);
        }

        tv_content.setGravity(msgConf.contentGravite);

        if (msgConf.contentColorRes != 0) {
            tv_content.setTextColor(getContext().getResources().getColor(msgConf.contentColorRes));
        }
        // Spannable content takes priority over plain content. LinkMovementMethod makes clickable
        // spans in it react to taps.
        if (msgConf.contentSpan != null) {
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(msgConf.contentSpan);
        } else {
            tv_content.setText(msgConf.content);
        }

        // A null or empty label keeps the button's layout text, and the color resource is applied
        // only together with a new label.
        if (!TextUtils.isEmpty(msgConf.cancle)) {
            btn_cancel.setText(msgConf.cancle);
            if (msgConf.cancleColorRes != 0) {
                btn_cancel.setTextColor(getContext().getResources().getColor(msgConf.cancleColorRes));
            }
        }
        if (!TextUtils.isEmpty(msgConf.confirm)) {
            btn_confirm.setText(msgConf.confirm);
            if (msgConf.confirmColorRes != 0) {
                btn_confirm.setTextColor(getContext().getResources().getColor(msgConf.confirmColorRes));
            }
        }

        // When false, the button row keeps its layout visibility, because nothing here shows it
        // again.
        if (msgConf.isOnlyShow) {
            ll_btn.setVisibility(View.GONE);
        }


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_district_message_alert;
    }


    /**
     * Plain holder of public fields that loadData reads once. Unset fields keep Java defaults
     * (null strings, 0 colors, false isOnlyShow), except contentGravite, which starts at
     * Gravity.CENTER.
     */
    public static class MsgPopConfigure {

        public MsgPopConfigure() {

        }

        public MsgPopConfigure(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String title, content;
        public SpannableString contentSpan;
        public int contentGravite = Gravity.CENTER;
        public int titleColorRes, contentColorRes, cancleColorRes, confirmColorRes;
        public String cancle, confirm;

        /*是否只有展示*/
        public boolean isOnlyShow;

    }


}

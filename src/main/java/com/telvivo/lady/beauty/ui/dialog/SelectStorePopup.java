/*
 * Shows a centered message popup with confirm, quick-pick and cancel buttons; the quick-pick row
 * appears only when the constructor flag is true. All three buttons share one internal click
 * handler that passes the tapped view to the caller's listener and then dismisses, so the caller
 * tells the buttons apart by the view it receives.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SelectStorePopup extends CenterPopupView {

    private TextView tv_msg;
    private TextView tv_sure;
    private TextView tv_suxuan;
    private TextView tv_cancle;
    private String mMsg;
    private boolean isShow;

    private View.OnClickListener listener;

    /**
     * @param isShow        是否显示 速选 按钮
     * @param mMsg          msg
     * @param onClickListener    按钮点击回调
     */
    public SelectStorePopup(Context context, boolean isShow, String mMsg, View.OnClickListener onClickListener) {
        super(context);
        this.mMsg = mMsg;
        this.isShow = isShow;
        this.listener = onClickListener;
    }

    private LinearLayout ll_suxuan;

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_msg = Views.find(this, R.id.tv_msg);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_suxuan = Views.find(this, R.id.tv_suxuan);
        tv_cancle = Views.find(this, R.id.tv_cancle);
        ll_suxuan = (LinearLayout) Views.find(this, R.id.ll_suxuan);
        // GONE rather than INVISIBLE, so the hidden row takes no layout space.
        ll_suxuan.setVisibility(isShow ? View.VISIBLE : View.GONE);

        tv_msg.setText(mMsg);

        tv_sure.setOnClickListener(onClickListener);
        tv_suxuan.setOnClickListener(onClickListener);
        tv_cancle.setOnClickListener(onClickListener);
    }

    /**
     * Runs for every button. The popup closes even when no caller listener was given.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        }
    };

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_store;
    }
}

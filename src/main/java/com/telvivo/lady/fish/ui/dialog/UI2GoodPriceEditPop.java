/*
 * Shows a centered dialog with a text field prefilled with a price formatted by F.getPriceFormat.
 * Confirming with empty text shows a toast and keeps the dialog open. Otherwise it passes the
 * listener the float that DateUtil.isFloat derives from the text, then closes.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2GoodPriceEditPop extends CenterPopupView {
    private OnGoodPriceListener listener;
    private float mPrice;
    private EditText et_mesg;
    private TextView tv_sure;

    public UI2GoodPriceEditPop(Context context, float num, OnGoodPriceListener listener) {
        super(context);
        mPrice = num;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_edit_goodprice;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_mesg = Views.find(this, R.id.et_mesg);
        tv_sure = Views.find(this, R.id.tv_sure);
        // Appending "" turns whatever getPriceFormat returns into a String for setText.
        et_mesg.setText(F.getPriceFormat(mPrice) + "");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_mesg.getText().toString();
                // Only emptiness is checked here; any non-empty text goes on to DateUtil.isFloat.
                if (TextUtils.isEmpty(msg)) {
                    Msgs.shortToast(getContext(), "请填写价格");
                    return;
                }
                if (listener != null) {
                    listener.onEdit(DateUtil.isFloat(msg));
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the edited price once per confirm.
     */
    public interface OnGoodPriceListener {
        void onEdit(float price);
    }
}

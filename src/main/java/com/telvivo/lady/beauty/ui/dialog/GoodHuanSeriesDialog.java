/*
 * Lets the user pick one goods series from a radio list filled by a server request, and passes the
 * chosen item to a callback. onCreate wires the buttons, then asks MineShopAppointer for page 1
 * with up to 100 entries. The response is stored in datas, and initGroupRadio adds one radio
 * button per entry in list order. The confirm button uses the checked position in periodPosi to
 * pick from datas.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.ui.shop.MineShopAppointer;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class GoodHuanSeriesDialog extends CenterPopupView {

    private MineShopAppointer mAppointer;
    private RadioGroup rg_series;
    private Button btn_cancle;
    private Button btn_sure;
    private List<GoodSeriesListVo.ListBean> datas;
    /**
     * Position of the checked button in rg_series. It matches the position in datas because
     * buttons are added in list order, and it starts at 0.
     */
    private int periodPosi;
    private onBtnClickListener listener;

    public interface onBtnClickListener {
        void onClick(GoodSeriesListVo.ListBean bean);
    }

    public GoodHuanSeriesDialog(Context context, MineShopAppointer mAppointer, onBtnClickListener listener) {
        super(context);
        this.mAppointer = mAppointer;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg_series = Views.find(this, R.id.rg_series);
        btn_cancle = Views.find(this, R.id.btn_cancle);
        btn_sure = Views.find(this, R.id.btn_sure);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Before the list arrives, or when it is empty, a confirm tap does nothing and
                    // the popup stays open.
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    listener.onClick(datas.get(periodPosi));
                }
                dismiss();
            }
        });
        // Removes any children the layout provides while the request is pending.
        rg_series.removeAllViews();
        mAppointer.good_series_list(1, 100, new OnResponseCallback() {
            @Override
            public void onResponse(Object... o) {
                GoodSeriesListVo vo = (GoodSeriesListVo) o[0];
                // A null result or an empty list returns without adding buttons, which leaves the
                // group empty.
                if (vo == null) {
                    return;
                }
                datas = vo.list;
                if (datas == null || datas.size() == 0) {
                    return;
                }
                initGroupRadio();
            }
        });
    }


    public void initGroupRadio() {
        rg_series.removeAllViews();
        for (GoodSeriesListVo.ListBean bean : datas) {
            View view = View.inflate(getContext(), R.layout.widget_radiobutton_huan_good_series, null);
            RadioButton rb = (RadioButton) view;
            rb.setText(bean.typeName);
            rg_series.addView(view);

        }
        rg_series.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Turns the checked view id into a position. For example, checking the third
                // button gives 2, so confirm picks datas.get(2).
                periodPosi = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
            }
        });
        // Checking the first child fires the listener above, which makes the first entry the
        // default choice with periodPosi at 0.
        try {
            RadioButton rbButton = (RadioButton) rg_series.getChildAt(0);
            rbButton.setChecked(true);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_huan_good_series;
    }

}

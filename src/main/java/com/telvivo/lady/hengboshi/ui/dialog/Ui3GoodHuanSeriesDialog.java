/*
 * Shows a centered popup that lets the user pick one goods series and passes the picked entry to
 * the caller's listener. When the popup is created, it wires the two buttons and asks the
 * appointer for the series list. The response callback stores the entries and builds one radio
 * button per entry. Checking a button records its child index, and confirm uses that index to read
 * the stored list, so the buttons and the list must stay in the same order.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.hengboshi.ui.shop.Ui3MineShopAppointer;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class Ui3GoodHuanSeriesDialog extends CenterPopupView {

    private RadioGroup rg_series;
    private Button btn_cancle;
    private Ui3MineShopAppointer mAppointer;
    private Button btn_sure;
    /**
     * Index of the checked radio button within the group; it starts at 0 and is updated whenever
     * the check changes.
     */
    private int periodPosi;
    private List<GoodSeriesListVo.ListBean> datas;
    private onBtnClickListener listener;
    public Ui3GoodHuanSeriesDialog(@NonNull Context context, Ui3MineShopAppointer appointer, onBtnClickListener listener) {
        super(context);
        this.mAppointer = appointer;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_huan_good_series;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        rg_series = Views.find(this,R.id.rg_series);
        btn_cancle = Views.find(this,R.id.btn_cancle);
        btn_sure = Views.find(this,R.id.btn_sure);
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // With a listener but no loaded entries, the popup stays open; with no
                    // listener, it closes without reading the list.
                    if(datas==null||datas.isEmpty()) return;
                    listener.onClick(datas.get(periodPosi));
                }
                dismiss();

            }
        });
        rg_series.removeAllViews();
        // The list only arrives asynchronously, so the group stays empty and confirm does nothing
        // until a non-empty response comes back.
        mAppointer.good_series_list(1,100,new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                GoodSeriesListVo data = (GoodSeriesListVo) args[0];
                if(data == null){
                    return;
                }
                datas = data.list;
                if(datas==null||datas.size()==0) return;
                initGroupRadio();
            }
        });
    }


    public void initGroupRadio() {
        rg_series.removeAllViews();
        for (GoodSeriesListVo.ListBean list : datas) {
            View view = View.inflate(getContext(), R.layout.widget_radiobutton_huan_good_series, null);
            ((RadioButton) view).setText(list.typeName);
            rg_series.addView(view);
        }
        rg_series.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                periodPosi = group.indexOfChild(group.findViewById(checkedId));
            }
        });
        // Checking the first button after the listener is set fires the listener, so periodPosi
        // becomes 0 and confirm works even if the user never touches the list.
        try {
            (((RadioButton) rg_series.getChildAt(0))).setChecked(true);
        }catch (Exception e){

        }
    }

    public interface onBtnClickListener{
        void onClick(GoodSeriesListVo.ListBean line);
    }
}

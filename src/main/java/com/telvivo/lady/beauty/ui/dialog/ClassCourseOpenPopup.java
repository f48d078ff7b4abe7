/*
 * Centered prompt with a single study button that passes the click to the caller's listener and
 * then closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ClassCourseOpenPopup extends CenterPopupView {
    private TextView tv_study;
    /**
     * Has to be non-null, because the click calls it without a check.
     */
    private OnClickListener mlistener;

    public ClassCourseOpenPopup(Context context, OnClickListener onClickListener ) {
        super(context);
        this.mlistener = onClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_study = Views.find(this, R.id.tv_study);
        tv_study.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the button view and runs before the popup is dismissed.
                mlistener.onClick(v);
                dismiss();
            }
        });

    }



    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_class_course_open;
    }
}

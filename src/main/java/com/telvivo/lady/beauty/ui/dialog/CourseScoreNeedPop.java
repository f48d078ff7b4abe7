/*
 * Centered prompt showing a points figure and a message passed in by the caller. Cancel only
 * closes it, while confirm passes the click to the caller's listener and then closes.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/*
* 显示购买课程 需要积分
* */
public class CourseScoreNeedPop extends CenterPopupView {

    private View.OnClickListener listener;
    private String mScore;
    private String mMsg;
    private TextView tv_msg;
    private TextView tv_score;

    public CourseScoreNeedPop(Context context, String score, String msg ,  View.OnClickListener listener) {
        super(context);
        this.mScore = score;
        this.mMsg =msg;
        this.listener = listener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        tv_score = Views.find(this, R.id.tv_score);
        // Score and message go straight from the constructor into the views on creation and are
        // not changed afterwards.
        tv_score.setText(mScore);
        tv_msg = Views.find(this, R.id.tv_msg);
        tv_msg.setText(mMsg);

        // One local variable serves both buttons, and each listener is attached before the
        // variable is reassigned, so each button keeps its own handler.
        View find = Views.find(this, R.id.btn_cancle);
        find.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        find = Views.find(this, R.id.btn_sure);
        find.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm acts just like cancel.
                if(listener != null){
                    // The listener receives the confirm button view and runs before dismiss.
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_course_score_need;
    }
}

/*
 * Shows a centered course sign-up payment dialog where the user picks how many people to enrol,
 * from 1 up to mNumMax, and enters their names. The minus and plus buttons change num and
 * recompute the shown total through updatePrice. Confirm requires non-empty name text, then passes
 * num and that text to the listener before closing. When mNumMax is 0 or less, the dialog shows a
 * toast and dismisses itself as soon as it is created.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 课程报名支付弹框
 */
public class PayCoursePopup extends CenterPopupView {

    private OnPayCoursePopupListener listener;

    private TextView cart_item_less;
    private TextView cart_item_number;
    private TextView cart_item_plus;
    private TextView tv_retry;
    private EditText et_mesg;
    private TextView tv_confirm;
    private TextView tv_price;
    private int num = 1;
    private int mNumMax = 1;
    private String mprice;
    public PayCoursePopup(Context context,  int mNumMax,String mprice,OnPayCoursePopupListener listener) {
        super(context);
        this.mprice = mprice;
        this.mNumMax = mNumMax;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cart_item_less = Views.find(this,R.id.cart_item_less);
        cart_item_number = Views.find(this,R.id.cart_item_number);
        cart_item_plus = Views.find(this,R.id.cart_item_plus);

        tv_price = Views.find(this,R.id.tv_price);
        et_mesg = Views.find(this,R.id.et_mesg);
        tv_retry = Views.find(this,R.id.tv_retry);
        tv_confirm = Views.find(this,R.id.tv_confirm);

        // Before any tap the raw price string is shown as given; after a tap it is replaced by the
        // two-decimal total.
        tv_price.setText("￥" + mprice);
        cart_item_less.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1, and tapping minus at 1 just rewrites 1 and the
                // price.
                if(num<=1){
                    num= 1;
                }else{
                    num--;
                }
                cart_item_number.setText(""+num);
                updatePrice();
            }
        });
        cart_item_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next count is checked before incrementing, so with mNumMax 3 the count stops
                // at 3 and a fourth tap only shows a toast.
                if((num+1)>mNumMax){
                    Msgs.longToast(getContext(),"超过可报名人数");
                    return;
                }
                num++;
                cart_item_number.setText(""+num);
                updatePrice();
            }
        });


        tv_retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = et_mesg.getText().toString();
                if(TextUtils.isEmpty(s)){
                    Msgs.shortToast(getContext(),"请输入报名人员姓名");
                    return;
                }
                if(listener != null) listener.onEdit(num,s);
                dismiss();
            }
        });
        // Checked after the listeners are wired, so a popup with no seats left closes right away.
        if(mNumMax <= 0){
            Msgs.shortToast(getContext(),"剩余报名人数已为0");
            dismiss();
        }
    }

    private void updatePrice(){
        // Multiplies the helper's numeric value of mprice by num; if that value is 99.5 and num is
        // 2, the text reads ￥199.00.
        double price = DateUtil.isDouble(mprice)*num;
        tv_price.setText(String.format("￥%.2f",price));
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_course_popup;
    }

    public interface OnPayCoursePopupListener{
        void onEdit(int num,String message);
    }
}

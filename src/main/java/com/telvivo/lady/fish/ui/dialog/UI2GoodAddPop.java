/*
 * Shows a centered dialog for choosing how many of an item to add, with the item text and image
 * given at construction. The minus and plus views change the count held in num and echo it to the
 * number view. Confirming reports the count to the listener and closes; the close view dismisses
 * without reporting.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2GoodAddPop extends CenterPopupView {
    ImageView img;
    TextView tv_name;
    TextView cart_item_less;
    TextView cart_item_number;
    TextView cart_item_plus;
    View close;
    String minfo;
    String murl;
    /**
     * Starts at 1, and the minus button never takes it below 1; the plus button applies no upper
     * limit.
     */
    int num = 1;
    OnGoodAddListener mlistener;

    public UI2GoodAddPop(Context context, String info, String url, OnGoodAddListener listener) {
        super(context);
        minfo = info;
        murl = url;
        mlistener = listener;


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui2_dialog_good_add_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img=Views.find(this,R.id.img);
        close=Views.find(this,R.id.close);
        tv_name=Views.find(this,R.id.tv_name);
        cart_item_less=Views.find(this,R.id.cart_item_less);
        cart_item_number=Views.find(this,R.id.cart_item_number);
        cart_item_plus=Views.find(this,R.id.cart_item_plus);
        tv_name.setText(minfo);
        ImageDisplayUtil.displayImage(murl,img);
        close.setOnClickListener(v -> dismiss());
        Views.find(this,R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        cart_item_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at 1: pressing minus at 1 leaves 1, while at 3 it gives 2.
                if(num<=1){
                    num=1;
                }else{
                    num--;
                }
                cart_item_number.setText(""+num);
            }
        });
        cart_item_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                cart_item_number.setText(""+num);
            }
        });



    }
    private void submit() {
        if (mlistener != null) {
            // The state argument is always 1 here; the count is whatever num holds, for example 3
            // after two plus presses.
            mlistener.onAdd(1,num);
        }
        dismiss();
    }

    /**
     * Receives the add result as a state code and the chosen count, once per confirm.
     */
    public interface OnGoodAddListener {
        void onAdd(int state, int num);
    }
}

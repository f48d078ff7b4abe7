/*
 * An invite-code entry row that inflates its layout into itself. setData sets the button's text
 * and click listener, and getCode reads back what was typed.
 */
package com.telvivo.lady.fish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;

public class UI2ItemClassInviteCodeView extends FrameLayout{

    private Context mContext;

    private TextView tv_submit;
    private EditText et_mesg;


    public UI2ItemClassInviteCodeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UI2ItemClassInviteCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView(){

        View view = inflate(mContext, R.layout.ui2_item_class_invite_code, this);

        et_mesg = view.findViewById(R.id.et_mesg);
        tv_submit = view.findViewById(R.id.tv_submit);

    }

    public void setData(String text, OnClickListener listener){

        tv_submit.setText(text);
        tv_submit.setOnClickListener(listener);

    }


    public String getCode(){

        // Leading and trailing spaces are dropped, so an empty or blank field gives an empty
        // string.
        return et_mesg.getText().toString().trim();

    }

}

/*
 * A class card with an image, a name, one icon-led text row per condition, an agreement row with a
 * checkbox, and submit and cancel views. Both constructors inflate the layout and look up the
 * child views. setData then fills the card and rebuilds the condition rows. Submit and cancel are
 * public fields, so callers attach their own listeners. isCheckBox reports whether the agreement
 * box is ticked.
 */
package com.telvivo.lady.fish.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;

import java.util.List;

public class UI2ItemClassConditionView extends FrameLayout{

    private Context mContext;

    private ImageView img_class;
    private TextView tv_class_name;
    private LinearLayout ll_addview;
    private TextView tv_protocol;
    private LinearLayout ll_xieyi;
    private CheckBox ckb;
    public TextView tv_submit;
    public TextView tv_cancle_up;



    public UI2ItemClassConditionView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UI2ItemClassConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView(){

        View view = inflate(mContext, R.layout.ui2_item_class_condition, this);

        img_class = view.findViewById(R.id.img_class);
        tv_class_name = view.findViewById(R.id.tv_class_name);
        ll_addview = view.findViewById(R.id.ll_addview);

        tv_protocol = view.findViewById(R.id.tv_protocol);
        ll_xieyi = view.findViewById(R.id.ll_xieyi);
        tv_submit = view.findViewById(R.id.tv_submit);
        tv_cancle_up = view.findViewById(R.id.tv_cancle_up);
        ckb = view.findViewById(R.id.ckb);


    }

    /**
     * Reports the checkbox state as it stands. Callers check this themselves before acting on
     * submit.
     */
    public boolean isCheckBox(){

        return ckb.isChecked();

    }

    /**
     * GONE hides the agreement row and also gives up its space in the layout.
     */
    public void setProtocolGone(){
        ll_xieyi.setVisibility(GONE);
    }

    public void setData(int imgId, String className, List<String> contentList, OnClickListener listener){

        img_class.setImageResource(imgId);
        tv_class_name.setText(className);

        // Clearing first means repeated setData calls replace rows instead of stacking them.
        // contentList must not be null.
        ll_addview.removeAllViews();

        for(int i = 0; i < contentList.size(); i++){
            String str = contentList.get(i);
            ll_addview.addView(getViewInfo(i, str));
        }

        // The listener goes only to the protocol text, not to the submit or cancel views.
        tv_protocol.setOnClickListener(listener);

    }

    private View getViewInfo(int index, String content){

        // Inflated without a parent, so the view is free to be added to ll_addview afterwards.
        TextView view = (TextView) View.inflate(getContext(), R.layout.ui2_class_textview_widget, null);
        view.setText(content);

        int res_id;
        // Index 1 through 4 pick icons class2 through class5. Index 0 and any index from 5 upward
        // fall back to class1, so a sixth condition (index 5) reuses the first icon.
        if(index == 1){
            res_id = R.drawable.icon_class2_2x;
        }else if(index == 2){
            res_id = R.drawable.icon_class3_2x;
        }else if(index == 3){
            res_id = R.drawable.icon_class4_2x;
        }else if(index == 4){
            res_id = R.drawable.icon_class5_2x;
        }else{
            res_id = R.drawable.icon_class1_2x;
        }

        Drawable drawable = getResources().getDrawable(res_id);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its own minimum dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);


        return view;

    }

}

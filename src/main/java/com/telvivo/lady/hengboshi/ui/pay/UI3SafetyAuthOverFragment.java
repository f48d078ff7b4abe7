/*
 * Shows a fixed real-name verification success screen: initView looks up four text views and
 * loadData fills them with the success state.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI3SafetyAuthOverFragment extends LadyBaseFragment {
    /**
     * Read from the "key_id" argument but stays 0 when the fragment comes from newInstance, which
     * sets no arguments.
     */
    private int mPosiSelected;
    private TextView tv_logo;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_sure_auth;

    public static UI3SafetyAuthOverFragment newInstance() {
        return new UI3SafetyAuthOverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // newInstance attaches no Bundle, so getArguments returns null on that path and this block
        // is skipped.
        if (bundle != null) {
            mPosiSelected = bundle.getInt("key_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_safety_auth_over, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        tv_logo = Views.find(contentView, R.id.tv_logo);
        tv_title = Views.find(contentView, R.id.tv_title);
        tv_msg = Views.find(contentView, R.id.tv_msg);
        tv_sure_auth = Views.find(contentView, R.id.tv_sure_auth);
    }

    /**
     * Depends on initView having already assigned the views; it always shows the success text,
     * whatever the arguments hold.
     */
    @Override
    public void loadData() {
        // 实名认证成功
        tv_sure_auth.setVisibility(View.GONE);
        // Putting the logo in its selected state lets a state-based drawable show its success
        // look.
        tv_logo.setSelected(true);
        tv_title.setText("实名认证成功");
        tv_msg.setText("恭喜你，已通过实名认证");
    }
}

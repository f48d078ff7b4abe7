/*
 * Displays a fixed real-name verification success message. initView binds four text views and
 * loadData fills them. The confirm action is hidden, the logo is marked selected, and the title
 * and message are set to success text.
 */
package com.telvivo.lady.fish.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class UI2SafetyAuthOverFragment extends LadyBaseFragment {
    public static UI2SafetyAuthOverFragment newInstance() {
        return new UI2SafetyAuthOverFragment();
    }

    private TextView tv_logo;
    private TextView tv_title;
    private TextView tv_msg;
    private TextView tv_sure_auth;
    private int mPosiSelected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Without arguments, mPosiSelected stays at 0.
            mPosiSelected = arg.getInt("key_id", 0);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_safety_auth_over, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_logo = Views.find(view, R.id.tv_logo);
        tv_title = Views.find(view, R.id.tv_title);
        tv_msg = Views.find(view, R.id.tv_msg);
        tv_sure_auth = Views.find(view, R.id.tv_sure_auth);
    }

    @Override
    public void loadData() {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        tv_sure_auth.setVisibility(View.GONE);
        // Marking the logo selected switches on any selected-state styling defined for it in the
        // layout.
        tv_logo.setSelected(true);
        tv_title.setText("实名认证成功");
        tv_msg.setText("恭喜你，已通过实名认证");
    }
}

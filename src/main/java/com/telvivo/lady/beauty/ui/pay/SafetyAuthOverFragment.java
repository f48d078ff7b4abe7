/*
 * Shows a fixed layout for the finished verification screen. initView and loadData are empty, so
 * only the layout's own content appears.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class SafetyAuthOverFragment extends LadyBaseFragment {
    /**
     * Read from the "key_id" argument, defaulting to 0. newInstance sets no arguments, so it stays
     * 0 unless the caller supplies a bundle.
     */
    private int mPosiSelected;

    public static SafetyAuthOverFragment newInstance() {
        return new SafetyAuthOverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //传入数据到本界面
            mPosiSelected = bundle.getInt("key_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_safety_auth_over, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void loadData() {
    }
}

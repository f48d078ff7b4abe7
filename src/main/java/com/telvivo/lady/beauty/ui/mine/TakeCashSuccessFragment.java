/*
 * Shows the static withdrawal success page, whose only action is a button that closes the host
 * activity.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class TakeCashSuccessFragment extends LadyBaseFragment {

    public static TakeCashSuccessFragment newInstance() {
        return new TakeCashSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_take_cash_success, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TakeCashFragment's activity finishes itself after launching this page, so
                // closing it returns to the screen before the form.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

}

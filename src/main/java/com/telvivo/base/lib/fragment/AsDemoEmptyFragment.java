/*
 * Minimal fragment that inflates the libbase_fragment_as_demo_empty layout and leaves view setup
 * and data loading empty, a bare template for BaseFragment subclasses.
 */
package com.telvivo.base.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseFragment;

public class AsDemoEmptyFragment extends BaseFragment {

    public static AsDemoEmptyFragment newInstance() {
        return new AsDemoEmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_as_demo_empty, container, false);
        // The inflated layout goes to BaseFragment.onCreateView as its container argument, and the
        // view that call returns is what this method returns.
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void loadData() {

    }


}

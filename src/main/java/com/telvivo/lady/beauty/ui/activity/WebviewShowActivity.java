/*
 * Puts a WebviewShowFragment in the base container, passing a null url so the fragment renders the
 * info extra as HTML, and uses the title extra as the toolbar title.
 */
package com.telvivo.lady.beauty.ui.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

/**
 * 显示 html 内容(extra "info")，标题为 extra "title"
 */
public class WebviewShowActivity extends LadyBaseActivity {

    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment() {
        return WebviewShowFragment.newInstance(null, getIntent().getStringExtra("info"));
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return getIntent().getStringExtra("title");
    }
}

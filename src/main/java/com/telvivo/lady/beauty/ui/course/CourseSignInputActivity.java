/*
 * Hosts the sign-in form fragment with a light status bar, a back icon and the fill-in-details
 * title. Pressing back does not leave at once: it shows a confirm dialog warning that the details
 * are not yet submitted, and only the OK button finishes the activity, while any other button
 * keeps the form open.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;

public class CourseSignInputActivity extends LadyBaseActivity {
    @Override
    protected void initActivityView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.initActivityView();
    }

    @Override
    protected Fragment getFragment(){
        return CourseSignInputFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "填写信息";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone never closes this screen.
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("您的信息还未完善和提交，确定要退出吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int from) {
                if (view.getId() == R.id.ok_btn) {
                   // finish runs only from the OK button; the activity sets no result on this
                   // path.
                   finish();
                }
            }
        });

        dialog.show(getSupportFragmentManager(), null);


    }
}

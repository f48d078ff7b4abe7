/*
 * Bottom-anchored dialog fragment that holds a two-wheel picker layout; its button clicks are
 * wired through BaseDialog only once the dialog is shown.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.lady.beauty.R;

public class WheelTwoItemDialog extends BaseDialog {

    private int mViewID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BTTDialog)
                .setView(R.layout.dialog_wheel_twoitem_view)
                .create();
        // The fragment itself is the show listener, so onShow below runs when the dialog appears.
        dialog.setOnShowListener(this);

        // set window params
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // Registered in onShow rather than in onCreateDialog, so the views from
        // dialog_wheel_twoitem_view already exist when both ids are looked up.
        registerClickEvent(R.id.cancle, R.id.submit);

    }
}

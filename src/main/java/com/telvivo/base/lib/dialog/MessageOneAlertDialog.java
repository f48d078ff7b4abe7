/*
 * Builds a one-button alert from a fixed layout with the BaseDialog style. The dialog reports
 * showing to this object, and only then is the OK button id passed to BaseDialog's
 * registerClickEvent, so the lookup happens once the layout is on screen.
 */
package com.telvivo.base.lib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseDialog;

/**
 * 信息弹框:一个按钮
 */

public class MessageOneAlertDialog extends BaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog alertDialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.libbase_dialog_alert_message_one).create();
        // Routes the show event to onShow below.
        alertDialog.setOnShowListener(this);
        return alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        registerClickEvent(R.id.ok_btn);
    }



}

/*
 * Shows a fixed rule layout in an AppCompat AlertDialog styled with BaseDialog, and wires its ok
 * and cancel buttons through the base dialog once the dialog is shown.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.lady.beauty.R;

public class AgreementAlertDialog extends BaseDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog ad = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.dialog_meizhu_rule)
                .create();
        // The dialog reports its show event to this class, so onShow below runs once the dialog is
        // on screen and the button ids can be looked up in its view.
        ad.setOnShowListener(this);
        return ad;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);

        registerClickEvent(R.id.ok_btn, R.id.cancel_btn);
    }
}

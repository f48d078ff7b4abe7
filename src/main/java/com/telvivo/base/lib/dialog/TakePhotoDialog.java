/*
 * Builds a three-choice dialog from a fixed layout with the BTTDialog style and places it at the
 * bottom of its window. When the dialog reports it is showing, the cancel, take and photo ids are
 * passed to BaseDialog's registerClickEvent, so clicks are handled only after the layout is on
 * screen.
 */
package com.telvivo.base.lib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseDialog;

public class TakePhotoDialog extends BaseDialog {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog alertDialog = new AlertDialog.Builder(getContext(), R.style.BTTDialog)
                .setView(R.layout.libbase_dialog_take_photo).create();
        // Routes the show event to onShow below.
        alertDialog.setOnShowListener(this);

        // The window can be null, in which case the dialog keeps its default position.
        Window window = alertDialog.getWindow();
        // 显示在屏幕底部
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        super.onShow(dialogInterface);
        registerClickEvent(R.id.tv_cancel,R.id.tv_take,R.id.tv_photo);
    }

}

/*
 * Shows one shared progress dialog, held in a static field and tied to the Activity that opened
 * it. Every show overload passes into the four-argument version, which either creates the dialog,
 * updates it in place for the same Activity with a new message, cancel flag and listener, or
 * replaces it for a different Activity. Both cancel methods close the dialog and null the field,
 * so the next show builds a fresh one. The Activity-specific cancel only acts when the caller owns
 * the current dialog.
 */
package com.telvivo.base.lib.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 加载dialog
 */

public class CProgressDialogUtils {

    private static final String TAG = CProgressDialogUtils.class.getSimpleName();

    /**
     * At most one dialog exists at a time; it keeps its owner Activity referenced until a cancel
     * method clears it.
     */
    private static ProgressDialog sCircleProgressDialog;


    /**
     * 私有构造器 工具类不能被实例化
     */

    private CProgressDialogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示Dialog
     */
    public static void showProgressDialog(Activity context) {

        // Default message with the dialog cancelable.
        showProgressDialog(context, "加载中", true, null);
    }

    /**
     * 显示Dialog,初始化时传入点击取消的事件
     */
    public static void showProgressDialog(Activity context, DialogInterface.OnCancelListener cancelListener) {

        showProgressDialog(context, "加载中", true, cancelListener);
    }


    public static void showProgressDialog(Activity context, String msg) {

        // Unlike the other short overloads, this one makes the dialog non-cancelable.
        showProgressDialog(context, msg, false, null);
    }

    /**
     * 显示Dialog,初始化时传入点击取消的事件
     */
    public static void showProgressDialog(Activity context, String msg, DialogInterface.OnCancelListener cancelListener) {

        showProgressDialog(context, msg, true, cancelListener);
    }

    public static void showProgressDialog(Activity context, String msg, boolean flag, DialogInterface.OnCancelListener cancelListener) {
        // A missing or finishing Activity cannot host a dialog window, so nothing is shown.
        if (context == null || context.isFinishing()) {
            return;
        }
        if (sCircleProgressDialog == null) {//初始化
            sCircleProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setOwnerActivity(context);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
            sCircleProgressDialog.setCancelable(flag);
            // A dim amount of 0 leaves the content behind the dialog undimmed; only this creation
            // branch sets it.
            sCircleProgressDialog.getWindow().setDimAmount(0);
        } else if (context.equals(sCircleProgressDialog.getOwnerActivity())) {//dialog不为空且为同一页面回调
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setCancelable(flag);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        } else {
            // Different owner: the old dialog is cancelled, which runs its cancel listener, before
            // one is built for this Activity.
            cancelProgressDialog();
            sCircleProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            sCircleProgressDialog.setMessage(msg);
            sCircleProgressDialog.setCancelable(flag);
            sCircleProgressDialog.setOwnerActivity(context);
            sCircleProgressDialog.setOnCancelListener(cancelListener);
        }

        // Prevents a second show call when the same Activity asks again while the dialog is
        // visible.
        if (!sCircleProgressDialog.isShowing()) {
            sCircleProgressDialog.show();
        }
    }

    public static void cancelProgressDialog(Activity context) {
        // Compares owners by reference, so a call from another Activity leaves the current dialog
        // untouched.
        if (sCircleProgressDialog != null && sCircleProgressDialog.getOwnerActivity() == context) {
            if (sCircleProgressDialog.isShowing()) {
                sCircleProgressDialog.cancel();
            }
            // The field is cleared even when the dialog was not showing, so a later show creates a
            // new one.
            sCircleProgressDialog = null;
        }
    }

    public static void cancelProgressDialog() {
        if (sCircleProgressDialog != null) {
            if (sCircleProgressDialog.isShowing()) {
                sCircleProgressDialog.cancel();
            }
            sCircleProgressDialog = null;
        }
    }
}

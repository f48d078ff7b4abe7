/*
 * Wraps a DialogFragment with three optional listeners, each held in a settable field and called
 * only when set. onShow is the DialogInterface.OnShowListener hook and forwards to the show
 * listener; onDismiss runs the fragment's own dismiss handling before the dismiss listener.
 * registerClickEvent needs the dialog to exist, so it must run once getDialog() returns one, such
 * as from onShow.
 */
package com.telvivo.base.lib.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment base. Subclasses build the dialog, route its show event to onShow and there
 * register their buttons with registerClickEvent; a tap reports to the OnClickListener and then
 * closes the dialog.
 */
public class BaseDialog extends DialogFragment implements DialogInterface.OnShowListener {

    public interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface OnClickListener<D extends BaseDialog> {
        /**
         * @param which index of the view's id in registerClickEvent
         */
        void onClick(DialogInterface dialog, View v, int which);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private OnShowListener mOnShowListener;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialog);
        }
    }

    /**
     * An id whose view is not found is skipped but still keeps its index, so for ids (ok, cancel)
     * with no cancel view, ok still reports which 0.
     */
    protected void registerClickEvent(int... ids) {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            View view = dialog.findViewById(ids[i]);
            if (view == null) {
                continue;
            }
            final int which = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(dialog, v, which);
                    }
                    // Dismissing after the listener lets it still read the dialog's views; the
                    // state-loss variant avoids the exception a fragment transaction after
                    // onSaveInstanceState would otherwise throw.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}

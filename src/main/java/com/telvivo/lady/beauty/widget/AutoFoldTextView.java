/*
 * Text view that folds long text to a fixed number of lines with an ellipsis at the end, and lets
 * a separate view switch between folded and full text. setFoldView measures the current text at
 * the view's width. If the text needs more lines than the fold limit, setFoldView shows the toggle
 * view and wires its clicks to setFold. setFold changes the line cap and the ellipsis and notifies
 * the listener.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超过折叠行数(布局的 maxLines，未设置为3行)的文字可折叠/展开，由外部的 foldView 点击切换
 */
public class AutoFoldTextView extends AppCompatTextView {
    private static final int DEFAULT_FOLD_LINES = 3;

    /**
     * Fold limit, read once from the layout's maxLines in the constructor.
     */
    private int mFoldLines;
    private boolean mFold = true;
    private OnFoldListener mListener;

    public AutoFoldTextView(Context context) {
        this(context, null);
    }

    public AutoFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int max = getMaxLines();
        // A positive line count below Integer.MAX_VALUE becomes the limit. Anything else, such as
        // the Integer.MAX_VALUE reported when no maxLines was set, falls back to 3.
        mFoldLines = (max > 0 && max < Integer.MAX_VALUE) ? max : DEFAULT_FOLD_LINES;
    }

    public void setOnFlodListener(OnFoldListener listener) {
        mListener = listener;
    }

    /**
     * 需在布局完成后调用(宽度已知)；文字不超过折叠行数时隐藏 foldView
     */
    public void setFoldView(View foldView) {
        // Content width. Before layout it is 0 or less, so lines stays 0 and the text is treated
        // as short.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Measured with the view's own paint and line spacing, so the count matches what would be
        // drawn.
        int lines = width <= 0 ? 0 : new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
        // Example: with a limit of 3, text laid out on 5 lines shows the toggle and starts folded.
        // Text of 3 lines or fewer hides the toggle and lifts the line cap.
        if (lines <= mFoldLines) {
            foldView.setVisibility(View.GONE);
            foldView.setOnClickListener(null);
            setMaxLines(Integer.MAX_VALUE);
            return;
        }
        foldView.setVisibility(View.VISIBLE);
        foldView.setOnClickListener(v -> setFold(!mFold));
        setFold(true);
    }

    private void setFold(boolean fold) {
        mFold = fold;
        setMaxLines(fold ? mFoldLines : Integer.MAX_VALUE);
        setEllipsize(fold ? TextUtils.TruncateAt.END : null);
        // Called on every toggle, and once from setFoldView when it folds the text.
        if (mListener != null) mListener.onFold(fold);
    }

    public interface OnFoldListener {
        void onFold(boolean fold);
    }
}

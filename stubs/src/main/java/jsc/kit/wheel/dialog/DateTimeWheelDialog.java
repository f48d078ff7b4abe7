// Stand-in for jsc.kit.wheel's DateTimeWheelDialog: date/time picker dialog built on NumberPickers.
package jsc.kit.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DateTimeWheelDialog extends Dialog {
    public interface OnClickCallBack {
        /** Return true to keep the dialog open. */
        boolean callBack(View v, Date selectedDate);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final TextView title;
    private final Button cancel, ok;
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private OnClickCallBack cancelCallBack, okCallBack;

    public DateTimeWheelDialog(Context context) {
        super(context);
        start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        ok = new Button(context, null, android.R.attr.borderlessButtonStyle);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            final int f = FIELDS[i];
            NumberPicker p = pickers[i] = new NumberPicker(context);
            p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            p.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (f == Calendar.MONTH) newVal--;
                if (f == Calendar.YEAR || f == Calendar.MONTH) {
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    selected.set(Calendar.DAY_OF_MONTH, 1);
                    selected.set(f, newVal);
                    selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else selected.set(f, newVal);
                refresh();
            });
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setContentView(root);
        cancel.setOnClickListener(v -> {
            if (cancelCallBack == null || !cancelCallBack.callBack(v, selected.getTime())) dismiss();
        });
        ok.setOnClickListener(v -> {
            if (okCallBack == null || !okCallBack.callBack(v, selected.getTime())) dismiss();
        });
        configShowUI(4);
    }

    /**
     * Sets the text in the dialog's own bar instead of the window title that Dialog.setTitle sets.
     */
    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /** 0 year, 1 year+month, 2 +day, 3 +hour, 4 +minute. */
    public void configShowUI(int showConfig) {
        for (int i = 0; i < pickers.length; i++) pickers[i].setVisibility(i <= showConfig ? View.VISIBLE : View.GONE);
    }

    public void setCancelButton(CharSequence text, OnClickCallBack callBack) {
        cancel.setText(text);
        cancelCallBack = callBack;
    }

    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        ok.setText(text);
        okCallBack = callBack;
    }

    /** keepLastSelected: keep the current choice if it lies inside the new range, else move to the start. */
    public void setDateArea(Date startDate, Date endDate, boolean keepLastSelected) {
        start.setTime(startDate);
        end.setTime(endDate);
        if (!keepLastSelected) selected.setTime(startDate);
        refresh();
    }

    public void updateSelectedDate(Date date) {
        selected.setTime(date);
        refresh();
    }

    private void refresh() {
        if (selected.before(start)) selected.setTime(start.getTime());
        if (selected.after(end)) selected.setTime(end.getTime());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int f = FIELDS[i], shift = f == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(f) : selected.getActualMinimum(f);
            int max = atEnd ? end.get(f) : selected.getActualMaximum(f);
            NumberPicker p = pickers[i];
            p.setMinValue(0);
            p.setMaxValue(Math.max(0, max + shift));
            p.setMinValue(min + shift);
            p.setMaxValue(max + shift);
            p.setValue(selected.get(f) + shift);
            atStart &= selected.get(f) == start.get(f);
            atEnd &= selected.get(f) == end.get(f);
        }
    }
}

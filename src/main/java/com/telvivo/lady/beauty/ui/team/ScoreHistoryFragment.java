/*
 * Shows the group score and the user's own score for one month, with two buttons that step the
 * month back or forward. The `calendar` field is the shared state here: the click handlers shift
 * it, and `setCalendar` reads it. `setCalendar` formats that month as "yyyy-MM" for the request
 * and as a year/month label for display, then sends the request through the appointer. The totals
 * then arrive in `respTotalScore`. `tv_month` must already be bound by `initView` before
 * `setCalendar` runs.
 */
package com.telvivo.lady.beauty.ui.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MoneyTotalGroupScoreVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScoreHistoryFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view; each month change sends its request through this
     * object.
     */
    private ScoreHistoryAppointer appointer = new ScoreHistoryAppointer(this);

    public static ScoreHistoryFragment newInstance() {
        return new ScoreHistoryFragment();
    }

    private int mPosiSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When the "key_id" argument is missing, the value falls back to 0.
            mPosiSelected = arguments.getInt("key_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_score_history, container, false);
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    private TextView tv_pre;
    private TextView tv_month;
    private TextView tv_next;
    private TextView tv_score_group;
    private TextView tv_score_mine;

    @Override
    protected void initView(View view) {
        tv_pre = (TextView) Views.find(view, R.id.tv_pre);
        tv_month = (TextView) Views.find(view, R.id.tv_month);
        tv_next = (TextView) Views.find(view, R.id.tv_next);
        tv_score_group = (TextView) Views.find(view, R.id.tv_score_group);
        tv_score_mine = (TextView) Views.find(view, R.id.tv_score_mine);

        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `Calendar.add` on MONTH rolls the year as needed, so January 2020 minus one
                // month gives December 2019.
                calendar.add(Calendar.MONTH, -1);
                setCalendar();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a month on the 31st clamps to the last day of the shorter month. This
                // does not matter here because only year and month are displayed or sent.
                calendar.add(Calendar.MONTH, 1);
                setCalendar();
            }
        });
    }

    /**
     * This starting value is replaced by `setCalendar` before any request is made.
     */
    private String mMonth = "2019-12";
    /**
     * Starts at the current date and time. It is the single month cursor that both buttons and
     * `setCalendar` share.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    public void loadData() {
        setCalendar();
    }

    public String getCurrentDate(Date date) {
        // A new formatter is made on each call, so no `SimpleDateFormat` instance is shared. For
        // example, a date in December 2019 gives "2019-12".
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM");
        return parser.format(date);
    }

    public String getCurrentDate2(Date date) {
        // The same month as a display label, with year and month markers between the numbers.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy年MM月");
        return parser.format(date);
    }

    public void setCalendar() {
        // `mMonth` is updated before the request, so it always matches the month that was last
        // requested.
        mMonth = getCurrentDate(calendar.getTime());
        tv_month.setText(getCurrentDate2(calendar.getTime()));
        appointer.month_total_group_score(mMonth);
    }


    public void respTotalScore(MoneyTotalGroupScoreVO ret) {
        // A missing response or missing data shows 0 in both fields instead of leaving the
        // previous month's values.
        if (ret == null || ret.data == null) {
            tv_score_group.setText("0");
            tv_score_mine.setText("0");
            return;
        }
        tv_score_group.setText(ret.data.groupScore);
        tv_score_mine.setText(ret.data.myScore);
    }
}

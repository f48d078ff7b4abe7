/*
 * Shows a paged list of money records (UserMoneyVo), optionally limited to a date range.
 * RefreshRecyclerView's refresh and load-more actions store the requested page in mPage and pass
 * the current start and end dates to UI2SalerMoneyRecordAppointer.user_money_list. The page comes
 * back through respListData, which replaces the rows on page 1 and appends them on later pages.
 * Tapping the date bar opens a start picker and then an end picker. A valid end date updates the
 * labels through setServerTime.
 */
package com.telvivo.lady.fish.ui.mine;

import android.app.DatePickerDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.resp.UserMoneyListResp;
import com.telvivo.lady.fish.model.resp.UserMoneyVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 销售收益 记录
 */
public class UI2SalerMoneyRecordFragment extends LadyBaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Owns the swipe refresh and the paging footer; mRecyclerView is the list inside it, fetched
     * in initView.
     */
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    private long mTime;
    /**
     * Created in the constructor with this fragment, so it exists before any view callback can ask
     * for data.
     */
    private UI2SalerMoneyRecordAppointer appointer;

    public UI2SalerMoneyRecordFragment() {
        this.appointer = new UI2SalerMoneyRecordAppointer(this);
    }

    public static UI2SalerMoneyRecordFragment newInstance() {
        // Takes no arguments. mDateStart and mDateEnd start null, so the first request carries no
        // range.
        return new UI2SalerMoneyRecordFragment();
    }

    private LinearLayout ll_time;
    private TextView tv_time1;
    private TextView tv_time2;
    /**
     * Both stay null until a start date is picked. Picking a start sets mDateEnd back to null
     * until a valid end is chosen. A start is held at 00:00:00 and an end at 23:59:59, so choosing
     * one day for both covers that whole day.
     */
    private Date mDateStart;
    private Date mDateEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_saler_money_record, container, false);
        // The inflated layout, not attached to the container, is handed to the base class in the
        // container argument's place.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    /**
     * The page last asked for by either action. respListData reads it to choose between replacing
     * and appending, so it is set before the request is sent.
     */
    private int mPage;
    /**
     * Also the paging threshold: a response with exactly 10 rows offers another page, and any
     * other count ends the list.
     */
    private int mPageSize = 10;

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Pull-to-refresh and load-more run the same request; only the page number supplied by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_money_list(mDateStart, mDateEnd, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_money_list(mDateStart, mDateEnd, mPage, mPageSize);
            }
        });

        // The adapter has to exist before setAdapter and before its item decoration is added on
        // the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        ll_time = (LinearLayout) Views.find(contentView, R.id.ll_time);
        tv_time1 = (TextView) Views.find(contentView, R.id.tv_time1);
        tv_time2 = (TextView) Views.find(contentView, R.id.tv_time2);

        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the start picker opens from here; the end picker is chained from the start
                // picker's callback.
                showDatePickerDialog(true);
            }
        });
    }

    /**
     * Opens a date picker preset to the stored start or end date, or to today when that date is
     * null. A picked start is set to 00:00:00, clears the end, resets both labels and opens the
     * end picker at once. A picked end is set to 23:59:59. It is stored and shown only if it is
     * not earlier than the start; otherwise a toast appears and mDateEnd stays null.
     */
    public void showDatePickerDialog(final boolean is_start) {
        Calendar calendar = Calendar.getInstance();
        if (is_start) {
            if (null != mDateStart)
                calendar.setTime(mDateStart);
        } else {
            if (null != mDateEnd)
                calendar.setTime(mDateEnd);
        }
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // getInstance starts from the current time, so milliseconds, which are not set
                // below, keep the current value.
                Calendar cd = Calendar.getInstance();
                cd.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value goes in
                // without adjustment.
                cd.set(Calendar.MONTH, month);
                cd.set(Calendar.DAY_OF_MONTH, day);
                if (is_start) {
                    cd.set(Calendar.HOUR_OF_DAY, 0);
                    cd.set(Calendar.MINUTE, 0);
                    cd.set(Calendar.SECOND, 0);
                    Date time1 = cd.getTime();
                    mDateStart = time1;
                    mDateEnd = null;
                    showDatePickerDialog(false);
                    tv_time1.setText("开始日期");
                    tv_time2.setText("结束日期");
                } else {
                    cd.set(Calendar.HOUR_OF_DAY, 23);
                    cd.set(Calendar.MINUTE, 59);
                    cd.set(Calendar.SECOND, 59);
                    Date time2 = cd.getTime();
                    // A same-day pick passes: 23:59:59 is later than 00:00:00 of that day, plus
                    // any leftover milliseconds.
                    if (time2.getTime() < mDateStart.getTime()) {
                        showToast("结束日期不能早于开始时间");
                    } else {
                        mDateEnd = time2;
                        setServerTime();
                    }
                }
            }
        };
        // The calendar fields give the dialog its initial selection; MONTH is zero-based, as
        // DatePickerDialog expects.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(is_start ? "开始时间" : "结束时间");
        dialog.show();
    }

    /**
     * Writes both chosen dates into the labels, then calls showSwipeRefresh on the list.
     */
    public void setServerTime() {
        tv_time1.setText(DateUtil.getDateYear2(mDateStart));
        tv_time2.setText(DateUtil.getDateYear2(mDateEnd));
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Each row inflates the trader record item layout, binds one UserMoneyVo and gets a 1dp
        // bottom gap.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_trader_record_list, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // The cast needs every item passed to setData or addItems to be a
                                // UserMoneyVo, as respListData supplies.
                                UserMoneyVo temp = (UserMoneyVo) data;
                                // info_type 1, and any value outside 2 to 7, keeps this default
                                // title; 2 to 7 each pick their own title.
                                String title = "开发人返单";
                                if (temp.info_type == 1) {
                                } else if (temp.info_type == 2) {
                                    title = "煜美人区总返单";
                                } else if (temp.info_type == 3) {
                                    title = "区负返单";
                                } else if (temp.info_type == 4) {
                                    title = "老师返单";
                                } else if (temp.info_type == 5) {
                                    title = "推荐人返单";
                                } else if (temp.info_type == 6) {
                                    title = "门店返单";
                                } else if (temp.info_type == 7) {
                                    title = "辅助老师返单";
                                }

                                // Every row gets the same icon and the same fixed state text,
                                // whatever its info_type.
                                holder.setImageResource(R.id.img_logo, R.drawable.ui2_baozhenjin_jian_b);
                                holder.setText(R.id.tv_name, title);
                                // create_time is treated as epoch milliseconds by the Date
                                // constructor.
                                holder.setText(R.id.tv_time, DateUtil.getDateYear3_1(new Date(temp.create_time)));
                                TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                                // The amount always gets a leading plus sign ahead of
                                // F.getPriceFormat's output for pay_money.
                                tv_money.setText("+" + F.getPriceFormat(temp.pay_money));
                                tv_state.setText("已完成");

                                // The arrow in the shared item layout is hidden for these rows.
                                holder.getView(R.id.img_arrow).setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                UserMoneyVo itemData = (UserMoneyVo) getData(position);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int spacingInPixels = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp);
                // Every row, the last included, gets a 1dp bottom offset and nothing on the top or
                // sides.
                outRect.set(0, 0, 0, spacingInPixels);
            }

            /**
             * 不复用
             */
            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type. So the viewType seen in
                // getViewHolder equals the adapter position.
                return position;
            }

        };
    }

    @Override
    public void loadData() {
        // Starts a refresh with whatever range is stored and puts the placeholder labels back;
        // mDateStart and mDateEnd are not cleared here.
        mRefreshRecyclerView.showSwipeRefresh();
        tv_time1.setText("开始日期");
        tv_time2.setText("结束日期");
    }

    public void respListData(UserMoneyListResp data) {
        // 结束刷新
        mRefreshRecyclerView.endPage();
        if (data.list == null) {
            data.list = new ArrayList<>();
            return;
        }

        // Example: page 1 replaces all rows; page 3 appends its rows after the ones already shown.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // Example: 10 rows on page 2 calls showNextMore(2), while 7 rows on any page calls
        // showNoMore.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}

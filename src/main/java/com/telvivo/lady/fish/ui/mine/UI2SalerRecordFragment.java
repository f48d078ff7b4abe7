/*
 * Shows a paged list of sales record entries (TrialListVO.ListBean), optionally limited to a date
 * range. The refresh and load-more actions save the page in mPage and call
 * UI2SalerRecordAppointer.trial_list with the stored dates. The appointer returns the page through
 * respListData, which replaces the rows on page 1 and appends them after that. Each row's icon,
 * title, amount, state and click handling come from a TraderRecordData built from the entry's
 * type, status, amount and pay type.
 */
package com.telvivo.lady.fish.ui.mine;

import android.app.DatePickerDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.bean.TraderRecordData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 销售收款 记录
 */
public class UI2SalerRecordFragment extends LadyBaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Owns the swipe refresh and the paging footer; mRecyclerView is its inner list, taken in
     * initView.
     */
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    private long mTime;
    /**
     * Built in the constructor with this fragment as its view, ready before any refresh action
     * fires.
     */
    private UI2SalerRecordAppointer appointer;

    public UI2SalerRecordFragment() {
        this.appointer = new UI2SalerRecordAppointer(this);
    }

    public static UI2SalerRecordFragment newInstance() {
        return new UI2SalerRecordFragment();
    }

    private LinearLayout ll_time;
    private TextView tv_time1;
    private TextView tv_time2;
    /**
     * Null until picked. A start date is held at 00:00:00 and an end date at 23:59:59; a new start
     * clears the end. The appointer sends the range only when both are set.
     */
    private Date mDateStart;
    private Date mDateEnd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is not attached here; the base class receives it where the container
        // would go.
        View contentView = inflater.inflate(R.layout.ui2_fragment_saler_record, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    /**
     * Set by both actions before the request, then read by respListData to replace or append.
     */
    private int mPage;
    /**
     * Also the end-of-list test: exactly 10 rows means another page may follow.
     */
    private int mPageSize = 10;

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more differ only in the page number RefreshRecyclerView passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(mDateStart, mDateEnd, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(mDateStart, mDateEnd, mPage, mPageSize);
            }
        });

        // The adapter is created first because setAdapter and addItemDecoration both use it.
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
                // Tapping the date bar always starts with the start date; the end picker follows
                // from that callback.
                showDatePickerDialog(true);
            }
        });
    }

    /**
     * Presets the picker to the stored date for that side, or to today when it is null. A chosen
     * start resets the end, restores the placeholder labels and opens the end picker straight
     * away. A chosen end earlier than the start only shows a toast; otherwise it is stored and
     * shown in the labels.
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
                // Starts from the current time; the millisecond field is never set, so it keeps
                // the current value.
                Calendar cd = Calendar.getInstance();
                cd.set(Calendar.YEAR, year);
                // The picker's month is zero-based, the same as Calendar.MONTH.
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
                    // Picking the same day for both sides passes, since 23:59:59 of a day is after
                    // 00:00:00 of that day.
                    if (time2.getTime() < mDateStart.getTime()) {
                        showToast("结束日期不能早于开始时间");
                    } else {
                        mDateEnd = time2;
                        setServerTime();
                    }
                }
            }
        };
        // Opens on the preset calendar's year, zero-based month and day.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(is_start ? "开始时间" : "结束时间");
        dialog.show();
    }

    /**
     * Shows both chosen dates in the labels and then calls showSwipeRefresh on the list.
     */
    public void setServerTime() {
        tv_time1.setText(DateUtil.getDateYear2(mDateStart));
        tv_time2.setText(DateUtil.getDateYear2(mDateEnd));
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Rows use the sales record item layout, are bound from TrialListVO.ListBean through
        // TraderRecordData, and get a 1dp bottom gap.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_saler_record_list, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // Items must be TrialListVO.ListBean, the type respListData puts
                                // into the adapter.
                                TrialListVO.ListBean temp = (TrialListVO.ListBean) data;
                                // info_type, int info_status,String info_money, int pay_type
                                TraderRecordData temp2 = new TraderRecordData(temp.info_type, temp.status,
                                        temp.info_money, temp.pay_type);
                                holder.setImageResource(R.id.img_logo, temp2.imgLogoRes);
                                holder.setText(R.id.tv_name, temp2.title);
                                // The code field in this layout is always hidden for these rows.
                                holder.getView(R.id.tv_code).setVisibility(View.GONE);

                                // create_time is read as epoch milliseconds.
                                holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(temp.create_time)));
                                TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                                tv_money.setText(temp2.price);
                                tv_state.setText(temp2.state);
                                // INVISIBLE rather than GONE, so an empty state still keeps its
                                // space in the row.
                                holder.getView(R.id.tv_state).setVisibility(TextUtils.isEmpty(temp2.state) ? View.INVISIBLE : View.VISIBLE);
                                // The selected flag is driven by isStateRed, so a selector on
                                // tv_state can restyle the text.
                                tv_state.setSelected(temp2.isStateRed);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // position is the adapter position, so it indexes the data.
                                TrialListVO.ListBean itemData = (TrialListVO.ListBean) getData(position);
                                // A fresh TraderRecordData is built from the tapped entry, and
                                // setClick receives the activity, type, status and entry id.
                                TraderRecordData trd = new TraderRecordData(itemData.info_type, itemData.status,
                                        itemData.info_money, itemData.pay_type);
                                trd.setClick(getBaseActivity(), itemData.info_type, itemData.status, itemData.id);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int spacingInPixels = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp);
                // Each row, including the last, gets only a 1dp bottom offset.
                outRect.set(0, 0, 0, spacingInPixels);
            }

            /**
             * 不复用
             */
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so viewType in getViewHolder equals the
                // adapter position and no holder serves two rows.
                return position;
            }

        };
    }

    @Override
    public void loadData() {
        // Starts a refresh using whatever range is stored; the labels go back to placeholders, but
        // the dates themselves are kept.
        mRefreshRecyclerView.showSwipeRefresh();
        tv_time1.setText("开始日期");
        tv_time2.setText("结束日期");
    }

    /**
     * 试用金
     *
     * @param data
     */
    public void respListData(TrialListVO data) {
        // 结束刷新
        mRefreshRecyclerView.endPage();
        // When the result or its list is missing, the refresh ends and the current rows stay.
        if (data == null) {
            return;
        }
        if (data.list == null) {
            data.list = new ArrayList<>();
            return;
        }

        // Example: page 1 replaces the rows; page 2 adds its rows below those of page 1.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // Example: 10 rows on page 4 calls showNextMore(4), while 3 rows calls showNoMore.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}

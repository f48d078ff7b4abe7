/*
 * Shows a paged, pull-to-refresh list of sales records that can be narrowed to a chosen date
 * range. Tapping the time bar opens a start-date picker, and the end-date picker follows. A valid
 * end date stores the range, updates the two labels and starts a refresh. Refresh and load-more
 * store the widget's page in mPage and pass mDateStart, mDateEnd and the page to the appointer.
 * The reply returns through respListData, which replaces rows on page 1 and appends them
 * otherwise. Each row's look and click handling come from a TraderRecordData built from the item's
 * type, status, amount and pay type.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

import androidx.annotation.Nullable;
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

public class UI3SalerRecordFragment extends LadyBaseFragment{

    public static UI3SalerRecordFragment newInstance() {
        return new UI3SalerRecordFragment();
    }

    /**
     * Created with the fragment and given this fragment as the view, which is the type its
     * callbacks use to call respListData and the progress methods.
     */
    private UI3SalerRecordAppointer appointer = new UI3SalerRecordAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private LinearLayout      ll_time;
    private TextView          tv_time1;
    private TextView          tv_time2;

    private long              mTime;
    /**
     * These hold the filter range; both are null until picked, and mDateEnd is cleared each time a
     * new start day is picked.
     */
    private Date mDateStart, mDateEnd;

    private int                mPage;
    private int                mPageSize   = 10;
    private BaseAdapter        mBaseAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_saler_record, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // The current range is read at request time, so a refresh after a new range is
                // picked uses it, and the range stays the same across load-more pages.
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
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));


		ll_time = Views.find(rootView, R.id.ll_time);
		tv_time1 = Views.find(rootView, R.id.tv_time1);
		tv_time2 = Views.find(rootView, R.id.tv_time2);
		// The whole time bar opens the start picker; the end picker opens only from the start
		// picker's result.
		ll_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog(true);
			}
		});
    }

	/**
	 * 选择日期
	 * 
	 * @param isStartTime
	 */
	public void showDatePickerDialog(boolean isStartTime) {
		// The dialog opens on the stored date for that end of the range, or on today when it is
		// not set.
		Calendar calendar = Calendar.getInstance();
		if (isStartTime) {
			if (mDateStart != null) {
				calendar.setTime(mDateStart);
			}
		} else {
			if (mDateEnd != null) {
				calendar.setTime(mDateEnd);
			}
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker datePicker, int year, int month, int day) {
				Calendar calendarnew = Calendar.getInstance();
				calendarnew.set(Calendar.YEAR, year);
				// DatePicker months are zero-based like Calendar.MONTH, so the value can be set
				// directly.
				calendarnew.set(Calendar.MONTH, month);
				calendarnew.set(Calendar.DAY_OF_MONTH, day);
				if (isStartTime) {
					// A start day begins at 00:00:00 and an end day ends at 23:59:59, so picking
					// the same day for both covers that whole day.
					calendarnew.set(Calendar.HOUR_OF_DAY, 0);
					calendarnew.set(Calendar.MINUTE, 0);
					calendarnew.set(Calendar.SECOND, 0);
					Date newDate = calendarnew.getTime();
					mDateStart = newDate;
					// A new start clears the end and resets both labels, so the old range stops
					// showing while the end picker opens right away.
					mDateEnd = null;
					showDatePickerDialog(false);
					tv_time1.setText("开始日期");
					tv_time2.setText("结束日期");
				} else {
					calendarnew.set(Calendar.HOUR_OF_DAY, 23);
					calendarnew.set(Calendar.MINUTE, 59);
					calendarnew.set(Calendar.SECOND, 59);
					Date newDate = calendarnew.getTime();
					// In this file the end picker opens only after mDateStart is set. An end day
					// before the start day shows the toast and leaves mDateEnd null, so requests
					// send empty begin and end times until a valid end is picked.
					if (newDate.getTime() < mDateStart.getTime()) {
						showToast("结束日期不能早于开始时间");
						return;
					}
					mDateEnd = newDate;
					// Only a complete, valid range updates the labels and starts a refresh.
					setServerTime();
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setTitle(isStartTime ? "开始时间" : "结束时间");
		datePickerDialog.show();
	}

	public void setServerTime() {
		tv_time1.setText(DateUtil.getDateYear2(mDateStart));
		tv_time2.setText(DateUtil.getDateYear2(mDateEnd));

		// Refreshing after the range changes makes the next request use page 1 with the new dates.
		mRefreshRecyclerView.showSwipeRefresh();
	}

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.ui2_item_saler_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object itemData) {
                        TrialListVO.ListBean data = (TrialListVO.ListBean) itemData;
                        // TraderRecordData derives the logo, title, price text, state text and
                        // red-state flag from these four fields.
                        TraderRecordData mData = new TraderRecordData(data.info_type, data.status, data.info_money, data.pay_type);
                        viewHolder.setImageResource(R.id.img_logo, mData.imgLogoRes);
                        viewHolder.setText(R.id.tv_name, mData.title);
                        viewHolder.getView(R.id.tv_code).setVisibility(View.GONE);
                        viewHolder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(data.create_time)));
                        TextView tv_money= viewHolder.getView(R.id.tv_money);
                        TextView tv_state= viewHolder.getView(R.id.tv_state);
                        tv_money.setText(mData.price);
                        tv_state.setText(mData.state);
                        // An empty state hides the text but keeps its space (INVISIBLE, not GONE),
                        // so the row layout does not shift.
                        viewHolder.getView(R.id.tv_state).setVisibility(TextUtils.isEmpty(mData.state) ? View.INVISIBLE : View.VISIBLE);
                        // The selected state follows isStateRed.
                        tv_state.setSelected(mData.isStateRed);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int pos) {
                        // The row's record is fetched again by position, and the click goes to a
                        // new TraderRecordData's setClick with the type, status and id.
                        TrialListVO.ListBean data = (TrialListVO.ListBean) getData(pos);
                            new TraderRecordData(data.info_type, data.status, data.info_money, data.pay_type)
                                    .setClick(getBaseActivity(), data.info_type, data.status, data.id);

                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets the same 1dp-dimension gap below it and nothing on the other
                // sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is only reused at the position
                // it was made for.
                return position;
            }
        };

    }

    @Override
    public void loadData() {
        // Only the labels are reset here; mDateStart and mDateEnd are kept, so a range picked
        // earlier still applies to the next request.
        mRefreshRecyclerView.showSwipeRefresh();
		tv_time1.setText("开始日期");
		tv_time2.setText("结束日期");
    }

    /**
     * Same paging rules as the money record list. A null result or list leaves the rows as they
     * are, page 1 replaces them, and a page shorter than 10 ends paging.
     */
    public void respListData(TrialListVO resp){
        // The paging widget leaves its loading state even when the reply is null or empty.
        mRefreshRecyclerView.endPage();
        if(resp == null){
            return;
        }
        if(resp.list == null){
            resp.list = new ArrayList<>();
            return;
        }
        if(mPage == 1){
            mBaseAdapter.setData(resp.list);
        }else{
            mBaseAdapter.addItems(resp.list);
        }

        if(resp.list.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}

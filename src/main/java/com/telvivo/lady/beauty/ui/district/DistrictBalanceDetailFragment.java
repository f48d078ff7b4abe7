/*
 * Shows a paged list of reward records for one reward type, with a header total and filters for
 * user and month. The reward type and user id are read from the host activity's intent in
 * onCreate. loadData clears both filters, then setRefresh asks the appointer for the filter data
 * (user list and total) and starts a swipe refresh, whose page actions call give_record_list with
 * the current user, type and month. Page results come back through respListData, which replaces or
 * appends adapter items by page number. Picking a user in the popup or a month in the wheel dialog
 * updates mUserId or mMonth and calls setRefresh again.
 */
package com.telvivo.lady.beauty.ui.district;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CheckDataListVo;
import com.telvivo.lady.beauty.model.bean.GiveRecordListVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.BalanceDistrictFilterPopup;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;
import java.util.List;

public class DistrictBalanceDetailFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view; every network request on this screen goes through it.
     */
    private DistrictBalanceDetailAppointer appointer = new DistrictBalanceDetailAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private TextView tv_user;
    private TextView tv_month;
    private TextView tv_type_info;
    private TextView tv_balance;
    private LinearLayout ll_user_month;
    /**
     * Page size sent with each list request; respListData compares each page's item count against
     * it to decide whether more pages exist.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number of the latest list request, set by the refresh and load-more actions before
     * requesting; respListData reads it to choose between replacing and appending, so it must
     * match the page in flight.
     */
    private int mPage;
    /**
     * User filter passed to give_record_list; loadData sets it to 0 together with the label that
     * shows no user is chosen.
     */
    private int mUserId ;
    /**
     * Reward type; 1 selects one toolbar title and header label, any other value the other pair.
     * Defaults to 1 when the intent lacks the extra.
     */
    private int mType = 1;
    /**
     * Month filter as "year-month" text built by the wheel dialog; null means no month is chosen.
     */
    private String mMonth;
    /**
     * User choices from the latest get_check_data response; the user filter popup is built from
     * this list.
     */
    private List<CheckDataListVo.ListBean> mUserList;

    public static DistrictBalanceDetailFragment newInstance() {
        return new DistrictBalanceDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, so the activity must be started with these extras or
        // the defaults apply.
        mUserId = getActivity().getIntent().getIntExtra("key_user_id",0);
        mType = getActivity().getIntent().getIntExtra("key_type",1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_district_balance_detail, container, false);
        // The inflated layout goes to the base class in the container argument, and the base class
        // builds the returned view from it.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Makes the toolbar transparent with a white back icon and title before the views are
        // looked up.
        setThemeTransparent();
        tv_user = Views.find(view, R.id.tv_user);
        tv_month = Views.find(view, R.id.tv_month);
        tv_type_info = Views.find(view, R.id.tv_type_info);
        tv_balance = Views.find(view, R.id.tv_balance);

        ll_user_month = Views.find(view,R.id.ll_user_month);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more behave the same: store the page number the widget supplies, then
        // request that page with the current filters.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.give_record_list(mUserId, mType,mMonth, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.give_record_list(mUserId, mType,mMonth, mPage, mPageSize);

            }
        });

        // The adapter must exist before setAdapter and getItemDecoration below use it.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        visibleLoading();
        // mType 1 picks the first title and header label; any other value picks the second.
        if (mType == 1){
            getBaseActivity().setToolBarTitle("直属奖励明细");
            tv_type_info .setText("直属奖励(元)");
        }else {
            getBaseActivity().setToolBarTitle("推荐奖励明细");
            tv_type_info .setText("推荐奖励(元)");
        }
        tv_user.setText("用户:  全部");
        // Both filters start cleared here, user 0 and month null, matching the labels just set.
        mUserId = 0;
        tv_month.setText("月份:  全部");
        mMonth = null;
        // Requests the summary and starts the list refresh with the cleared filters.
        setRefresh();
        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserFilter();
            }
        });

        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataWheelDialog();
            }
        });
    }

    /**
     * Fetches the check data for the current type and month, page 1; on a non-null response it
     * stores the user list and shows the total, with "0" when the total text is empty. mUserId is
     * not sent with this request.
     */
    private void setRefresh() {
        appointer.get_check_data(mType, mMonth, 1, new OnResponseCallback() {
            @Override
            public void onResponse(Object... responses) {
                // The first response value is cast to CheckDataListVo; any other type would throw
                // ClassCastException.
                CheckDataListVo resp = (CheckDataListVo) responses[0];
                if (resp != null) {
                    mUserList = resp.list;
                    tv_balance.setText(TextUtils.isEmpty(resp.data)?"0":resp.data);
                }
            }

        });
        // Runs at once and does not wait for the check data response above.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }
    public void initAdapter(){
        // Each row is bound from a GiveRecordListVo.ListBean; other data types would fail the cast
        // in bind.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(DistrictBalanceDetailFragment.this.getContext()).inflate(R.layout.item_district_balance_list_pad, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        GiveRecordListVo.ListBean item = (GiveRecordListVo.ListBean) data;
                        ImageDisplayUtil.displayAvatarFormUrl(item.user_head, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name,item.username);
                        holder.getView(R.id.tv_role).setVisibility(View.GONE);
                        // create_time is passed to Date(long), so it is read as milliseconds since
                        // the epoch.
                        holder.setText(R.id.tv_time,"奖励时间: "+ DateUtil.getDateYear6(new Date(item.create_time)));
                        holder.setText(R.id.tv_order,"订单编号: "+ item.order_code);
                        // The amount gets a leading plus sign, e.g. an info_money of 12.5 shows as
                        // "+12.5".
                        holder.setText(R.id.tv_money,"+"+ (item.info_money));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        GiveRecordListVo.ListBean data = (GiveRecordListVo.ListBean) getData(position);
                        // order_type 2 opens the mine order detail page, any other value the
                        // supply order detail page, both with info_id.
                        if (data.order_type == 2){
                            AppPageDispatch.beginMineOrderDetailActivity(DistrictBalanceDetailFragment.this.getContext(),data.info_id);
                        }else {
                            AppPageDispatch.beginSupplyOrderDetailActivity(DistrictBalanceDetailFragment.this.getContext(),data.info_id);
                        }
                    }
                });
                // Each new holder also registers a child click listener on img_shop.
                holder.setItemChildViewClickListener(R.id.img_shop);
                return holder;

            }
        };
    }

    public void respListData(GiveRecordListVo resp) {
        // Ends the widget's loading state first, so it ends even when the response is null and the
        // method returns early.
        mRefreshRecyclerView.endPage();
        if (resp == null || resp.list == null) return;
        // Page 1 replaces the adapter data; later pages are appended.
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        // A short page ends paging and a full page offers the next. With a page size of 10, 7
        // items show no-more, while 10 items on page 2 call showNextMore(2); a last page with
        // exactly 10 items leads to one more request that returns fewer.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Fetches the check data again before opening the popup, so the user list matches the current
     * type and month; the popup opens only on a non-null response.
     */
    private void showUserFilter() {
        showProgress();
        appointer.get_check_data(mType, mMonth, 1, new OnResponseCallback() {
            @Override
            public void onResponse(Object... responses) {
                CheckDataListVo resp = (CheckDataListVo) responses[0];
                if (resp != null) {
                    mUserList = resp.list;
                    tv_balance.setText(TextUtils.isEmpty(resp.data)?"0":resp.data);
                    showUserFilterPopup(ll_user_month,tv_user);
                }
            }

        });
    }

    /**
     * Cached popup; onDismiss clears it, so the next open builds a new popup from the current
     * mUserList.
     */
    private BalanceDistrictFilterPopup mBalanceDistrictFilterPopup;

    public void showUserFilterPopup(View alignView, TextView textView) {
        // With no users nothing opens and the text view stays unselected.
        if (mUserList == null || mUserList.size() == 0) return;
        // The selected state marks the filter while the popup is open; onDismiss clears it.
        textView.setSelected(true);
        if (mBalanceDistrictFilterPopup == null) {
            mBalanceDistrictFilterPopup = (BalanceDistrictFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            textView.setSelected(false);
                            mBalanceDistrictFilterPopup = null;
                        }
                    })
                    .atView(alignView)  // 依附于所点击的View
                    .hasShadowBg(false)
                    .asCustom(new BalanceDistrictFilterPopup(getContext(), mUserList, new BalanceDistrictFilterPopup.OnUsernameFilterListener() {
                        @Override
                        public void onClick(CheckDataListVo.ListBean bean) {
                            // Picking a user updates the label and mUserId, then refreshes the
                            // summary and the list.
                            textView.setText("用户:  " + bean.username);
                            mUserId = bean.id;
                            setRefresh();
                        }
                    }));
        }
        mBalanceDistrictFilterPopup.show();
    }

    public void showDataWheelDialog() {
        // Marks the month filter while the dialog is open; the dismiss listener below clears it.
        tv_month.setSelected(true);
        WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                Wheel3DView wheel3d = Views.find(dialog, R.id.wheel3d);
                // On show, the year wheel starts at index 12 and the month wheel gets the
                // month_array entries and starts at index 6.
                wheel3d.setCurrentIndex(12);
                Wheel3DView wheel3d_2v = Views.find(dialog, R.id.wheel3d_2v);
                wheel3d_2v.setEntries(getResources().getStringArray(R.array.month_array));
                wheel3d_2v.setCurrentIndex(6);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                Dialog dialog = (Dialog) dialogInterface;
                Wheel3DView wheel3d = Views.find(dialog, R.id.wheel3d);
                Wheel3DView wheel3d_2v = Views.find(dialog, R.id.wheel3d_2v);
                // Only the submit view is handled; clicks on other ids do nothing here.
                switch (view.getId()) {
                    case R.id.submit:
                        int yearIndex = wheel3d.getCurrentIndex();
                        // The year text is looked up in year_array at the wheel's index, so that
                        // array's order must match the year wheel's entries.
                        String year = getResources().getStringArray(R.array.year_array)[yearIndex];
                        DateUtil.isInteger(year).intValue();
                        String month = (String) wheel3d_2v.getCurrentItem();
                        // Joins year and month with "-", the form that setNewDate parses with
                        // "yyyy-MM".
                        String newDate = year + "-" + month;
                        setNewDate(newDate);
                        break;
                }
            }
        });
        // Runs on every dismissal, whether or not submit was pressed.
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_month.setSelected(false);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    public void setNewDate(String newDate) {
        // A null date falls back to the current date from DateUtil.getCurrentDate4.
        if (newDate == null) {
            newDate = DateUtil.getCurrentDate4();
        }
        Date dat = DateUtil.str2Date(newDate, "yyyy-MM");
        DateUtil.getDateYear7(dat);
        // The label, mMonth and the refresh all use the same text that was passed in.
        tv_month.setText("月份:  " + newDate);
        mMonth = newDate;
        setRefresh();
    }
}

/*
 * Shows one month's sales achievement as three totals and a paged list of shop payment rows,
 * filtered by month and optionally by one shop. loadData starts the flow through setCalendar,
 * which sets mMonth to the current month and requests the totals and a list page. The month
 * dialog, the shop event and the refresh and load-more actions then call sale_count_list again
 * with the shared fields mMonth, startTime, endTime, mPage and listBean. respSaleCountTotal fills
 * the total labels and respListData fills the adapter. EventBus registration lasts from onCreate
 * to onDestroy, so shop selections reach onEventBusListener while the fragment exists.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;
import com.telvivo.lady.hengboshi.model.bean.UI3SaleCountTotalVO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jsc.kit.wheel.dialog.DateTimeWheelDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3MineAchievementFragment extends LadyBaseFragment {

    /**
     * Issues the totals and list requests; it is given this fragment when constructed.
     */
    private UI3MineAchievementAppointer appointer = new UI3MineAchievementAppointer(this);
    private TextView tv_rank;
    private TextView tv_groupTotal;
    private TextView tv_pre;
    private TextView tv_month;
    private TextView tv_monthSaleMoney; // 本月销售（元）
    private TextView tv_monthSaleLi;
    private TextView tv_all_store;
    private TextView tv_all_month;
    /**
     * Selected month in yyyy-MM form; each list request appends "-01 00:00:00" to it to get
     * startTime, and the dialog splits it on "-" into year and month, so it must keep that shape.
     */
    private String mMonth = "2019-12";
    /**
     * Captured once when the fragment is created and never changed, so setCalendar always uses
     * that moment's month, not a month picked in the dialog.
     */
    private Calendar calendar = Calendar.getInstance();
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * 1-based page index; page 1 replaces the adapter data and controls the empty view, while
     * later pages are appended.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Passed unchanged as the first argument of every list request.
     */
    private int userType = 2;
    private long startTime = 0; // 开始时间
    /**
     * Stays 0 until a month is picked in the dialog, then holds Date.getTime() milliseconds for
     * that month's end as returned by DateUtil; refresh, load-more and the shop event all reuse
     * it.
     */
    private long endTime = 0; // 结束时间
    private View ll_empty;
    private boolean isTwo;
    /**
     * Shop filter; while null, requests send an empty id string.
     */
    private ServiceShopListBean.ListBean listBean;

    public static UI3MineAchievementFragment newInstance() {
        return new UI3MineAchievementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's "key_flag" extra, false when absent; getActivity() must be
        // non-null at this point.
        isTwo = getActivity().getIntent().getBooleanExtra("key_flag", false);
        // Paired with the unregister in onDestroy, so EventAppSubmit events are delivered between
        // these two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container and is passed to the base class
        // in place of the container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_achievement, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_rank = Views.find(view, R.id.tv_rank);
        tv_groupTotal = Views.find(view, R.id.tv_groupTotal);
        tv_pre = Views.find(view, R.id.tv_pre);
        tv_month = Views.find(view, R.id.tv_month);
        tv_monthSaleMoney = Views.find(view, R.id.tv_monthSaleMoney);
        tv_monthSaleLi = Views.find(view, R.id.tv_monthSaleLi);
        tv_all_store = Views.find(view, R.id.tv_all_store);
        tv_all_month = Views.find(view, R.id.tv_all_month);
        // Opens the shop list screen; listBean itself is set only in onEventBusListener.
        tv_all_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginPayRecordListActivity(getActivity(), "选择门店");
            }
        });
        tv_all_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog();
            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//子控件不能获取焦点
        mRecyclerView.setClipToPadding(false);
        // Pull-to-refresh and load-more share one body: store the page number supplied by the
        // widget, rebuild startTime from the first day of mMonth, and request that page with the
        // current endTime and shop id.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                mMonth = mMonth != null ? mMonth : "";
                String realTime = mMonth + "-01 00:00:00";
                startTime = DateUtil.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
                appointer.sale_count_list(userType, mPage, mPageSize, startTime, endTime, listBean != null ? listBean.id + "" : "");
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                mMonth = mMonth != null ? mMonth : "";
                String realTime = mMonth + "-01 00:00:00";
                startTime = DateUtil.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
                appointer.sale_count_list(userType, mPage, mPageSize, startTime, endTime, listBean != null ? listBean.id + "" : "");
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = Views.find(view, R.id.ll_empty);
    }

    public void initAdapter() {
        // Rows are typed Object, but bind casts each one to ServicePayListBean.ListBean, so the
        // list data must hold only that type.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ui3_item_achievement_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(final BaseViewHolder holder, Object o) {
                        ServicePayListBean.ListBean bean = (ServicePayListBean.ListBean) o;
                        holder.setText(R.id.tv_shop_name, "店铺名：" + bean.show_name);
                        holder.setText(R.id.tv_username, "店铺老板：" + bean.username);
                        holder.setText(R.id.tv_shop_tel, "联系方式：" + bean.telephone);
                        holder.setText(R.id.tv_role, F.getRoleNameHeng(bean.role_type, 0));
                        // Two-decimal yuan amount; for example, pay_money 12.5 shows as ￥12.50.
                        holder.setText(R.id.tv_price, String.format("￥%.2f", bean.pay_money));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ServicePayListBean.ListBean data = (ServicePayListBean.ListBean) getData(position);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap the size of the view_margin_1dp dimension under each row and
                // no other inset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so getViewHolder
                // inflates a separate holder per position and holders are never shared between
                // different positions.
                return position;
            }

        };
    }

    /**
     * Produces the yyyy-MM key stored in mMonth, using the default locale and time zone.
     */
    public String getCurrentDate(Date date) {
        String format = "yyyy-MM";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Produces the Chinese year-month label shown on tv_all_month.
     */
    public String getCurrentDate2(Date date) {
        String format = "yyyy年MM月";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Sets mMonth and the label from the creation-time calendar, then requests the totals and the
     * current mPage of the list. endTime is left unchanged: 0 unless the dialog has set it.
     */
    public void setCalendar() {
        mMonth = getCurrentDate(calendar.getTime());
        tv_all_month.setText(getCurrentDate2(calendar.getTime()));
        appointer.sale_count_total();
        String realTime = mMonth + "-01 00:00:00";
        startTime = DateUtil.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
        appointer.sale_count_list(userType, mPage, mPageSize, startTime, endTime, listBean == null ? "" : listBean.id + "");
        // 通知刷新业绩列表
        DispatchEventBusUtils.sendAchievementList(mMonth);
    }

    @Override
    public void loadData() {
        // First-load entry point; tv_rank is hidden each time it runs.
        setCalendar();
        appointer.sale_count_total();
        tv_rank.setVisibility(View.GONE);
    }

    public void respSaleCountTotal(UI3SaleCountTotalVO info) {
        // Missing data leaves the labels showing their previous text.
        if (info == null || info.map == null) {
            return;
        }
        // Zero prints as "0.00"; any other value uses its plain string form with no two-decimal
        // formatting.
        tv_monthSaleMoney.setText(info.map.cur_money == 0 ? "0.00" : info.map.cur_money + "");
        tv_monthSaleLi.setText(info.map.qu_money == 0 ? "0.00" : info.map.qu_money + "");
        tv_groupTotal.setText(info.map.total_money == 0 ? "0.00" : info.map.total_money + "");
    }

    /**
     * Shows a month picker limited to the range from January 1970 (same day and time as now) up to
     * now, with today preselected; OK sets the label, mMonth, startTime and endTime and reloads
     * page 1.
     */
    private DateTimeWheelDialog createDialog() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 1970);
        startDate.set(Calendar.MONTH, Calendar.JANUARY);
        Date minDay = startDate.getTime();
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, 2023);
        endDate.getTime();

        DateTimeWheelDialog dialog = new DateTimeWheelDialog(getActivity());
        dialog.show();
        dialog.setTitle("");
        dialog.configShowUI(1);
        dialog.setCancelButton("取消", null);
        dialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View button, Date date) {
                tv_all_month.setText(DateUtil.getDateYear7(date));
                mMonth = getCurrentDate(date);
                String realTime = mMonth + "-01 00:00:00";
                startTime = DateUtil.getStringToDate(realTime, "yyyy-MM-dd HH:mm:ss");
                // mMonth comes from getCurrentDate here, so it has yyyy-MM form and split gives
                // the year at index 0 and the month (1 to 12) at index 1.
                String[] split = mMonth.split("-");
                Date today = DateUtil.getSupportEndDayofMonth(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
                try {
                    endTime = today.getTime();
                    // A new month starts the list again from page 1, so respListData replaces the
                    // rows instead of appending.
                    mPage = 1;
                    appointer.sale_count_list(userType, mPage, mPageSize, startTime, endTime, listBean != null ? listBean.id + "" : "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // The latest selectable date is the moment this line runs.
        dialog.setDateArea(minDay, new Date(), true);
        dialog.updateSelectedDate(new Date());//默认选中今天
        return dialog;
    }

    /**
     * Returns 1 for a Gregorian leap year and 0 otherwise; && binds tighter than ||, so 8 gives 1,
     * 100 gives 0, 400 gives 1 and 6 gives 0.
     */
    public static int Year(int year) {
        return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 1 : 0;
    }

    public void respListData(ServicePayListBean body) {
        // Runs before any early return, so the widget is told the page finished even when there is
        // no data.
        mRefreshRecyclerView.endPage();
        // A null body or list shows the empty view only on page 1; on later pages the rows already
        // shown stay.
        if (body == null || body.list == null) {
            if (mPage == 1)
                ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        if (mPage == 1) {
            if (body.list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        }
        if (mPage == 1) {
            mBaseAdapter.setData(body.list);
        } else {
            mBaseAdapter.addItems(body.list);
        }
        // A page shorter than mPageSize marks the end: with size 10, a page of 7 rows shows
        // no-more, while exactly 10 rows offers the page after mPage.
        if (body.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Runs on the main thread, so it may update views directly; only "select_shop" events are
     * handled, and their object must be a ServiceShopListBean.ListBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
        if (event.getType().equals("select_shop")) {
            listBean = (ServiceShopListBean.ListBean) event.getObject();
            tv_all_store.setText(listBean.show_name);
            // Reloads from page 1 with the current time range, now filtered to the chosen shop.
            mPage = 1;
            appointer.sale_count_list(userType, mPage, mPageSize, startTime, endTime, listBean == null ? "" : listBean.id + "");
        }
    }

}

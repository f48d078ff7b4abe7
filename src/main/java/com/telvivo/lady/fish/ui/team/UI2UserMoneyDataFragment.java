/*
 * Shows one user's money summary for a chosen month as a header, plus a paged list of that month's
 * money records. onCreate reads the source type and user id from the host activity's intent. Those
 * values, together with the shared month string, go into both appointer requests: user_money_data
 * for the header and user_money_list for each page. respMoneyData fills the header, and
 * respListData replaces or appends list rows depending on mPage. Picking a month in the wheel
 * dialog rewrites month and goes through setNewDate, which reloads everything. The fragment is
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.telvivo.lady.fish.ui.team;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventChargeCashFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.model.resp.UserMoneyDataResp;
import com.telvivo.lady.fish.model.resp.UserMoneyListResp;
import com.telvivo.lady.fish.model.resp.UserMoneyVo;
import com.cncoderx.wheelview.Wheel3DView;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2UserMoneyDataFragment extends LadyBaseFragment {

    /**
     * Built at field initialisation with this fragment, so it exists before any lifecycle method
     * that issues a request.
     */
    private UI2UserMoneyDataAppointer appointer = new UI2UserMoneyDataAppointer(this);

    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_role;
    private TextView tv_time_hezuo;
    private TextView tv_money;

    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Holds the page most recently requested. respListData reads it to choose between replacing
     * and appending, so each action stores it before sending the request.
     */
    private int mPage;
    /**
     * Both the request size and the end-of-data test. A page is taken as possibly followed by
     * another only when it returns exactly this many items.
     */
    private int mPageSize = 10;

    private RelativeLayout rl_month;
    private TextView tv_month;
    /**
     * Shared by both requests and by the month label. The wheel dialog and setNewDate reassign it.
     */
    private String month = DateUtil.getCurrentDate4();//请输入正确的月份格式,如: 2022-01
    private int mType;//进入来源, 为2时显示门店地址
    private int mUserId;
    private TextView tv_addr_shop;

    public static UI2UserMoneyDataFragment newInstance() {
        return new UI2UserMoneyDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Without that unregister, the default bus would
        // keep referencing a destroyed fragment.
        EventBus.getDefault().register(this);

        Intent intent = getBaseActivity().getIntent();
        // An absent key_type defaults to 1, which keeps the shop address hidden. An absent user id
        // defaults to 0.
        mType = intent.getIntExtra("key_type", 1);
        mUserId = intent.getIntExtra("key_user_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup container1 = (ViewGroup) inflater.inflate(
                R.layout.ui2_fragment_user_money_data, container, false);
        // The layout is inflated here and handed to LadyBaseFragment in place of the container.
        // What is returned comes from the base class.
        return super.onCreateView(inflater, container1, savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        // Runs before the views are looked up. The toolbar turns transparent, with a white back
        // icon and the primary text colour for the title.
        setThemeTransparent();


        // This id comes from the base library's R class, unlike the other ids, which come from the
        // app's R.
        img_icon = parentView.findViewById(com.telvivo.base.lib.R.id.img_icon);
        tv_name = parentView.findViewById(R.id.tv_name);
        tv_phone = parentView.findViewById(R.id.tv_phone);
        tv_role = parentView.findViewById(R.id.tv_role);
        tv_time_hezuo = parentView.findViewById(R.id.tv_time_hezuo);
        tv_addr_shop = parentView.findViewById(R.id.tv_addr_shop);
        tv_money = parentView.findViewById(R.id.tv_money);

        tv_month = parentView.findViewById(R.id.tv_month);
        rl_month = parentView.findViewById(R.id.rl_month);
        // Tapping the month row opens the year/month wheel picker.
        rl_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataWheelDialog();
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) parentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(com.telvivo.base.lib.R.color.app_color_background);
        // The refresh and load-more actions behave identically. Each stores the page the widget
        // hands over, then requests it with the current type, user id and month.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.user_money_list(mType, mUserId, month, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.user_money_list(mType, mUserId, month, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setThemeTransparent(){
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.app_text_color_primary));
    }

    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a height_8dp gap below it and no offset on the other sides.
                outRect.set(0, 0, 0, UI2UserMoneyDataFragment.this.getResources()
                        .getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI2UserMoneyDataFragment.this.getContext()).inflate(
                        R.layout.ui2_item_user_money_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // List items are expected to be UserMoneyVo; any other type makes this
                        // cast throw.
                        UserMoneyVo vo = (UserMoneyVo) item;

                        holder.setText(R.id.tv_order_no, "订单编号: "+vo.order_code);
                        holder.setText(R.id.tv_name, "老师姓名: "+vo.username);
                        holder.setText(R.id.tv_phone, "联系方式: "+vo.telephone);
                        // create_time goes through new Date(long), so it is read as epoch
                        // milliseconds.
                        holder.setText(R.id.tv_time, "下单时间: "+DateUtil.getDateYear3_1(new Date(vo.create_time)));
                        holder.setText(R.id.tv_price, "应收金额: "+vo.one_money+"元");
                        // pay_money passes through F.getPriceFormat, while one_money above is
                        // shown as stored.
                        holder.setText(R.id.tv_money, "应收金额: ￥ "+F.getPriceFormat(vo.pay_money));

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        UserMoneyVo vo = (UserMoneyVo) getData(position);

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };
    }


    @Override
    public void loadData() {

        // The header request is sent with the same type, user id and month that list pages use.
        appointer.user_money_data(mType, mUserId, month);

        mRefreshRecyclerView.showSwipeRefresh();

        // Keeps the label in step with whatever month the requests were just sent for.
        tv_month.setText(month);
    }

    public void respMoneyData(UserMoneyDataResp data) {
        // A null response or a null map leaves the header exactly as it was.
        if (data == null) {
            return;
        }

        if (data.map == null) {
            return;
        }

        UserMoneyDataResp.MapBean vo = data.map;

        ImageDisplayUtil.displayAvatarFormUrl(vo.userHead, img_icon);
        tv_name.setText(vo.username);
        tv_phone.setText(vo.telephone);

        tv_role.setText(F.getRoleNameRui(vo.roleType));
        tv_time_hezuo.setText("合作时间: "+DateUtil.getDateYear3_1(new Date(vo.createTime)));

        // Only source type 2 shows the address. The parts are joined with no separator, so a
        // province, city, district and detail line appear run together in that order.
        if (mType == 2) {
            tv_addr_shop.setVisibility(View.VISIBLE);
            tv_addr_shop.setText("门店地址: "+vo.province+vo.city+vo.district+vo.addressDetail);
        } else {
            tv_addr_shop.setVisibility(View.GONE);
        }

        // The total is shown unformatted, with a currency suffix, unlike the formatted list
        // prices.
        tv_money.setText(vo.totalM+"元");

    }

    public void respListData(UserMoneyListResp data) {
        // Ends the refresh or load-more state first, so the indicator stops even when the response
        // is null.
        mRefreshRecyclerView.endPage();

        // A null response or null list is normalised to an empty list. On page 1 that clears the
        // rows instead of keeping stale ones.
        if (data == null) {
            data = new UserMoneyListResp();
        }
        if (data.list == null) {
            data.list = new ArrayList<>();
        }

        // Page 1 (a refresh) replaces all rows; any later page appends to them.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }

        // With mPageSize 10, a page 2 that returns 10 items calls showNextMore(2). One returning
        // 7, or none, calls showNoMore and paging stops.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void showDataWheelDialog() {
        // The label stays selected while the picker is open. The dismiss listener clears it,
        // whichever button closed the dialog.
        tv_month.setSelected(true);
        WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog _dialog = (Dialog) dialog;
                Wheel3DView wheel3DView = (Wheel3DView) Views.find(_dialog, R.id.wheel3d);
                wheel3DView.setCurrentIndex(12);

                Wheel3DView wheel3DView_2v = (Wheel3DView) Views.find(_dialog, R.id.wheel3d_2v);
                // Only the second wheel's entries are set here, from month_array. The first wheel
                // is just positioned.
                String[] monthList = getResources().getStringArray(R.array.month_array);

                wheel3DView_2v.setEntries(monthList);

                int currentMonth = 6;
                wheel3DView_2v.setCurrentIndex(currentMonth);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, View view, int which) {

                Dialog dialog = (Dialog) d;
                Wheel3DView wheel3DView = (Wheel3DView) Views.find(dialog, R.id.wheel3d);
                Wheel3DView wheel3DView_2v = (Wheel3DView) Views.find(dialog, R.id.wheel3d_2v);

                // Only the submit button changes anything. Other clicks find the wheels and then
                // fall through.
                switch (view.getId()) {
                    case R.id.submit:
                        int yearIndex = wheel3DView.getCurrentIndex();
                        String[] yearList = getResources().getStringArray(R.array.year_array);
                        // The first wheel's index is mapped through year_array, so that wheel's
                        // entries must follow the same order as the array.
                        String currentYear = yearList[yearIndex];
                        int yearTemp = DateUtil.isInteger(currentYear);

                        String month_s = (String) wheel3DView_2v.getCurrentItem();

                        // Joins year and month item with a dash: "2023" and "05" become "2023-05".
                        month = currentYear+"-"+month_s;

                        // setNewDate assigns month again, updates the label and reloads the header
                        // and list.
                        setNewDate(month);
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_month.setSelected(false);
            }
        });
        // Shown through the child fragment manager, which ties the dialog to this fragment rather
        // than to the activity.
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * A null argument falls back to DateUtil.getCurrentDate4(). The stored month and its label
     * change here, and the header and list are requested again for that month.
     */
    public void setNewDate(String newDate) {
        if (newDate == null) {
            month = DateUtil.getCurrentDate4();
        }else {
            month = newDate;
        }

        Date date = DateUtil.str2Date(month, "yyyy-MM");
        String dateStr = DateUtil.getDateYear7(date);

        // loadData sets the same text again; both writes use the stored month.
        tv_month.setText(month);
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventChargeCashFragment event) {

    }

}

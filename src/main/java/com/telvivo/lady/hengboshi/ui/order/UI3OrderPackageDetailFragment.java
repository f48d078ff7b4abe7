/*
 * Shows the details of one order package: its goods with counts, the delivery address, a shipping
 * status block and, once logistics data arrives, the tracking text. onCreate takes an
 * OrderPackageReq from the host activity's intent. loadData fills the goods and package texts from
 * it and asks the appointer for the logistics detail. respWayDetail and respPackageWayDetail are
 * the public entries that write results back. mWayDetailVO is the state shared with the click
 * handlers, which open the logistics page only after it is set.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PackageSubVo;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.req.OrderPackageReq;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;

import java.io.Serializable;
import java.util.List;

public class UI3OrderPackageDetailFragment extends LadyBaseFragment implements View.OnClickListener {

    /**
     * Takes this fragment as its view; loadData starts the logistics request through it.
     */
    private UI3OrderPackageDetailAppointer appointer = new UI3OrderPackageDetailAppointer(this);

    private int mOrderId;
    private OrderPackageReq mReq;
    private WayDetailVO mWayDetailVO;

    private PackageSubVo mPackageSubVo;

    private RelativeLayout rl_wuliu;
    private TextView tv_wuliu_status;
    private TextView tv_wuliu_info;
    private TextView tv_wuliu_time;
    private View rl_wuliu_package;
    private TextView tv_wuliu_package_title;
    private TextView tv_wuliu_package_info;
    private TextView tv_wuliu_more;

    private LinearLayout ll_order_group_goods;
    private TextView tv_num;
    private TextView tv_addr;

    public int userId;

    public static UI3OrderPackageDetailFragment newInstance() {
        return new UI3OrderPackageDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request bean comes from the host activity's intent under "KEY_BEAN", not from
        // fragment arguments; without it mReq stays null, and loadData, which reads mReq, needs it
        // set.
        Intent intent = getActivity().getIntent();
        Serializable serializable;
        serializable = intent.getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mReq = (OrderPackageReq) serializable;
            mOrderId = mReq.orderId;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_order_package_detail, container, false);
        // The inflated layout is passed to the base class as its container argument, and whatever
        // the base class builds from it is the view returned.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        setThemeTransparent();

        rl_wuliu = Views.find(rootView, R.id.rl_wuliu);
        tv_wuliu_status = Views.find(rootView, R.id.tv_wuliu_status);
        tv_wuliu_info = Views.find(rootView, R.id.tv_wuliu_info);
        tv_wuliu_time = Views.find(rootView, R.id.tv_wuliu_time);
        rl_wuliu_package = Views.find(rootView, R.id.rl_wuliu_package);
        tv_wuliu_package_title = Views.find(rootView, R.id.tv_wuliu_package_title);
        tv_wuliu_package_info = Views.find(rootView, R.id.tv_wuliu_package_info);
        tv_wuliu_more = Views.find(rootView, R.id.tv_wuliu_more);
        ll_order_group_goods = Views.find(rootView, R.id.ll_order_group_goods);
        tv_num = Views.find(rootView, R.id.tv_num_all);
        tv_addr = Views.find(rootView, R.id.tv_addr);

        // The logistics block starts hidden until respWayDetail fills its texts and shows it.
        rl_wuliu.setVisibility(View.GONE);
        // Only rl_wuliu routes through onClick; the package row gets its own listeners in
        // loadData.
        rl_wuliu.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        visibleLoading();
        // The request starts before the rest of the page is filled; if respPackageWayDetail runs
        // later, it replaces the package title and info set below.
        appointer.way_detail(mReq.orderId, mReq.send_type);

        tv_wuliu_package_title.setText("包裹信息");
        tv_wuliu_package_info.setText("包裹已发货，可查看详细物流。");

        // Rows are cleared first so repeated loads do not stack duplicate goods.
        ll_order_group_goods.removeAllViews();
        int totalNum = 0;
        // mReq.list must be non-null. The total is the sum of each item's num, e.g. items with 2
        // and 3 show "5件".
        for (OrderGoodVo goods : mReq.list) {
            totalNum += goods.num;
            View subGoodView = getSubGoodView(goods);
            ll_order_group_goods.addView(subGoodView);
        }
        tv_num.setText(totalNum + "件");
        tv_addr.setText(mReq.addr);

        // status 6 and 7: the package has been shipped
        if (mReq.status == 6 ||
                mReq.status == 7) {
            tv_wuliu_package_title.setText("包裹信息");
            tv_wuliu_package_info.setText("包裹已发货，可查看详细物流。");
            // Only the shipped case makes the more-details hint visible; the else branch leaves
            // its visibility unchanged.
            tv_wuliu_more.setVisibility(View.VISIBLE);
            // Both branches install the same listener; it does nothing until respWayDetail has
            // stored mWayDetailVO.
            rl_wuliu_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWayDetailVO == null) {
                        return;
                    }
                    AppPageDispatch2.beginUI2WayDetailActivity(getContext(), mWayDetailVO);
                }
            });
        } else {
            tv_wuliu_package_title.setText("包裹信息");
            tv_wuliu_package_info.setText("包裹等待发货中...");

            rl_wuliu_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWayDetailVO == null) {
                        return;
                    }
                    AppPageDispatch2.beginUI2WayDetailActivity(getContext(), mWayDetailVO);
                }
            });
        }
    }

    /**
     * 订单中每个订单item的view
     */
    private View getSubGoodView(OrderGoodVo orderPartVo) {

        // The row is inflated without a parent, so it only appears once the caller adds it to
        // ll_order_group_goods.
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView cart_item_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);

        ImageDisplayUtil.displayImage(orderPartVo.list_pic, img_pic);
        cart_item_name.setText(orderPartVo.good_name);
        // Quantity is shown as "x " plus num, e.g. num 3 gives "x 3".
        tv_num.setText("x " + orderPartVo.num);

        return view;
    }

    public void respPackageWayDetail(List<PackageSubVo> subs) {
        // The generic multi-package texts are set first, so they stay when subs is null or no
        // package has shipping text.
        tv_wuliu_package_title.setText("多包裹发货");
        tv_wuliu_package_info.setText("该订单已拆成多个包裹，，点击“包裹信息”查看物流详情");

        if (subs == null) {
            return;
        }
        int hasWl = 0;
        // A package counts as shipped when its sendGoodMsg is non-empty; e.g. three subs with two
        // messages give hasWl 2 and the title "2个包裹已发货".
        for (PackageSubVo sub : subs) {
            if (TextUtils.isEmpty(sub.sendGoodMsg)) {

            } else {
                hasWl++;
            }
        }
        if (hasWl == 0) {
        } else {
            tv_wuliu_package_title.setText(String.format("%s个包裹已发货", hasWl + ""));
            tv_wuliu_package_info.setText(String.format("该订单已拆成多个包裹，" +
                    "其中%s个包裹已发货，点击“包裹信息”查看物流详情", hasWl + ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until respWayDetail has stored the detail the logistics page needs.
        if (v.getId() == R.id.rl_wuliu ||
                v.getId() == R.id.rl_wuliu_package) {
            if (mWayDetailVO == null) {
                return;
            }
            AppPageDispatch2.beginUI2WayDetailActivity(getContext(), mWayDetailVO);
        } else {

        }
    }

    /**
     * Shows the logistics block and stores the detail for later clicks. wayDetailVO and its map
     * must be non-null. Status 4 or 5 puts the status text into its selected state.
     */
    public void respWayDetail(WayDetailVO wayDetailVO) {
        rl_wuliu.setVisibility(View.VISIBLE);
        mWayDetailVO = wayDetailVO;
        if (wayDetailVO.map.status == 4 ||
                wayDetailVO.map.status == 5) {
            tv_wuliu_status.setSelected(true);
        } else {
            tv_wuliu_status.setSelected(false);
        }

        // The first entry of list gives the status title and a default info line and time. If that
        // entry has its own non-empty list, the first inner item's context and create_time replace
        // the info and time, while the status keeps the outer title.
        if (wayDetailVO.list != null && wayDetailVO.list.size() > 0) {
            WayDetailVO.ListBeanX listBeanX = wayDetailVO.list.get(0);
            tv_wuliu_status.setText(listBeanX.title);
            tv_wuliu_info.setText("物流信息：" + listBeanX.title);
            tv_wuliu_time.setText(listBeanX.description);
            if (listBeanX.list != null && listBeanX.list.size() > 0) {
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(0);
                tv_wuliu_info.setText("物流信息：" + listBean.context);
                tv_wuliu_time.setText(listBean.create_time);
            }
        }
    }

    /**
     * Empty here; initView calls it before looking up any view.
     */
    public void setThemeTransparent() {
    }
}

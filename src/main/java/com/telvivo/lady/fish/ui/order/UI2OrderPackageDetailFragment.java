/*
 * Shows one order's goods, delivery address and package and logistics status. onCreate takes an
 * OrderPackageReq from the host activity's intent extra "KEY_BEAN". loadData then asks the
 * appointer for the way detail of that order and fills the goods rows, total quantity, address and
 * package summary from the request. respWayDetail and respPackageWayDetail later update the
 * logistics row and the summary. Both rows open the way-detail screen only once respWayDetail has
 * stored mWayDetailVO. loadData reads mReq without a null check, so the extra must be present.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class UI2OrderPackageDetailFragment extends LadyBaseFragment implements  View.OnClickListener {
    /**
     * The appointer is built with this fragment as its view; loadData sends the way-detail request
     * through it.
     */
    private UI2OrderPackageDetailAppointer appointer = new UI2OrderPackageDetailAppointer(this);
    /**
     * Stays null until respWayDetail runs; every click handler returns early while it is null.
     */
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

    /**
     * Null when the intent carries no "KEY_BEAN" extra.
     */
    private OrderPackageReq mReq;
    private int mOrderId;
    public int userId;
    public static UI2OrderPackageDetailFragment newInstance() {
        return new UI2OrderPackageDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, so the fragment has to be attached. The cast below
        // throws ClassCastException if the extra is some other Serializable type.
        Serializable serializable=getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable!=null){
            mReq= (OrderPackageReq) serializable;
            mOrderId=mReq.orderId;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it and is passed as the container argument to
        // the base implementation, whose returned view is used.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_package_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(@NonNull View rootView) {
        setThemeTransparent();
        rl_wuliu =  Views.find(rootView, R.id.rl_wuliu);
        tv_wuliu_status = Views.find(rootView, R.id.tv_wuliu_status);
        tv_wuliu_info =  Views.find(rootView, R.id.tv_wuliu_info);
        tv_wuliu_time =  Views.find(rootView, R.id.tv_wuliu_time);

        rl_wuliu_package = Views.find(rootView, R.id.rl_wuliu_package);
        tv_wuliu_package_title =  Views.find(rootView, R.id.tv_wuliu_package_title);
        tv_wuliu_package_info =  Views.find(rootView, R.id.tv_wuliu_package_info);
        tv_wuliu_more =  Views.find(rootView, R.id.tv_wuliu_more);

        ll_order_group_goods =  Views.find(rootView, R.id.ll_order_group_goods);

        tv_num =  Views.find(rootView, R.id.tv_num_all);
        tv_addr =  Views.find(rootView, R.id.tv_addr);
        // The single-logistics row starts hidden until respWayDetail shows it; its clicks go
        // through onClick.
        rl_wuliu.setVisibility(View.GONE);
        // The click goes to this fragment's onClick, which checks for the rl_wuliu id.
        rl_wuliu.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        visibleLoading();
        // The request is only enqueued here, and its response arrives after the views below are
        // filled. The summary texts set next are defaults that the response callbacks may replace.
        appointer.way_detail(mReq.orderId,  mReq.send_type);
        tv_wuliu_package_title.setText("包裹信息");
        tv_wuliu_package_info.setText("包裹已发货，可查看详细物流。");
        // Clearing first keeps a repeated loadData from stacking duplicate goods rows.
        ll_order_group_goods.removeAllViews();
        // The total adds each good's num, so goods with num 2 and 3 show "5件". mReq.list must not
        // be null.
        int num=0;
        for (OrderGoodVo goodInfo : mReq.list) {
            num=num+goodInfo.num;
            ll_order_group_goods.addView(getSubGoodView(goodInfo));
        }
        tv_num.setText(num+"件");
        tv_addr.setText(mReq.addr);
        // Statuses 6 and 7 show the shipped text and the "more" link. Every other status shows the
        // waiting text. Both branches open the way detail on click once it has loaded.
        if (mReq.status==6||mReq.status==7){
            tv_wuliu_package_title.setText("包裹信息");
            tv_wuliu_package_info.setText("包裹已发货，可查看详细物流。");
            tv_wuliu_more.setVisibility(View.VISIBLE);
            rl_wuliu_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWayDetailVO == null) return;
                    AppPageDispatch2.beginUI2WayDetailActivity(getContext(),mWayDetailVO);
                }
            });
        }else{
            tv_wuliu_package_title.setText("包裹信息");
            tv_wuliu_package_info.setText("包裹等待发货中...");
            rl_wuliu_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWayDetailVO == null) return;
                    AppPageDispatch2.beginUI2WayDetailActivity(getContext(),mWayDetailVO);
                }
            });
        }

    }


    /**
     * Inflates one goods row, unattached, with picture, name and an "x n" quantity, such as "x 3".
     */
    private View getSubGoodView(OrderGoodVo goodInfo) {

        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView tv_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);
        ImageDisplayUtil.displayImage(goodInfo.list_pic, img_pic);
        tv_name.setText(goodInfo.good_name);
        tv_num.setText("x "+goodInfo.num);
        return view;
    }

    /**
     * The multi-package text is set first, so it stays when retList is null or no package has
     * shipped yet. Packages with an empty sendGoodMsg are not counted. For example, three packages
     * where two have messages give "2个包裹已发货".
     */
    public void respPackageWayDetail(List<PackageSubVo> retList) {
        tv_wuliu_package_title.setText("多包裹发货");
        tv_wuliu_package_info.setText("该订单已拆成多个包裹，，点击“包裹信息”查看物流详情");
        if (retList==null)return;
        int count=0;
        for (PackageSubVo packageSubVo : retList) {
            if (TextUtils.isEmpty(packageSubVo.sendGoodMsg))continue;
            count=count+1;
        }
        if (count==0)return;
        // The empty-string concatenation turns count into a String for the %s placeholder.
        tv_wuliu_package_title.setText(String.format("%s个包裹已发货","" +count));
        tv_wuliu_package_info.setText(String.format("该订单已拆成多个包裹，其中%s个包裹已发货，点击“包裹信息”查看物流详情","" +count));

    }

    public void setThemeTransparent() {
    }


    @Override
    public void onClick(View v) {
        // Either logistics row opens the way-detail screen, but only after respWayDetail has
        // supplied data.
        if (v.getId()==R.id.rl_wuliu||v.getId()==R.id.rl_wuliu_package){
            if (mWayDetailVO == null) return;
            AppPageDispatch2.beginUI2WayDetailActivity(getContext(),mWayDetailVO);
        }
    }


    /**
     * vo and vo.map must be non-null. The row is shown and the VO is stored before any text is
     * filled, so clicks work even if vo.list is empty.
     */
    public void respWayDetail(WayDetailVO vo) {
        rl_wuliu.setVisibility(View.VISIBLE);
        mWayDetailVO=vo;
         // Map status 4 or 5 puts the status text into its selected state. Any other value clears
         // it.
         if (vo.map.status==4||vo.map.status==5){
            tv_wuliu_status.setSelected(true);
        }else {
            tv_wuliu_status.setSelected(false);
        }
        // The status, info and time texts come from the first entry. When that entry has its own
        // list, its first item's context and create_time replace info and time. With an empty list
        // the texts keep their earlier values.
        if (vo.list!=null&&vo.list.size()>0){
            WayDetailVO.ListBeanX listBeanX = vo.list.get(0);
            tv_wuliu_status.setText(listBeanX.title);
            tv_wuliu_info.setText("物流信息："+listBeanX.title);
            tv_wuliu_time.setText(listBeanX.description);
            if (listBeanX.list!=null&&listBeanX.list.size()>0){
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(0);
                tv_wuliu_info.setText("物流信息："+listBean.context);
                tv_wuliu_time.setText(listBean.create_time);

            }
        }
    }
}

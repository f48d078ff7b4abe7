/*
 * Shows a shipment's tracking timeline from a WayDetailVO carried in the host activity's intent
 * under KEY_BEAN. onCreate reads that object and initView finds the header views. loadData fills
 * in the order code and carrier, then builds one inflated section for each entry in list.
 * addTitleView decorates each section's connectors by position and delegates its rows to
 * addSubView.
 */
package com.telvivo.lady.fish.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.Serializable;

public class UI2WayDetailFragment extends LadyBaseFragment {

    private WayDetailVO mWayDetailVO;
    private TextView tv_order_code;
    private TextView tv_company;
    private LinearLayout ll_addview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is absent, mWayDetailVO stays null. loadData reads it directly, so the host
        // must supply KEY_BEAN.
        Serializable serializableExtra = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra != null) {
            mWayDetailVO = (WayDetailVO) serializableExtra;
        }
    }

    public static UI2WayDetailFragment newInstance() {
        return new UI2WayDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_way_detail, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        tv_order_code = Views.find(contentView, R.id.tv_order_code);
        tv_company = Views.find(contentView, R.id.tv_company);
        ll_addview = Views.find(contentView, R.id.ll_addview);
    }

    @Override
    public void loadData() {
        tv_order_code.setText("订单号：" + mWayDetailVO.map.orderCode);
        tv_company.setText("快递公司：" + mWayDetailVO.map.company);
        // Cleared first so a repeated loadData rebuilds the timeline instead of appending a second
        // copy.
        ll_addview.removeAllViews();

        for (int i = 0; i < mWayDetailVO.list.size(); i++) {
            WayDetailVO.ListBeanX listBeanX = mWayDetailVO.list.get(i);
            // The total count is passed so each section can tell whether it is the last one.
            addTitleView(ll_addview, listBeanX, i, mWayDetailVO.list.size());
        }

    }

    public void addTitleView(ViewGroup parent, WayDetailVO.ListBeanX listBeanX, int parentPosition, int size) {
        // Inflated without a parent and only attached at the end by parent.addView.
        View view = View.inflate(getContext(), R.layout.item_way_detail_part, null);
        TextView tv_title = Views.find(view, R.id.tv_title);
        tv_title.setText(listBeanX.title);
        // The first section hides the connector above it and marks its circle selected, and the
        // last hides the connector below. With 3 sections, index 0 gets the top treatment and
        // index 2 the bottom; a single section gets both.
        if (parentPosition == 0) {
            View vw_line_up = Views.find(view, R.id.vw_line_up);
            vw_line_up.setVisibility(View.INVISIBLE);
            View vw_line_circle = Views.find(view, R.id.vw_line_circle);
            vw_line_circle.setSelected(true);
        }
        if (parentPosition == size - 1) {
            View vw_line_down = Views.find(view, R.id.vw_line_down);
            vw_line_down.setVisibility(View.INVISIBLE);
        }
        ViewGroup ll_addview_sub = Views.find(view, R.id.ll_addview_sub);
        // Emptied so the section holds only rows built here. A null nested list yields a title
        // with no rows.
        ll_addview_sub.removeAllViews();
        if (listBeanX.list != null) {
            for (int i = 0; i < listBeanX.list.size(); i++) {
                WayDetailVO.ListBeanX.ListBean bean = listBeanX.list.get(i);
                addSubView(ll_addview_sub, bean);
            }
        }

        parent.addView(view);

    }

    public void addSubView(ViewGroup parent, WayDetailVO.ListBeanX.ListBean listBean) {
        // Each row shows the event text and its time string exactly as received, with no
        // formatting.
        View view2 = View.inflate(getContext(), R.layout.item_way_detail_sub_part, null);
        TextView tv_context = Views.find(view2, R.id.tv_context);
        tv_context.setText(listBean.context);
        TextView tv_time = Views.find(view2, R.id.tv_time);
        tv_time.setText(listBean.create_time);
        parent.addView(view2);
    }
}

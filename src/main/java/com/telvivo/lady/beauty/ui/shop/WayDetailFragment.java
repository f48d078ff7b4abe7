/*
 * Shows shipment tracking for one order from a WayDetailVO passed in the host activity's intent
 * under "KEY_BEAN". loadData writes the order code and courier company, then rebuilds a vertical
 * timeline. Each entry in the top-level list becomes a titled row, and each of that entry's own
 * list items becomes a sub-row with context text and time.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.Serializable;

public class WayDetailFragment extends LadyBaseFragment {
    private LinearLayout ll_addview;
    private TextView tv_order_code;
    private TextView tv_company;
    private WayDetailVO mWayDetailVO;

    public static WayDetailFragment newInstance() {
        return new WayDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean comes from the host activity's intent, not fragment arguments; without the
        // extra, mWayDetailVO stays null.
        Serializable serializableExtra = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra != null) {
            mWayDetailVO = (WayDetailVO) serializableExtra;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentview = (ViewGroup) inflater.inflate(R.layout.fragment_way_detail, container, false);
        return super.onCreateView(inflater, contentview, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_order_code = (TextView) Views.find(view, R.id.tv_order_code);
        tv_company = (TextView) Views.find(view, R.id.tv_company);
        ll_addview = (LinearLayout) Views.find(view, R.id.ll_addview);
    }

    @Override
    public void loadData() {
        tv_order_code.setText("订单号：" + mWayDetailVO.map.orderCode);
        tv_company.setText("快递公司：" + mWayDetailVO.map.company);

        // Clearing first means a repeated loadData rebuilds the timeline instead of duplicating
        // it.
        ll_addview.removeAllViews();
        for (int i = 0; i < mWayDetailVO.list.size(); i++) {
            WayDetailVO.ListBeanX listBeanX = mWayDetailVO.list.get(i);
            // The index and total let addTitleView trim the timeline line at both ends.
            addTitleView(ll_addview, listBeanX, i, mWayDetailVO.list.size());
        }
    }

    /**
     * Inflates one title row, fills in its sub-rows and appends it to viewParent. position and
     * msize decide which ends of the connecting line are hidden.
     */
    public void addTitleView(ViewGroup viewParent, WayDetailVO.ListBeanX listBeanX, int position, int msize) {
        View view = View.inflate(getContext(), R.layout.item_way_detail_part, null);
        TextView tv_title = (TextView) Views.find(view, R.id.tv_title);
        tv_title.setText(listBeanX.title);

        // The first entry hides the line above it and marks its circle as selected. The last entry
        // hides the line below it, so a single entry gets both.
        if (position == 0) {
            Views.find(view, R.id.vw_line_up).setVisibility(View.INVISIBLE);
            Views.find(view, R.id.vw_line_circle).setSelected(true);
        }

        if (position == msize - 1) {
            Views.find(view, R.id.vw_line_down).setVisibility(View.INVISIBLE);
        }

        ViewGroup viewParent2 = (ViewGroup) Views.find(view, R.id.ll_addview_sub);
        viewParent2.removeAllViews();

        // A null sub-list leaves the title row with no sub-rows.
        if(listBeanX.list!=null){
            for (int i = 0; i < listBeanX.list.size(); i++) {
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(i);
                addSubView(viewParent2, listBean);
            }
        }

        viewParent.addView(view);
    }

    public void addSubView(ViewGroup viewParent2, WayDetailVO.ListBeanX.ListBean listBean) {
        // Inflated without a parent; addView attaches it to the title row's sub container.
        View view2 = View.inflate(getContext(), R.layout.item_way_detail_sub_part, null);
        TextView tv_context = (TextView) Views.find(view2, R.id.tv_context);
        tv_context.setText(listBean.context);

        TextView tv_time = (TextView) Views.find(view2, R.id.tv_time);
        tv_time.setText(listBean.create_time);

        viewParent2.addView(view2);
    }
}

/*
 * Shows a shipment's tracking details from the WayDetailVO that the host activity's intent carries
 * under "KEY_BEAN". loadData writes the order code and courier company. It then inflates one
 * section per entry of the outer list, and each section has a title and rows of text and time.
 * Together the sections draw a timeline: the first hides its upper line and marks its circle
 * selected, and the last hides its lower line.
 */
package com.telvivo.lady.hengboshi.ui.order;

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

public class UI3WayDetailFragment extends LadyBaseFragment {
    private WayDetailVO mWayDetailVO;
    private TextView tv_order_code;
    private TextView tv_company;
    private LinearLayout ll_addview;

    public static UI3WayDetailFragment newInstance() {
        return new UI3WayDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast runs only when the extra is present, and that extra must hold a WayDetailVO.
        Serializable bean = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mWayDetailVO = (WayDetailVO) bean;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_way_detail, container, false);
        viewGroup = (ViewGroup) super.onCreateView(inflater, viewGroup, savedInstanceState);
        return viewGroup;
    }

    @Override
    protected void initView(View view) {

        tv_order_code = Views.find(view, R.id.tv_order_code);
        tv_company = Views.find(view, R.id.tv_company);

        ll_addview = Views.find(view, R.id.ll_addview);

    }

    @Override
    public void loadData() {
        tv_order_code.setText("订单号：" + mWayDetailVO.map.orderCode);
        tv_company.setText("快递公司：" + mWayDetailVO.map.company);

        // Clears earlier sections so a repeated loadData does not duplicate them.
        ll_addview.removeAllViews();
        for (int i = 0; i < mWayDetailVO.list.size(); i++) {
            WayDetailVO.ListBeanX listBeanX = mWayDetailVO.list.get(i);
            // Index and size let addTitleView tell the first and last sections apart.
            addTitleView(ll_addview, listBeanX, i, mWayDetailVO.list.size());
        }
    }

    public void addTitleView(ViewGroup addview, WayDetailVO.ListBeanX listBeanX, int index, int size) {
        // Inflated without a parent, so the later addView gives it the container's default layout
        // params.
        View subView = View.inflate(getContext(), R.layout.item_way_detail_part, null);
        TextView tv_title = Views.find(subView, R.id.tv_title);
        tv_title.setText(listBeanX.title);

        // With 3 sections, index 0 hides the upper line and selects its circle and index 2 hides
        // the lower line; a single section does both.
        if (index == 0) {
            View vw_line_up = Views.find(subView, R.id.vw_line_up);
            vw_line_up.setVisibility(View.INVISIBLE);
            View vw_line_circle = Views.find(subView, R.id.vw_line_circle);
            vw_line_circle.setSelected(true);
        }
        if (index == size - 1) {
            View vw_line_down = Views.find(subView, R.id.vw_line_down);
            vw_line_down.setVisibility(View.INVISIBLE);
        }

        ViewGroup ll_addview_sub = Views.find(subView, R.id.ll_addview_sub);
        // Clears any children the item layout itself defines before the rows are added.
        ll_addview_sub.removeAllViews();
        // A null inner list leaves a section with only its title.
        if(listBeanX.list!=null) {
            for (int i = 0; i < listBeanX.list.size(); i++) {
                WayDetailVO.ListBeanX.ListBean listBean = listBeanX.list.get(i);
                addSubView(ll_addview_sub, listBean);
            }
        }

        addview.addView(subView);

    }

    /**
     * Appends one row with the entry's context text and create_time, keeping list order.
     */
    public void addSubView(ViewGroup addview, WayDetailVO.ListBeanX.ListBean listBean) {
        View subView = View.inflate(getContext(), R.layout.item_way_detail_sub_part, null);
        TextView tv_context = Views.find(subView, R.id.tv_context);
        tv_context.setText(listBean.context);
        TextView tv_time = Views.find(subView, R.id.tv_time);
        tv_time.setText(listBean.create_time);
        addview.addView(subView);
    }


}

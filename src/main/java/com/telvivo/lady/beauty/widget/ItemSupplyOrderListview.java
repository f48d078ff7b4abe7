/*
 * Shows supply orders read-only. Each order gets one row with its order number, name and phone,
 * role type name, and a preview of at most two of its goods. setData clears the container and
 * inflates one row per SupplyOrderBean from the bean's list. Each row then gets a nested goods
 * list, built by loadGoodList. Unlike the cart header, there are no checkboxes or listeners, so
 * nothing is written back to the beans.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.SupplyCartHeadVO;
import com.telvivo.lady.beauty.model.bean.SupplyOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ItemSupplyOrderListview extends FrameLayout {
    private Context mContext;

    private SupplyCartHeadVO mSupplyCartHeadVO;

    private LinearLayout ll_add_orders;

    /**
     * setData replaces this with the list inside the given SupplyCartHeadVO.
     */
    public List<SupplyOrderBean> mSupplyOrderList = new ArrayList<>();

    public ItemSupplyOrderListview(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemSupplyOrderListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        View rootView = inflate(mContext, R.layout.widget_supply_order_listview, this);
        ll_add_orders = rootView.findViewById(R.id.ll_add_orders);
    }

    public void setData(SupplyCartHeadVO bean) {
        mSupplyCartHeadVO = bean;
        mSupplyOrderList = bean.mSupplyOrderList;
        // Old rows are removed first, so repeated calls do not append duplicate orders.
        ll_add_orders.removeAllViews();
        for (SupplyOrderBean mSupplyOrderBean : mSupplyOrderList) {
            setOrderAddView(mSupplyOrderBean);
        }
    }

    public void setOrderAddView(SupplyOrderBean mSupplyOrderBean) {
        View rootView = View.inflate(getContext(), R.layout.widget_supply_order_sub, null);
        // The order number goes into the view with id check_sub_order, read here as a plain
        // TextView.
        TextView inside_order_code = Views.find(rootView, R.id.check_sub_order);
        inside_order_code.setText("订单号：" + mSupplyOrderBean.order_code);

        TextView tv_name_phone = Views.find(rootView, R.id.tv_name_phone);
        tv_name_phone.setText(mSupplyOrderBean.order_name_phone);

        TextView tv_roletype = Views.find(rootView, R.id.tv_roletype);
        tv_roletype.setText(mSupplyOrderBean.role_type_name);

        RecyclerView rv_goods_sub = Views.find(rootView, R.id.rv_goods_sub);
        // Keeps the nested goods items from taking focus inside the row.
        rv_goods_sub.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        loadGoodList(rv_goods_sub, mSupplyOrderBean.subList);

        ll_add_orders.addView(rootView);
    }

    /**
     * 商品列表
     */
    public void loadGoodList(RecyclerView rv_goodList, List<OrderSubVO> orderSubVOList) {
        // Builds a new adapter on each call. Each goods row shows the image, the name, "X" plus
        // the quantity, the proxy price, and the original price struck through.
        BaseAdapter adapter = new BaseAdapter<OrderSubVO>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(ItemSupplyOrderListview.this.getContext()).inflate(R.layout.item_order_supply_part, viewGroup, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                OrderSubVO vo = (OrderSubVO) item;
                                holder.setNetImage(R.id.img_pic, vo.list_pic);
                                holder.setText(R.id.cart_item_name, vo.good_name);
                                holder.setText(R.id.tv_num, "X" + vo.num);
                                holder.setText(R.id.cart_item_price, "￥" + vo.proxy_price);
                                holder.setText(R.id.cart_price, "￥" + vo.good_price);

                                TextView cart_price = holder.getView(R.id.cart_price);
                                // ORs the strike-through flag into the existing paint flags, so
                                // the other paint flags stay set.
                                cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线

                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Positions index the shortened data set below, which starts with
                                // the same first two goods as the full list.
                                OrderSubVO vo = getData(position);
                                AppPageDispatch.beginGoodDetailActivity(ItemSupplyOrderListview.this.getContext(), vo.good_id);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Both branches give zero left and top offsets and margin_top_16dp on the right
                // and bottom.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, ItemSupplyOrderListview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), ItemSupplyOrderListview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(0, 0, ItemSupplyOrderListview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), ItemSupplyOrderListview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goodList.setAdapter(adapter);

        // getItemDecorationAt throws on a list without decorations, and the catch block then does
        // the first-time setup. A list that already has a decoration is left as it is.
        try {
            if (rv_goodList.getItemDecorationAt(0) == null) {
                rv_goodList.addItemDecoration(adapter.getItemDecoration());
                rv_goodList.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_goodList.setHasFixedSize(true);
            }
        } catch (Exception e) {
            rv_goodList.addItemDecoration(adapter.getItemDecoration());
            rv_goodList.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_goodList.setHasFixedSize(true);
        }

        // Shows at most two goods per order. With five goods, only indices 0 and 1 are shown,
        // through a subList view of the original list. `orderSubVOList` must not be null, because
        // size() is called on it.
        if (orderSubVOList.size() > 2) {
            adapter.setData(orderSubVOList.subList(0, 2));
        } else {
            adapter.setData(orderSubVOList);
        }
    }

}

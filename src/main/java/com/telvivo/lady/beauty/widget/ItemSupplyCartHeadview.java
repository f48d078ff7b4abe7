/*
 * Shows a cart header: a select-all checkbox above one row per supply order, each row with its own
 * checkbox and a nested list of goods. setData rebuilds the rows from a SupplyCartHeadVO. The
 * rows' checkbox tags and mSupplyOrderList hold the same SupplyOrderBean objects, so toggling a
 * box writes straight into the caller's beans. A single listener serves both the header box, which
 * has no tag, and the row boxes, which are tagged with their bean. Every change it handles ends in
 * `mfragment.updateAllPrice()`. setCheckAll and setCheckAllOnlyShow detach that listener while
 * they set boxes from code.
 */
package com.telvivo.lady.beauty.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.telvivo.lady.beauty.ui.shop.SupplyShopFragment;

import java.util.ArrayList;
import java.util.List;

public class ItemSupplyCartHeadview extends FrameLayout {
    private Context mContext;

    /**
     * Receives `updateAllPrice()` after every checkbox change the listener handles. It must be set
     * through setSupplyShop before any box can change.
     */
    public SupplyShopFragment mfragment;//shop
    private SupplyCartHeadVO mSupplyCartHeadVO;

    public CheckBox ckb_all_order;
    private LinearLayout ll_add_orders;

    /**
     * setData replaces this with the bean's own list, so `isCheck` writes reach the objects the
     * caller holds.
     */
    public List<SupplyOrderBean> mSupplyOrderList = new ArrayList<>();

    public ItemSupplyCartHeadview(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ItemSupplyCartHeadview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void initView() {
        View rootView = inflate(mContext, R.layout.widget_supply_cart_headview, this);
        ckb_all_order = rootView.findViewById(R.id.ckb_all_order);
        ll_add_orders = rootView.findViewById(R.id.ll_add_orders);

        ckb_all_order.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setSupplyShop(SupplyShopFragment context) {
        mfragment = context;
    }

    /**
     * Copies `isCheck` into the header bean, every order bean and every row checkbox, leaving
     * ckb_all_order as it is. setData must have run first, since `mSupplyCartHeadVO` is only set
     * there.
     */
    public void setCheckAll(boolean isCheck) {
        mSupplyCartHeadVO.isCheckAll = isCheck;
        for (SupplyOrderBean supplyOrderBean : mSupplyOrderList) {
            supplyOrderBean.isCheck = isCheck;
        }
        for (int i = 0; i < ll_add_orders.getChildCount(); i++) {
            View rootView = ll_add_orders.getChildAt(i);
            CheckBox check_sub_order = Views.find(rootView, R.id.check_sub_order);

            // Without this, each row's setChecked would fire the shared listener. That would write
            // the bean again and call updateAllPrice once per changed row.
            check_sub_order.setOnCheckedChangeListener(null);//去除监听
            check_sub_order.setChecked(isCheck);

        }
        // Listeners are reattached in a second pass, only after every row has its new state.
        for (int i = 0; i < ll_add_orders.getChildCount(); i++) {
            View rootView = ll_add_orders.getChildAt(i);
            CheckBox check_sub_order = Views.find(rootView, R.id.check_sub_order);

            check_sub_order.setOnCheckedChangeListener(checkedChangeListener);//恢复监听
        }
    }

    /**
     * 全选不回调
     */
    public void setCheckAllOnlyShow(boolean isCheck) {
        // Sets the header box with its listener detached. The change therefore does not call
        // setCheckAll or updateAllPrice, and the fragment is not notified at all.
        ckb_all_order.setOnCheckedChangeListener(null);
        ckb_all_order.setChecked(isCheck);
        mSupplyCartHeadVO.isCheckAll = isCheck;
        for (SupplyOrderBean supplyOrderBean : mSupplyOrderList) {
            supplyOrderBean.isCheck = isCheck;
        }
        for (int i = 0; i < ll_add_orders.getChildCount(); i++) {
            View rootView = ll_add_orders.getChildAt(i);
            CheckBox check_sub_order = Views.find(rootView, R.id.check_sub_order);

            check_sub_order.setOnCheckedChangeListener(null);//去除监听
            check_sub_order.setChecked(isCheck);

        }
        // The header listener is restored before the rows', and after all boxes are set, so none
        // of these programmatic changes reaches the fragment.
        ckb_all_order.setOnCheckedChangeListener(checkedChangeListener);
        for (int i = 0; i < ll_add_orders.getChildCount(); i++) {
            View rootView = ll_add_orders.getChildAt(i);
            CheckBox check_sub_order = Views.find(rootView, R.id.check_sub_order);

            check_sub_order.setOnCheckedChangeListener(checkedChangeListener);//恢复监听
        }
    }

    public void setData(SupplyCartHeadVO bean) {
        mSupplyCartHeadVO = bean;
        mSupplyOrderList = bean.mSupplyOrderList;
        ll_add_orders.removeAllViews();
        ckb_all_order.setChecked(bean.isCheckAll);
        for (SupplyOrderBean mSupplyOrderBean : mSupplyOrderList) {
            setOrderAddView(mSupplyOrderBean);
        }
    }

    /**
     * The bean is tagged onto the row before setChecked, and the listener is attached after it.
     * Setting the initial state therefore never fires the listener.
     */
    public void setOrderAddView(SupplyOrderBean mSupplyOrderBean) {
        View rootView = View.inflate(getContext(), R.layout.widget_supply_cart_sub, null);
        CheckBox check_sub_order = Views.find(rootView, R.id.check_sub_order);
        check_sub_order.setText("订单号：" + mSupplyOrderBean.order_code);
        check_sub_order.setTag(mSupplyOrderBean);
        check_sub_order.setChecked(mSupplyOrderBean.isCheck);

        check_sub_order.setOnCheckedChangeListener(checkedChangeListener);

        RecyclerView rv_goods = Views.find(rootView, R.id.rv_goods);
        // Blocks focus on the nested goods list's items, so they cannot take focus inside the row.
        rv_goods.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        loadGoodList(rv_goods, mSupplyOrderBean.subList);

        ll_add_orders.addView(rootView);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A null tag means the header box, which checks or unchecks every order. A tag means a
            // row box, which updates only its own bean and leaves the header's `isCheckAll`
            // unchanged.
            Object tag = buttonView.getTag();
            if (tag == null) {
                setCheckAll(isChecked);
            } else {
                SupplyOrderBean SupplyOrderBean = (SupplyOrderBean) tag;
                SupplyOrderBean.isCheck = isChecked;
            }
            // Runs in both cases, so it needs `mfragment` to be set, or it throws a
            // NullPointerException.
            mfragment.updateAllPrice();
        }
    };

    /**
     * 商品列表
     */
    public void loadGoodList(RecyclerView rv_goodList, List<OrderSubVO> orderSubVOList) {
        // Each call builds a new adapter. Each goods row shows the image, the name, "X" plus the
        // quantity, the proxy price, and the original price struck through.
        BaseAdapter adapter = new BaseAdapter<OrderSubVO>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(ItemSupplyCartHeadview.this.getContext()).inflate(R.layout.item_order_supply_part, viewGroup, false),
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
                                // ORs the strike-through flag into the paint's existing flags, so
                                // the other paint flags stay set.
                                cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线

                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Looks up the item at `position` in this adapter's data and opens
                                // the detail page for its `good_id`.
                                OrderSubVO vo = getData(position);
                                AppPageDispatch.beginGoodDetailActivity(ItemSupplyCartHeadview.this.getContext(), vo.good_id);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Both branches set the same offsets: zero left and top, and margin_top_16dp on
                // the right and bottom. The first item is therefore spaced like the rest.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, ItemSupplyCartHeadview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), ItemSupplyCartHeadview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(0, 0, ItemSupplyCartHeadview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), ItemSupplyCartHeadview.this.getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goodList.setAdapter(adapter);

        // RecyclerView.getItemDecorationAt throws when the list has no decorations, so for a fresh
        // list the catch block does the first-time setup. A list that already has one keeps its
        // decoration and layout manager, and no second decoration is stacked on it.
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

        // Data is set last, after the layout manager is in place.
        adapter.setData(orderSubVOList);
    }

}

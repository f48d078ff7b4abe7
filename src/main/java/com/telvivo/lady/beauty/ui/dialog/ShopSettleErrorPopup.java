/*
 * Shows a centered popup listing the stock items passed to the constructor in a vertical
 * RecyclerView, one row per item. onCreate wires the confirm button, which calls the optional
 * listener and dismisses. It then calls initRecycle, which builds a BaseAdapter whose holder binds
 * each item's picture, name, quantity, prices and stock warning. Tapping a row opens the goods
 * detail page when the item has a non-zero good_id. The adapter also supplies the row spacing
 * through its own getItemOffsets, which is applied as a decoration.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 门店结算商品失败弹框
 */
public class ShopSettleErrorPopup extends CenterPopupView {

    private RecyclerView rv_goods;
    /**
     * Handed to the adapter as-is in initRecycle. It is read when the popup is created, not when
     * it is constructed.
     */
    private List<StockListVO.ListBean> mStockListVO;
    private BaseAdapter mBaseAdapter;
    private TextView tv_sure;
    private View.OnClickListener onClickListener;


    public ShopSettleErrorPopup(Context context, List<StockListVO.ListBean> stockListVO,View.OnClickListener onClickListener) {
        super(context);
        mStockListVO = stockListVO;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv_goods = Views.find(this, R.id.rv_goods);
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });
        initRecycle();
    }

    /**
     * Called from onCreate after rv_goods is found. It attaches the adapter, its item decoration
     * and a vertical LinearLayoutManager, then passes the stored list to the adapter.
     */
    public void initRecycle() {
        mBaseAdapter = new BaseAdapter<StockListVO.ListBean>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_settle_shop_part, viewGroup, false), new BaseViewHolder.Callbacks2<StockListVO.ListBean>() {
                    @Override
                    public void bind(BaseViewHolder holder, StockListVO.ListBean item) {
                        StockListVO.ListBean itemAll = item;
                        holder.setNetImage(R.id.img_pic, itemAll.list_pic);
                        holder.setText(R.id.cart_item_name, itemAll.good_name);
                        holder.setText(R.id.tv_num, "x" + itemAll.num);
                        // The price fields are strings parsed with Float.valueOf, so a non-numeric
                        // value throws NumberFormatException; "12.5" shows as "￥12.50".
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", Float.valueOf(itemAll.proxy_price)));
                        // The original price is also struck through. ORing the flag keeps any
                        // paint flags that are already set.
                        holder.setText(R.id.cart_price, String.format("￥%.2f", Float.valueOf(itemAll.good_price)));
                        ((TextView) holder.getView(R.id.cart_price)).getPaint().setFlags(((TextView) holder.getView(R.id.cart_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        // INVISIBLE keeps the price views' space, so rows with and without the
                        // send state line up the same.
                        if (itemAll.isSendAc) {
                            holder.getView(R.id.cart_item_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.tv_send_state).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.tv_send_state).setVisibility(View.INVISIBLE);

                        }

                        TextView tv_store_error = (TextView) holder.getView(R.id.tv_store_error);
                        // Reset first because holders are recycled; otherwise a warning from an
                        // earlier item could stay visible.
                        tv_store_error.setVisibility(View.GONE);
                        // Zero counts as a shortage too: a num_company of 0 shows the warning with
                        // a company stock of 0, while any negative value keeps it hidden.
                        if (itemAll.num_company >= 0) {
                            tv_store_error.setVisibility(View.VISIBLE);
                            tv_store_error.setText("库存不足(公司库存: " + itemAll.num_company + ")");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        StockListVO.ListBean itemAll = getData(position);
                        // Items with a good_id of 0 ignore the tap.
                        if (itemAll.good_id != 0) {
                            // 商品
                            AppPageDispatch.beginGoodDetailActivity(getContext(), itemAll.good_id);
                        }
                    }
                });
                // Makes the ll_part_all container a clickable child view of the holder.
                viewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the margin_top_16dp dimension on all four sides. Every later
                // row gets no top inset, so the gap between rows is one bottom inset rather than
                // two.
                if (parent.getChildAdapterPosition(view)==0){
                    outRect.set(
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }else {
                    outRect.set(
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0, getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goods.setAdapter(mBaseAdapter);
        rv_goods.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
        mBaseAdapter.setData(mStockListVO);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shop_settle_error;
    }
}

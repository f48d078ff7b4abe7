/*
 * A centered popup that lists the StockListVO.ListBean items given at construction. Each row shows
 * the picture, name, quantity, prices and a stock-shortage note. onCreate wires tv_sure to call
 * the caller's listener and then dismiss, and then calls initRecycle. initRecycle builds an
 * anonymous BaseAdapter, attaches it with its item decoration and a LinearLayoutManager, and hands
 * it the list. onItemClick opens the goods detail page for a row whose good_id is not zero.
 */
package com.telvivo.lady.hengboshi.ui.dialog;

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

public class UI3ShopSettleErrorPopup extends CenterPopupView {
    private RecyclerView rv_goods;
    private BaseAdapter mBaseAdapter;

    /**
     * The adapter casts each item back to StockListVO.ListBean, so every element must be of that
     * type.
     */
    private List<StockListVO.ListBean> mStockListVO;
    private View.OnClickListener onClickListener;
    private TextView tv_sure;

    public UI3ShopSettleErrorPopup(Context context, List<StockListVO.ListBean> list, View.OnClickListener listener) {
        super(context);
        mStockListVO = list;
        onClickListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ui3_dialog_shop_settle_error;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rv_goods = Views.find(this, R.id.rv_goods);
        tv_sure = Views.find(this, R.id.tv_sure);

        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // initRecycle uses rv_goods, so it relies on the lookup above having already run.
        initRecycle();
    }

    public void initRecycle() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3ShopSettleErrorPopup.this.getContext()).inflate(R.layout.item_order_settle_shop_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        StockListVO.ListBean bean = (StockListVO.ListBean) item;

                        holder.setNetImage(R.id.img_pic, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        // The quantity gets an "x" prefix, so a num of 3 shows as "x3".
                        holder.setText(R.id.tv_num, "x" + bean.num);

                        // Both prices use two decimals, so 12.5 shows as ￥12.50. cart_item_price
                        // shows proxy_price and cart_price shows good_price, which is struck
                        // through below.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", Float.valueOf(bean.proxy_price)));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", Float.valueOf(bean.good_price)));
                        TextView mCartPrice = holder.getView(R.id.cart_price);
                        TextView mTvSendState = holder.getView(R.id.tv_send_state);

                        // OR-ing in the flag keeps the paint's other flags, and repeating it on a
                        // reused row changes nothing.
                        mCartPrice.getPaint().setFlags(mCartPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // INVISIBLE, unlike GONE, keeps the price views' space, so rows keep the
                        // same layout in either state.
                        if (bean.isSendAc) {
                            holder.getView(R.id.cart_item_price).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.INVISIBLE);
                            mTvSendState.setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);
                            mTvSendState.setVisibility(View.INVISIBLE);
                        }

                        TextView mTvStoreError = holder.getView(R.id.tv_store_error);
                        // The note is reset first because holders are reused; without the reset, a
                        // row bound earlier with a shortage would keep its note. Any num_company
                        // of 0 or more shows the note, so 0 gives a label ending in "0)", while a
                        // negative value hides it.
                        mTvStoreError.setVisibility(View.GONE);
                        if (bean.num_company >= 0) {
                            mTvStoreError.setVisibility(View.VISIBLE);
                            mTvStoreError.setText("库存不足(公司库存: " + bean.num_company + ")");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The item is looked up by position in the adapter data, and a good_id of
                        // 0 opens nothing.
                        StockListVO.ListBean bean = (StockListVO.ListBean) getData(position);
                        if (bean.good_id != 0) {
                            AppPageDispatch.beginGoodDetailActivity(UI3ShopSettleErrorPopup.this.getContext(), bean.good_id);
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the margin_top_16dp margin on all four sides, and later rows
                // get it only on the left, right and bottom. This keeps each gap between rows at
                // one margin rather than two.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                } else {
                    outRect.set(UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), 0, UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), UI3ShopSettleErrorPopup.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goods.setAdapter(mBaseAdapter);
        rv_goods.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
        // The data is set last, once the adapter, decoration and layout manager are all in place.
        mBaseAdapter.setData(mStockListVO);
    }


}

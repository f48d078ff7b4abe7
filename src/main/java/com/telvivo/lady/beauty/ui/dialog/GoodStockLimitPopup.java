/*
 * Lists goods in a vertical RecyclerView inside a centered popup, each with picture, name, price
 * and minimum purchase count, and has one button that closes the popup. onCreate builds the
 * adapter through initAdapter first, because the adapter supplies both the row binding and the
 * item decoration. It then hands the adapter the list given to the constructor.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodStockVO;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 最低购物数量提示弹窗
 */
public class GoodStockLimitPopup extends CenterPopupView {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Supplied by the caller and given to the adapter in onCreate.
     */
    private List<GoodStockVO> goodStockList;

    public GoodStockLimitPopup(Context context, List<GoodStockVO> goodStockList) {
        super(context);
        this.goodStockList = goodStockList;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = Views.find(this, R.id.recyclerView);
        // The next lines read mBaseAdapter, so it must be created before them.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBaseAdapter.setData(goodStockList);
        Views.find(this, R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(GoodStockLimitPopup.this.getContext()).inflate(R.layout.item_good_stock_limit, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The adapter passes items as Object, so each is cast back; the list must
                        // hold only GoodStockVO.
                        GoodStockVO goodVO = (GoodStockVO) data;
                        holder.setNetImage(R.id.img_cart_image, goodVO.list_pic);
                        holder.setText(R.id.tv_cart_name, goodVO.good_name);
                        // Formats the price with two decimals after a yuan sign, so 12.5 becomes
                        // ￥12.50.
                        holder.setText(R.id.tv_cart_price, String.format("￥%.2f", goodVO.proxy_price));
                        // The row label is the minimum purchase quantity text followed by the
                        // value from getBuyLimit.
                        holder.setText(R.id.tv_num, "最低购物数量：" + goodVO.getBuyLimit());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        GoodStockVO data = (GoodStockVO) getData(position);
                    }


                });
                holder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every row a bottom gap of 16dp in pixels and no space on the other sides.
                int pt = GoodStockLimitPopup.this.getResources().getDimensionPixelSize(R.dimen.view_margin_16dp);
                outRect.set(0, 0, 0, pt);
            }

        };

    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_good_stock_limit;
    }
}

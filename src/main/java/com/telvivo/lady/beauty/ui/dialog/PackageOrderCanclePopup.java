/*
 * Shows a centered refund confirmation for an order that has shipped and lists the shipped goods
 * when any are passed in. onCreate hides the goods section first and reveals it only for a
 * non-empty list, filling in the count line and handing the list to loadGoodList. loadGoodList
 * builds a one-off adapter that binds each SendGoodMsgVo to an item_order_part row, attaches the
 * spacing decoration and layout manager, then sets the data. Confirm forwards the click to the
 * caller's listener before dismissing; cancel only dismisses.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodMsgVo;
import com.telvivo.lady.beauty.model.bean.PicMainVo;
import com.telvivo.lady.beauty.model.bean.SendGoodMsgVo;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发货订单申请退款弹框
 */
public class PackageOrderCanclePopup extends CenterPopupView {

    private View.OnClickListener mlistener;
    private TextView tv_cancle;
    private TextView tv_sure;
    private TextView tv_msg;
    private RecyclerView rv_goods;
    private View ll_goods;
    private List<SendGoodMsgVo> sGoodMsgList;

    public PackageOrderCanclePopup(Context context, List<SendGoodMsgVo> goodMsgList,View.OnClickListener mlistener) {
        super(context);
        this.sGoodMsgList = goodMsgList;
        this.mlistener = mlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_msg = Views.find(this,R.id.tv_msg);
        tv_cancle = Views.find(this,R.id.tv_cancle);
        tv_sure = Views.find(this,R.id.tv_sure);
        rv_goods = Views.find(this,R.id.rv_goods);
        ll_goods = Views.find(this,R.id.ll_goods);

        // Hidden by default, so a null or empty list shows no goods header and no list.
        ll_goods.setVisibility(View.GONE);
        if(sGoodMsgList != null && sGoodMsgList.size()>0){
            ll_goods.setVisibility(View.VISIBLE);
            // The count is passed as text, so three goods give "已发货商品 共3种".
            tv_msg.setText(String.format("已发货商品 共%s种","" + sGoodMsgList.size()));
            loadGoodList(rv_goods,sGoodMsgList);
        }

        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the tapped confirm view, and the dialog closes afterwards
                // whether or not a listener is set.
                if(mlistener != null) mlistener.onClick(view);
                dismiss();
            }
        });
    }

    //产品列表
    public void loadGoodList(RecyclerView rv,List<SendGoodMsgVo> sListVo){
        // Typed as Object, so the bind callback casts each item back to SendGoodMsgVo, and the
        // input is copied into a List<Object> below to match.
        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(PackageOrderCanclePopup.this.getContext()).inflate(R.layout.item_order_part, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        SendGoodMsgVo vo = (SendGoodMsgVo) data;
                        // The row shows only picture, name and quantity; the price, spacer and
                        // send-state views are hidden.
                        holder.getView(R.id.cart_item_price).setVisibility(View.GONE);
                        holder.getView(R.id.cart_price).setVisibility(View.GONE);
                        holder.getView(R.id.vw_space1).setVisibility(View.GONE);
                        GoodMsgVo goodMsg = vo.goodMsg;

                        // main_pic holds a JSON array of picture objects. The first url becomes
                        // the thumbnail, and a null or empty array falls back to an empty url
                        // string.
                        List<PicMainVo> listVo = Gsons.get().fromJson(goodMsg.main_pic, new TypeToken<List<PicMainVo>>() {
                        }.getType());
                        holder.setNetImage(R.id.img_pic, listVo != null && listVo.size() != 0 ? listVo.get(0).url : "");
                        holder.setText(R.id.cart_item_name, goodMsg.good_name);
                        // Quantity gets an X prefix, so num 2 reads "X2".
                        holder.setText(R.id.tv_num, "X" + vo.num);
                        holder.getView(R.id.tv_send_state).setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        getData(position);
                    }
                });
                //设置子控件点击事件
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets the margin_top_16dp inset on all four sides, while later rows
                // get it only on left, right and bottom, so two rows are separated by one margin
                // rather than two.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , 0
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        rv.setAdapter(adapter);
        try {
            // RecyclerView throws IndexOutOfBoundsException when no decoration exists at index 0,
            // so on a first call the catch branch attaches the decoration and layout manager. When
            // a decoration is already present, neither branch adds another.
            if (rv.getItemDecorationAt(0) == null) {
                rv.addItemDecoration(adapter.getItemDecoration());
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                rv.setHasFixedSize(true);
            }
        } catch (Exception e) {
            rv.addItemDecoration(adapter.getItemDecoration());
            rv.setLayoutManager(new LinearLayoutManager(getContext()));
            rv.setHasFixedSize(true);
        }
        List<Object> d = new ArrayList<>();
        // A null list leaves the adapter with an empty data set.
        if(sListVo != null)d.addAll(sListVo);


        adapter.setData(d);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_package_order_cancle;
    }

}

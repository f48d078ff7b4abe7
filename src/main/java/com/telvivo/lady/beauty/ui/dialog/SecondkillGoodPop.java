/*
 * Centered popup that shows two goods lists in one RecyclerView and switches between them with a
 * RadioGroup. onCreate builds the adapter through loadGoodList with needGoodList, which also
 * stores it in mBaseAdapter. The group listener later only swaps the adapter's data. Row binding
 * reads rb_one's checked state on each bind, so the price row is hidden for the needGoodList tab
 * and shown for the other list. Because every swap rebinds the rows through setData, the price row
 * follows the selected tab without any extra code.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class SecondkillGoodPop extends CenterPopupView {
    /**
     * Shown when rb_one is checked, and also first on open, before any check change.
     */
    private List<GoodVo> needGoodList;
    /**
     * Shown for any checked id other than rb_one.
     */
    private List<GoodVo> activityGoodList;
    private RadioGroup group;
    private RadioButton rb_one;
    private RecyclerView rv_goods;
    private BaseAdapter mBaseAdapter;

    public SecondkillGoodPop(Context context, List<GoodVo> needGoodList, List<GoodVo> activityGoodList) {
        super(context);

        this.needGoodList = needGoodList;
        this.activityGoodList = activityGoodList;
    }



    @Override
    protected void onCreate() {
        super.onCreate();

        group = Views.find(this, R.id.group);
        rb_one = Views.find(this, R.id.rb_one);
        rv_goods = Views.find(this, R.id.rv_goods);
        // Sets up the adapter before the checked-change listener is attached, since the listener
        // uses mBaseAdapter.
        loadGoodList(rv_goods, needGoodList);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than rb_one falls to the activity list. A third button in the group
                // would also show activityGoodList.
                if (checkedId == R.id.rb_one) {
                    mBaseAdapter.setData(needGoodList);
                }else {
                    mBaseAdapter.setData(activityGoodList);
                }
            }
        });
    }
    /**
     * 商品列表
     */
    public void loadGoodList(RecyclerView recyclerView,List<GoodVo> mAppointReceiverVoList) {
        // Each call creates a new adapter and replaces the RecyclerView's adapter. Only the
        // one-time setup further down is guarded against repeats.
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SecondkillGoodPop.this.getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {


                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Items that are not GoodVo keep whatever the recycled row last showed,
                        // since nothing is reset for them.
                        if(item instanceof GoodVo){
                            GoodVo goodVo = (GoodVo) item;
                            holder.setNetImage(R.id.img_pic, goodVo.list_pic);
                            holder.setText(R.id.cart_item_name, goodVo.good_name);
                            // tv_num gets the "X"+num text, but it is hidden just below, so the
                            // quantity never shows.
                            holder.setText(R.id.tv_num,"X"+goodVo.num);
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            // Read when each row is bound, not when the tab changes. The rebind
                            // triggered by setData is what makes the rows match the current tab.
                            if (rb_one.isChecked()) {
                                holder.getView(R.id.ll_price_num).setVisibility(View.GONE);
                            }else {
                                holder.getView(R.id.ll_price_num).setVisibility(View.VISIBLE);
                            }
                            ((TextView) holder.getView(R.id.cart_item_price)).setText("特权金额：￥"+ goodVo.proxy_price);
                            holder.getView(R.id.cart_price).setVisibility(View.GONE);
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                    }
                });
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int adapterPosition = parent.getChildAdapterPosition(view);
                // The first row gets the margin_top_16dp gap on all four sides. Later rows skip
                // the top gap because the row above already leaves a bottom gap, so every row is
                // spaced evenly.
                if (adapterPosition == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }

        };
        recyclerView.setAdapter(adapter);
        try {
            // Decoration, layout manager and fixed size are added only when no decoration is
            // present yet. An empty decoration list either returns null here or throws; the catch
            // block runs the same setup, so both paths end the same way. A second call to
            // loadGoodList keeps the existing decoration instead of stacking another.
            if(recyclerView.getItemDecorationAt(0) == null){
                recyclerView.addItemDecoration(adapter.getItemDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
            }
        }catch (Exception e){
            recyclerView.addItemDecoration(adapter.getItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
        }
        // Kept so the tab listener in onCreate can swap data on the adapter that is currently
        // attached.
        mBaseAdapter = adapter;
        adapter.setData(mAppointReceiverVoList);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_second_kill_good;
    }
}

/*
 * Shows the packages of one order as a refreshable list, where each row is a package card with a
 * shipped-goods section and a not-yet-shipped-goods section, each drawn by its own nested list.
 * The order id arrives in the arguments under "id". Every refresh or load-more action asks the
 * appointer for the whole order detail, and respListData fills the adapter and the shipped-package
 * count. Tapping a card's logistics area fetches that package's tracking detail and opens the
 * tracking page. The fragment stays registered with EventBus for its lifetime, so a "reload" event
 * can restart the refresh.
 */
package com.telvivo.lady.fish.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodMsgVo;
import com.telvivo.lady.beauty.model.bean.PackageSubVo;
import com.telvivo.lady.beauty.model.bean.PicMainVo;
import com.telvivo.lady.beauty.model.bean.SendGoodMsgVo;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.event.EventOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2PackageInfoFragment extends LadyBaseFragment {

    /**
     * Issues the order-detail and tracking-detail requests on behalf of this fragment.
     */
    private UI2PackageInfoAppointer appointer = new UI2PackageInfoAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPageSize = 10;
    /**
     * Page number last handed over by the refresh or load-more action; the order-detail request
     * itself is sent without it.
     */
    private int mPage;
    private BaseAdapter mBaseAdapter;

    private TextView tv_package_num;
    /**
     * Order whose packages are shown; it stays 0 when the fragment was created without arguments
     * or without the "id" key.
     */
    private int mOrderId;

    /**
     * Stores the order id under "id", the key onCreate reads back; a fragment built with the plain
     * constructor keeps mOrderId at 0.
     */
    public static UI2PackageInfoFragment newInstance(int id) {
        UI2PackageInfoFragment fragment = new UI2PackageInfoFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus holds this fragment only while
        // it exists and onEventBusListener can receive reload events in between.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mOrderId = arguments.getInt("id", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_package_info, container, false);
        // The inflated layout is handed to the base class as its container argument instead of
        // being attached here.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Sets the empty-state image and text that visibleNoData shows when the order has no
        // packages.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");

        tv_package_num = rootView.findViewById(R.id.tv_package_num);

        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Pull-to-refresh and load-more both store the page and request the same full order
        // detail, because the request carries no page number.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_detail(mOrderId, null);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_detail(mOrderId, null);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        // Outer adapter with one row per PackageSubVo.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI2PackageInfoFragment.this.getContext()).inflate(R.layout.item_package_info_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        PackageSubVo vo = (PackageSubVo) getData(position);
                        // Only the logistics area triggers an action: the tracking detail is
                        // fetched by package id, and the first response value is cast to
                        // WayDetailVO before the tracking page opens.
                        if (v.getId() == R.id.rl_wuliu) {
                            // 物流详情
                            appointer.sub_package_way_detail(vo.id, new OnResponseCallback() {
                                @Override
                                public void onResponse(Object... rep) {
                                    WayDetailVO resultBean = (WayDetailVO) rep[0];
                                    // 跳转物流详情页面
                                    AppPageDispatch2.beginUI2WayDetailActivity(getBaseActivity(), resultBean);
                                }
                            });
                        }
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {

                        PackageSubVo vo = (PackageSubVo) data;

                        // Both sections are hidden first so that a re-bound holder never keeps a
                        // section from an earlier package; each section is shown again only if its
                        // JSON text is non-empty and parses to a list.
                        View ll_send = holder.getView(R.id.ll_send);
                        ll_send.setVisibility(View.GONE);
                        View ll_nosend = holder.getView(R.id.ll_nosend);
                        ll_nosend.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(vo.sendGoodMsg)) {
                            // sendGoodMsg holds a JSON array of shipped goods; an array with three
                            // entries fills rv_goods with three rows and sets the label to 共3种商品.
                            List<SendGoodMsgVo> data1 = Gsons.get().fromJson(vo.sendGoodMsg, new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType());
                            if (data1 != null) {
                                ll_send.setVisibility(View.VISIBLE);
                                RecyclerView rv_goods = holder.getView(R.id.rv_goods);
                                loadGoodList(rv_goods, data1, vo.id);
                                holder.setText(R.id.tv_good_num, String.format("共%s种商品", "" + data1.size()));
                            }
                        }

                        if (!TextUtils.isEmpty(vo.noSendGoodMsg)) {
                            // noSendGoodMsg is parsed the same way for the goods not yet shipped,
                            // which are shown in the second section.
                            List<SendGoodMsgVo> data2 = Gsons.get().fromJson(vo.noSendGoodMsg, new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType());
                            if (data2 != null) {
                                ll_nosend.setVisibility(View.VISIBLE);
                                RecyclerView rv_goods2 = holder.getView(R.id.rv_goods2);
                                loadGoodList(rv_goods2, data2, vo.id);
                                holder.setText(R.id.tv_good_num2, String.format("共%s种商品", "" + data2.size()));
                            }
                        }
                    }
                });

                // 设置点击事件
                baseViewHolder.setItemChildViewClickListener(R.id.rl_wuliu, R.id.ll_order_all, R.id.tv_order_code);

                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so RecyclerView reuses
                // a holder only for that same position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an 8dp gap below every package card.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Starts the refresh indicator and hides the package count until respListData decides
        // whether to show it.
        mRefreshRecyclerView.showSwipeRefresh();
        tv_package_num.setVisibility(View.GONE);
    }

    private long startTime;
    private long endTime;
    private String orderCode;
    private String address;
    private String username;

    /**
     * 显示列表数据
     */
    public void respListData(List<PackageSubVo> dataList) {
        // 列表更新完成
        mRefreshRecyclerView.endPage();

        // endPage runs before this check so the refresh or load-more state ends even when the
        // order has no packages; in that case the adapter is left unchanged and the empty view is
        // shown.
        if (dataList == null || dataList.size() == 0) {
            visibleNoData();
            return;
        }

        // 更新包裹数量信息
        int num = 0;
        // Counts the packages that have shipped goods; for three packages of which two carry a
        // non-empty sendGoodMsg, the label reads 2个包裹已发出, and when none have shipped the label is
        // hidden.
        for (PackageSubVo data : dataList) {
            if (!TextUtils.isEmpty(data.sendGoodMsg)) {
                num++;
            }
        }
        tv_package_num.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        tv_package_num.setText(String.format("%s个包裹已发出", num + ""));

        // The whole list arrives in one response, so paging is closed right after the data is set.
        mBaseAdapter.setData(dataList);
        // 没有更多数据
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * 初始化商品列表
     *
     * @param id 包裹的ID
     */
    public void loadGoodList(RecyclerView rv_goods, List<SendGoodMsgVo> data, int id) {
        // Builds a fresh adapter on every bind of a package card; each row shows the image, name
        // and quantity of one good.
        BaseAdapter goodsAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI2PackageInfoFragment.this.getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        SendGoodMsgVo sendGoodMsgVo = (SendGoodMsgVo) data;
                        GoodMsgVo good = sendGoodMsgVo.goodMsg;
                        // main_pic is a JSON array of pictures; only the first URL is shown, and
                        // an empty string is passed when the array is missing or empty.
                        List<PicMainVo> picMainVos = Gsons.get().fromJson(good.main_pic, new TypeToken<List<PicMainVo>>() {
                        }.getType());
                        holder.setNetImage(R.id.img_pic, picMainVos == null || picMainVos.size() == 0 ? "" : picMainVos.get(0).url);
                        holder.setText(R.id.cart_item_name, good.good_name);
                        // The quantity is prefixed with X, so a num of 2 shows as X2.
                        holder.setText(R.id.tv_num, "X" + sendGoodMsgVo.num);
                    }
                });
                // 设置条目点击事件
                baseViewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_8dp);
                // The first good gets 16dp on all four sides, and later goods get 16dp left, right
                // and bottom with no top, so consecutive goods sit 16dp apart.
                if (childAdapterPosition == 0) {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            0,
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                }
            }
        };
        rv_goods.setAdapter(goodsAdapter);
        // The nested list can be bound again when its card is rebound, so the decoration, layout
        // manager and fixed size are set only the first time; getItemDecorationAt(0) either
        // returns null or throws when no decoration exists yet, and both cases lead to the same
        // first-time setup.
        try {
            if (rv_goods.getItemDecorationAt(0) == null) {
                rv_goods.addItemDecoration(goodsAdapter.getItemDecoration());
                rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_goods.setHasFixedSize(true);
            }
        } catch (Exception e) {
            rv_goods.addItemDecoration(goodsAdapter.getItemDecoration());
            rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_goods.setHasFixedSize(true);
        }
        goodsAdapter.setData(data);
    }

    /**
     * Runs on the main thread, so it can touch views directly; only events whose type is "reload"
     * restart the refresh indicator, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderListFragment event) {
        //重新加载列表数据
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Restarts the refresh indicator, the same step taken on a reload event.
     */
    public void respSetterRemark() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

/*
 * Shows the sub-packages of one order in a refreshable list, reading the order id from its
 * arguments under "id". Refresh and load-more both ask the appointer for the order detail, and the
 * appointer answers through respListData. respListData counts the packages that have shipped and
 * fills the adapter. Each row parses two JSON strings, for shipped and unshipped goods, and shows
 * them in nested lists built by loadGoodList. Tapping the logistics area fetches that
 * sub-package's logistics and opens the detail screen. The fragment stays registered on EventBus
 * from onCreate to onDestroy, and a "reload" event restarts the refresh.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class UI3PackageInfoFragment extends LadyBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view, so the appointer's callbacks
     * drive this fragment's list and progress methods.
     */
    private UI3PackageInfoAppointer appointer = new UI3PackageInfoAppointer(this);
    private int mPage;
    private int mPageSize = 10;

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    private TextView tv_package_num;
    private int mOrderId;

    private String orderCode;
    private long startTime;
    private long endTime;
    private String username;
    private String address;

    /**
     * Stores the order id under "id"; onCreate reads it back, and falls back to 0 when no
     * arguments are present.
     */
    public static UI3PackageInfoFragment newInstance(int mOrderId) {
        UI3PackageInfoFragment fragment = new UI3PackageInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", mOrderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscriber active for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderId = bundle.getInt("id", 0);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_package_info, container, false);
        // The inflated layout is passed to the base class in place of the parent container.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        tv_package_num = rootView.findViewById(R.id.tv_package_num);
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // The page number is stored, but the request sends only the order id, so every refresh
        // reloads all sub-packages in one response.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_detail(mOrderId, null);
            }
        });

        // Load-more repeats the same full request; respListData then calls showNoMore because the
        // whole list has already arrived.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_detail(mOrderId, null);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read just
        // below.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @NotNull
            @Override
            public BaseViewHolder getViewHolder(@NotNull ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_package_info_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        PackageSubVo vo = (PackageSubVo) obj;

                        // Both sections start hidden on every bind. A section is shown only when
                        // its JSON parses to a non-null list, so a row never keeps a section from
                        // an earlier bind.
                        View ll_send = holder.getView(R.id.ll_send);
                        ll_send.setVisibility(View.GONE);

                        View ll_nosend = holder.getView(R.id.ll_nosend);
                        ll_nosend.setVisibility(View.GONE);

                        // sendGoodMsg holds a JSON array of SendGoodMsgVo. For example, three
                        // entries show the nested list and the count text "共3种商品".
                        if (!TextUtils.isEmpty(vo.sendGoodMsg)) {
                            Type t = new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType();
                            List<SendGoodMsgVo> list = Gsons.get().fromJson(vo.sendGoodMsg, t);
                            if (list != null) {
                                ll_send.setVisibility(View.VISIBLE);
                                RecyclerView rv_goods = (RecyclerView) holder.getView(R.id.rv_goods);
                                loadGoodList(rv_goods, list, vo.id);
                                holder.setText(R.id.tv_good_num, String.format("共%s种商品", list.size() + ""));
                            }
                        }

                        // The unshipped goods use the same parsing, but fill the second nested
                        // list and the second count view.
                        if (!TextUtils.isEmpty(vo.noSendGoodMsg)) {
                            Type t = new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType();
                            List<SendGoodMsgVo> list = Gsons.get().fromJson(vo.noSendGoodMsg, t);
                            if (list != null) {
                                ll_nosend.setVisibility(View.VISIBLE);
                                RecyclerView rv_goods = (RecyclerView) holder.getView(R.id.rv_goods2);
                                loadGoodList(rv_goods, list, vo.id);
                                holder.setText(R.id.tv_good_num2, String.format("共%s种商品", list.size() + ""));
                            }
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Of the three child views registered for clicks below, only rl_wuliu
                        // triggers an action here.
                        PackageSubVo vo = (PackageSubVo) getData(position);

                        if (view.getId() == R.id.rl_wuliu) {// 查看物流
                            appointer.sub_package_way_detail(vo.id, new OnResponseCallback(){
                                @Override
                                public void onResponse(Object... objs) {
                                    // The appointer passes the sorted WayDetailVO as the first and
                                    // only argument.
                                    WayDetailVO wayDetailVO = (WayDetailVO) objs[0];
                                    AppPageDispatch2.beginUI2WayDetailActivity(getBaseActivity(),wayDetailVO);
                                }
                            });
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.rl_wuliu, R.id.ll_order_all, R.id.tv_order_code);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every package row and no other margin.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes each row its own view type. RecyclerView pools
                // holders per view type, so a holder is not reused for a row at another position.
                return position;
            }


        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
        // The package count stays hidden until respListData sets it.
        tv_package_num.setVisibility(View.GONE);
    }

    public void respListData(List<PackageSubVo> list) {
        // Paging state ends before the empty check, so an empty or null list still stops the
        // refresh indicator before the no-data view appears.
        mRefreshRecyclerView.endPage();

        if (list == null || list.size() == 0) {
            visibleNoData();
            return;
        }

        // Counts only rows whose sendGoodMsg is non-empty. With 3 sub-packages of which 2 have it,
        // the text reads "2个包裹已发出". A count of 0 hides the view.
        int packageNum = 0;
        for (PackageSubVo vo : list) {
            if (!TextUtils.isEmpty(vo.sendGoodMsg))
                packageNum++;
        }

        tv_package_num.setVisibility(packageNum == 0 ? View.GONE : View.VISIBLE);
        tv_package_num.setText(String.format("%s个包裹已发出", packageNum + ""));
        mBaseAdapter.setData(list);
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * Called on every bind of a row, so each bind attaches a fresh adapter for the given goods to
     * the nested RecyclerView.
     */
    public void loadGoodList(RecyclerView rv_goods, List<SendGoodMsgVo> list, int sub_id) {
        BaseAdapter<Object> mBaseAdapter2 = new BaseAdapter<Object>(getContext()) {
            @NotNull
            @Override
            public BaseViewHolder getViewHolder(@NotNull ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        SendGoodMsgVo vo = (SendGoodMsgVo) obj;

                        GoodMsgVo good = vo.goodMsg;

                        Type t = new TypeToken<List<PicMainVo>>() {
                        }.getType();
                        // main_pic is a JSON array of PicMainVo. The first url is shown, or an
                        // empty string when the list is null or empty.
                        List<PicMainVo> picMainList = Gsons.get().fromJson(good.main_pic, t);
                        holder.setNetImage(R.id.img_pic, picMainList == null || picMainList.size() == 0 ? "" : picMainList.get(0).url);
                        holder.setText(R.id.cart_item_name, good.good_name);
                        // A quantity of 2 is shown as "X2".
                        holder.setText(R.id.tv_num, "X" + vo.num);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                    }
                });

                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int marginTop8 = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_8dp);
                // The first item gets 16dp on all four sides, and later items get 16dp on every
                // side but the top. Consecutive items are therefore separated by a single 16dp
                // bottom gap.
                if (position == 0) {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp), 0,
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_top_16dp));
                }
            }

        };

        rv_goods.setAdapter(mBaseAdapter2);
        try {
            // The decoration, layout manager and fixed-size flag are set only when the view has no
            // decoration yet, so rebinding a row does not stack another decoration each time. On
            // androidx, reading index 0 of an empty decoration list throws
            // IndexOutOfBoundsException, which leads to the catch below.
            RecyclerView.ItemDecoration defaultDecoration = rv_goods.getItemDecorationAt(0);
            if (defaultDecoration == null) {
                rv_goods.addItemDecoration(mBaseAdapter2.getItemDecoration());
                rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_goods.setHasFixedSize(true);
            }
        } catch (Exception e) {
            // no decoration yet: the recycled view is set up for the first time
            rv_goods.addItemDecoration(mBaseAdapter2.getItemDecoration());
            rv_goods.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_goods.setHasFixedSize(true);
        }
        // The data is set after the adapter and layout manager are in place.
        mBaseAdapter2.setData(list);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the refresh view can be touched
     * directly. Only the "reload" type has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderListFragment vo) {
        if (vo.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    public void respSetterRemark() {
        // Only restarts the refresh indicator and does nothing else.
        mRefreshRecyclerView.showSwipeRefresh();
    }

}

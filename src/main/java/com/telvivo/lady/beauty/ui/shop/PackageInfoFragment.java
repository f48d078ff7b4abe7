/*
 * Shows the packages of one order as a list of sub-packages, each with a shipped group and an
 * unshipped group of goods held in nested lists. The order id comes from the arguments written by
 * newInstance. Every refresh or load-more action calls PackageInfoAppointer.order_detail, and its
 * result comes back through respListData, which fills the adapter and the count of shipped
 * packages. Tapping a row's shipping area requests that sub-package's shipping detail and opens
 * the detail screen with it. The fragment stays registered on EventBus from onCreate to onDestroy,
 * and a "reload" event restarts the pull-to-refresh.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodMsgVo;
import com.telvivo.lady.beauty.model.bean.PackageSubVo;
import com.telvivo.lady.beauty.model.bean.PicMainVo;
import com.telvivo.lady.beauty.model.bean.SendGoodMsgVo;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.event.EventOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PackageInfoFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * This field is set by the refresh and load-more actions, but order_detail is called with the
     * order id only, so every page requests the whole order.
     */
    private int mPage;
    /**
     * Created at field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback runs.
     */
    private PackageInfoAppointer appointer = new PackageInfoAppointer(this);
    private int mPageSize = 10;
    /**
     * Read from the "id" argument and stays 0 when no arguments were set.
     */
    private int mOrderId;
    //时间
    private long startTime;
    private long endTime;
    private String address;
    private String username;
    private String orderCode;
    private TextView tv_package_num;

    /**
     * The id is stored under the "id" key, which onCreate reads back into mOrderId.
     */
    public static PackageInfoFragment newInstance(int id) {
        PackageInfoFragment orderInfoFragment = new PackageInfoFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        orderInfoFragment.setArguments(args);
        return orderInfoFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 事件订阅注册
         */
        EventBus.getDefault().register(this);
        // The arguments are read after registration. Without them, mOrderId stays 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mOrderId = bundle.getInt("id", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the register in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package_info, container, false);
        // The inflated layout, not the parent container, is handed to the base implementation as
        // its container.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Sets the image and text of the no-data layout that this fragment shows when the list is
        // empty or the request fails.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        tv_package_num=view.findViewById(R.id.tv_package_num);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more both issue the same full-order request. The page number is only
        // recorded.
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
        // The adapter must exist before setAdapter and getItemDecoration use it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Each row binds one PackageSubVo. Its shipped and unshipped goods arrive as JSON text and are
     * parsed on every bind into nested lists.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_package_info_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        //vm-- 填充数据
                        PackageSubVo data = (PackageSubVo) item;
                        View sendView = holder.getView(R.id.ll_send);
                        // Both groups are hidden first, so a group becomes visible only when its
                        // JSON parses to a non-null list.
                        sendView.setVisibility(View.GONE);
                        View noSendView = holder.getView(R.id.ll_nosend);
                        noSendView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.sendGoodMsg)) {
                            // sendGoodMsg holds a JSON array of SendGoodMsgVo. A two-element array
                            // shows two nested rows and the text "共2种商品".
                            List<SendGoodMsgVo> vos = Gsons.get().fromJson(data.sendGoodMsg, new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType());
                            if (vos != null) {
                                sendView.setVisibility(View.VISIBLE);
                                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_goods);
                                // loadGoodList gives the nested list a new adapter on each bind.
                                loadGoodList(recyclerView, vos, data.id);
                                holder.setText(R.id.tv_good_num, String.format("共%s种商品", "" + vos.size()));
                            }
                        }
                        // The unshipped goods follow the same steps as the shipped ones, using the
                        // second set of views.
                        if (!TextUtils.isEmpty(data.noSendGoodMsg)) {
                            List<SendGoodMsgVo> vos = Gsons.get().fromJson(data.noSendGoodMsg, new TypeToken<List<SendGoodMsgVo>>() {
                            }.getType());
                            if (vos != null) {
                                noSendView.setVisibility(View.VISIBLE);
                                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_goods2);
                                loadGoodList(recyclerView, vos, data.id);
                                holder.setText(R.id.tv_good_num2, String.format("共%s种商品", "" + vos.size()));
                            }
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Three child views are registered in the code below, but only a tap on
                        // rl_wuliu does anything.
                        PackageSubVo data = (PackageSubVo) getData(position);
                        if (v.getId() == R.id.rl_wuliu) {
                            appointer.sub_package_way_detail(data.id, new OnResponseCallback() {
                                @Override
                                public void onResponse(Object... data) {
                                    // The callback parameter shadows the row's data. Its first
                                    // element is the WayDetailVO that sub_package_way_detail
                                    // passes on.
                                    WayDetailVO vo = (WayDetailVO) data[0];
                                    AppPageDispatch.beginWayDetailActivity(getBaseActivity(), vo);
                                }
                            });
                        }
                    }

                });
                holder.setItemChildViewClickListener(R.id.rl_wuliu, R.id.ll_order_all, R.id.tv_order_code);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
                // Each row gets only a bottom gap, which spaces the package cards apart.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type means a holder is reused only for the
                // same position, never moved to another row.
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

    /**
     * An empty or null list shows the no-data layout and leaves the adapter's old data in place.
     * Otherwise the method counts sub-packages with non-empty sendGoodMsg. For example, 3
     * sub-packages where 2 have it give "2个包裹已发出", and a count of 0 hides the label. showNoMore is
     * always called, because the whole order arrives in one response.
     */
    public void respListData(List<PackageSubVo> list) {
        //vm-- 填充数据
        mRefreshRecyclerView.endPage();
        if (list == null || list.size() == 0) {
            visibleNoData();
            return;
        }
        int size = 0;
        for (PackageSubVo vo : list) {
            if (!TextUtils.isEmpty(vo.sendGoodMsg)) {
                size++;
            }
        }
        tv_package_num.setVisibility(size==0?View.GONE:View.VISIBLE);
        tv_package_num.setText(String.format("%s个包裹已发出", size+""));
        mBaseAdapter.setData(list);
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * Builds a fresh adapter for one nested goods list. Each row shows the first main picture, the
     * good's name and "X" followed by the quantity.
     */
    public void loadGoodList(RecyclerView rvGoods, List<SendGoodMsgVo> goodMsgVos, int subId) {

        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_order_part, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        //vm-- 填充数据
                        SendGoodMsgVo vo = (SendGoodMsgVo) item;
                        GoodMsgVo goodMsgVo = vo.goodMsg;
                        // main_pic is a JSON array of PicMainVo. When it is null or empty, an
                        // empty URL is passed to setNetImage.
                        List<PicMainVo> picMainVos = Gsons.get().fromJson(goodMsgVo.main_pic, new TypeToken<List<PicMainVo>>() {
                        }.getType());
                        holder.setNetImage(R.id.img_pic, picMainVos == null || picMainVos.size() == 0 ? "" : picMainVos.get(0).url);
                        holder.setText(R.id.cart_item_name, goodMsgVo.good_name);
                        holder.setText(R.id.tv_num, "X" + vo.num);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }

                });
                holder.setItemChildViewClickListener(R.id.ll_part_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(v);
                int height_8dp = getResources().getDimensionPixelSize(R.dimen.margin_top_8dp);
                // The first item also gets a 16dp top margin, and the rows after it get no top
                // margin, so the gaps between rows come from the bottom margins.
                if (position == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        // The adapter is replaced on every bind, because the RecyclerView may belong to a recycled
        // row.
        rvGoods.setAdapter(baseAdapter);
        // only decorate and lay out a recycled list the first time
        try {
            // getItemDecorationAt throws IndexOutOfBoundsException when there is no decoration. On
            // the first bind the catch block therefore adds the decoration and the layout manager.
            // Later binds find one at index 0 and skip this, so decorations do not pile up.
            if (rvGoods.getItemDecorationAt(0) == null) {
                rvGoods.addItemDecoration(baseAdapter.getItemDecoration());
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvGoods.setLayoutManager(layoutManager);
                rvGoods.setHasFixedSize(true);
            }
        } catch (Exception e) {
            rvGoods.addItemDecoration(baseAdapter.getItemDecoration());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            rvGoods.setLayoutManager(layoutManager);
            rvGoods.setHasFixedSize(true);
        }
        // The data is set after the adapter is attached, so it replaces anything from an earlier
        // bind.
        baseAdapter.setData(goodMsgVos);
    }




    /**
     * 根据用户的操作事件信息刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderListFragment event) {
        // Only the "reload" type restarts the refresh. Any other type is ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Restarts the pull-to-refresh, the same way a "reload" event does.
     */
    public void respSetterRemark() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

}

/*
 * Lists orders waiting for a free restock and lets the user select some or all of them, then
 * submit their ids in one request, or restock a single order after a confirmation popup.
 * RefreshRecyclerView drives paging: its refresh and load-more actions store the page in mPage and
 * call appointer.get_all_wait_back. respListData takes a loaded OrderListVO and fills the adapter.
 * Selection lives in each ListBean's isCheck flag, which the row binder, the select-all checkbox,
 * the row click handler and submitOrder all share. Each order row nests a second RecyclerView
 * showing at most two of its goods, and EventBus reload events refresh the list.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventSupplyOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplyFreeOrderListFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page number last handed to a refresh or load-more action; respListData treats 1 as the first
     * page when deciding whether to show the empty state.
     */
    private int mPage;
    private SupplyFreeOrderListAppointer appointer = new SupplyFreeOrderListAppointer(this);
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;

    /**
     * When true and the first page comes back empty, respListData also finishes the hosting
     * activity after showing the empty state.
     */
    public boolean isFreeBackOrder;

    private CheckBox ckb_selectall;

    public static SupplyFreeOrderListFragment newInstance() {
        return new SupplyFreeOrderListFragment();

    }

    public SupplyFreeOrderListFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reload events reach the fragment for
        // its whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supply_free_order_list, container, false);
        // The inflated layout is passed to the base class as the parent group, so the view
        // actually returned is the one the base onCreateView produces.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    private boolean isHistory;
    private int userId;
    private int mineUserId;


    @Override
    protected void initView(View view) {
        ckb_selectall = Views.find(view, R.id.ckb_selectall);
        // Toggling select-all overwrites every loaded order's isCheck, including orders the user
        // had picked or unpicked one by one.
        ckb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more make the same request with the same argument; only the page number
        // stored in mPage differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(3);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(3);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is taken
        // from it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_order_list, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder helper, Object item) {
                        OrderListVO.ListBean listBean = (OrderListVO.ListBean) item;
                        helper.setText(R.id.tv_orderNo, "订单号:" + listBean.order_code);
                        helper.setText(R.id.tv_state, listBean.getSupplyStatus());
                        // The status text is hidden, yet its selected state is still set below for
                        // status 9 or 10.
                        helper.getView(R.id.tv_state).setVisibility(View.GONE);
                        TextView tvSelect = ((TextView) helper.getView(R.id.tv_select));
                        tvSelect.setVisibility(View.VISIBLE);
                        // Selection is drawn from the bean, so a row that is rebound keeps the
                        // user's choice.
                        tvSelect.setSelected(listBean.isCheck);

                        boolean isFreeType = F.isFreeType(listBean.free_type);
                        helper.getView(R.id.tv_free_tag).setVisibility(isFreeType ? View.VISIBLE : View.GONE);

                        (helper.getView(R.id.tv_state)).setSelected(listBean.status == 9 || listBean.status == 10);
                        helper.getView(R.id.ll_addr).setVisibility(View.GONE);
                        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_goods);
                        loadGoodList(recyclerView, listBean.sub, listBean.id);

                        for (OrderSubVO goodsBean : listBean.sub) {
                            double price = DateUtil.isDouble(goodsBean.proxy_price);
                            int num = goodsBean.num;
                        }
                        helper.setText(R.id.tv_money_order, listBean.total_money);

                        // Every action view is hidden first and then only the button row and the
                        // confirm button are shown, so each row offers just the single
                        // free-restock action.
                        helper.getView(R.id.ll_btn_status).setVisibility(View.GONE);
                        helper.getView(R.id.tv_order_del).setVisibility(View.GONE);
                        helper.getView(R.id.tv_order_back).setVisibility(View.GONE);
                        helper.getView(R.id.tv_order_confirm).setVisibility((View.GONE));
                        helper.getView(R.id.tv_order_pay).setVisibility(View.GONE);
                        helper.getView(R.id.tv_order_addr).setVisibility(View.GONE);
                        {
                            helper.getView(R.id.ll_btn_status).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_order_confirm, "免费补货");
                            helper.getView(R.id.tv_order_confirm).setVisibility((View.VISIBLE));
                            ((TextView) helper.getView(R.id.tv_name_phone)).setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder helper, View itemView, int position) {
                        // A click on ll_order_no toggles selection in place without notifying the
                        // adapter. A click on tv_order_confirm restocks only this order. Any other
                        // registered child, here ll_order_all, opens the order detail.
                        OrderListVO.ListBean listBean = (OrderListVO.ListBean) getData(position);
                        boolean isFreeType = F.isFreeType(listBean.free_type);

                        if (itemView.getId() == R.id.ll_order_no) {
                            TextView tvSelect = ((TextView) helper.getView(R.id.tv_select));
                            listBean.isCheck = !listBean.isCheck;
                            tvSelect.setSelected(listBean.isCheck);
                            return;
                        } else if (itemView.getId() == R.id.tv_order_confirm) {
                            showFreeAlertPop(listBean.id);
                            return;
                        }

                        AppPageDispatch.beginSupplyOrderDetailActivity(getContext(), listBean.id, isHistory, userId);
                    }
                });
                // Only these three child views report clicks to onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.ll_order_all, R.id.tv_order_confirm, R.id.ll_order_no);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of R.dimen.height_8dp below each order row and none on the other
                // sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so RecyclerView never
                // reuses one position's holder for another position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(OrderListVO data) {
        // Paging state is ended on every response, whether or not it carried data.
        mRefreshRecyclerView.endPage();
        if (data != null && data.list != null && data.list.size() != 0) {
            {
                // A non-empty response replaces the adapter contents rather than appending to
                // them, and load-more is then marked as finished.
                mBaseAdapter.setData(data.list);
                mRefreshRecyclerView.showNoMore();
            }
        } else {
            // A null or empty response shows the empty state only on page 1; on later pages the
            // current list is left as it is.
            if (mPage == 1) {
                visibleNoData();
                if (isFreeBackOrder) {

                    getBaseActivity().finish();
                }
            }
        }
    }

    /**
     * Runs on every bind of an order row, so each bind installs a fresh adapter on the nested
     * list.
     */
    public void loadGoodList(RecyclerView recyclerView, List<OrderSubVO> goodsBeans, int orderid) {
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_part, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder helper, Object item) {
                        OrderSubVO goodsBean = (OrderSubVO) item;
                        helper.setNetImage(R.id.img_pic, goodsBean.list_pic);
                        helper.setText(R.id.cart_item_name, goodsBean.good_name);
                        helper.setText(R.id.tv_num, "X" + goodsBean.num);
                        helper.setText(R.id.cart_item_price, "￥" + goodsBean.proxy_price);
                        helper.setText(R.id.cart_price, "￥" + goodsBean.good_price);
                        TextView tvOldPrice = (TextView) helper.getView(R.id.cart_price);
                        // This strikes through the original price, keeping the paint's other flags.
                        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder helper, View itemView, int position) {
                        // Tapping a goods line opens the detail of the order it belongs to,
                        // captured here as orderid.
                        AppPageDispatch.beginSupplyOrderDetailActivity(getContext(), orderid, isHistory, userId);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The first goods line gets a 16dp margin on all sides; later lines get no top
                // margin, so lines are separated by a single bottom margin.
                if (position == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp)
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), 0
                            , getResources().getDimensionPixelSize(R.dimen.margin_top_16dp), getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }

            }


        };

        recyclerView.setAdapter(baseAdapter);
        // getItemDecorationAt throws when no decoration exists yet, so the catch branch does the
        // first-time setup. The check keeps a rebound row from stacking extra decorations and
        // layout managers.
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
        }
        // show at most the first two goods of an order
        if (goodsBeans.size() > 2) {

            // For example, an order with five goods shows only the first two; subList is a view of
            // the order's own list, not a copy.
            List<OrderSubVO> goodsBeans1 = (goodsBeans.subList(0, 2));
            baseAdapter.setData(goodsBeans1);
        } else {

            baseAdapter.setData(goodsBeans);
        }
    }


    private void submitOrder() {
        // Only orders with isCheck set are submitted; for example, selected ids 12 and 15 become
        // the request string 12,15.
        List<OrderListVO.ListBean> list = mBaseAdapter.getData();
        List<OrderListVO.ListBean> list2 = new ArrayList<>();
        for (OrderListVO.ListBean bean : list) {
            if (bean.isCheck) {
                list2.add(bean);
            }

        }
        if (list2.size() == 0) {
            showToast("请选择要补货的订单");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (OrderListVO.ListBean listBean1 : list2) {
            stringBuilder.append(listBean1.id + ",");
        }
        // Drops the trailing comma; list2 cannot be empty here, so the builder always holds at
        // least one character.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String s = stringBuilder.toString();

        // On success the list refreshes and a reload is broadcast through respReturnbuorder.
        appointer.free_back_order(s, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                showToast("免费补货成功");
                respReturnbuorder();
            }
        });
    }


    public void checkAllStatus(boolean b) {
        List<OrderListVO.ListBean> list2 = mBaseAdapter.getData();
        for (OrderListVO.ListBean listBean : list2) {
            listBean.isCheck = b;
        }
        // notifyDataSetChanged makes every visible row rebind, which redraws tv_select from the
        // new flags.
        mBaseAdapter.notifyDataSetChanged();
    }

    public void showFreeAlertPop(int id) {
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = "是否要免费补货";

        //只展示确认信息
        configure.isOnlyShow = false;
        // The popup has a shadowed background; its dismiss callback does nothing, so only the
        // confirm action has an effect.
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).
                hasShadowBg(true)
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // The single-order restock sends just this id as the request string and
                        // refreshes this list, without the broadcast that the batch submit sends.
                        appointer.free_back_order(id + "", new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... args) {
                                showToast("免费补货成功");
                                mRefreshRecyclerView.showSwipeRefresh();
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyOrderListFragment event) {
        // Only events whose type is reload trigger a refresh; events of any other type are
        // ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respReturnbuorder() {
        mRefreshRecyclerView.showSwipeRefresh();
        // Besides refreshing this list, asks DispatchEventBusUtils to send a supply-order-list
        // reload so other subscribers refresh too.
        DispatchEventBusUtils.sendSupplyOrderListReload();
    }
}

/*
 * Shows a paged, searchable list of orders for the refund flow, lets the user tick orders, and
 * hands the ticked ids and summed amount to the refund-reason page. A RefreshRecyclerView drives
 * paging: its refresh and load-more actions store the page number in mPage and ask the appointer
 * for that page, using the shared keyword, mOrderType, mStatus and mPageSize fields. Results come
 * back through respListData, which replaces or appends adapter data depending on mPage. Searching,
 * first load and the "has_link_user" event all go through showSwipeRefresh on the refresh view.
 * Selection lives on each OrderListVo's isCheck flag, which submit later reads from the adapter
 * data.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.OrderData;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3OrderRefundListFragment extends LadyBaseFragment {
    /**
     * The appointer gets this fragment as its view, so list responses come back through
     * respListData.
     */
    private UI3OrderRefundListAppointer appointer = new UI3OrderRefundListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Set by the refresh and load-more actions before each request; respListData compares it with
     * 1 to choose between replacing and appending data.
     */
    private int mPage;
    private int mPageSize = 10;
    /**
     * Search text that the refresh and load-more actions send with every request; null until
     * beginSearch runs.
     */
    private String keyword;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    private String comment;
    /**
     * Read once in onCreate from the logged-in user's info; bind compares it with 11 to pick the
     * select-type state and whether the differ-price row shows.
     */
    private float roleType;

    public static UI3OrderRefundListFragment newInstance() {
        return new UI3OrderRefundListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusListener only receives
        // events between these two calls.
        EventBus.getDefault().register(this);
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_order_refund_list, container, false);
        // The inflated layout goes through the base class, whose return value is used as the
        // fragment's view.
        contentView = super.onCreateView(inflater, contentView, savedInstanceState);
        return contentView;
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(keyword, mOrderType, mStatus, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(keyword, mOrderType, mStatus, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter, so the getItemOffsets override in initAdapter
        // sets the spacing between cards.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(view, R.id.ll_empty);
        // Hidden at start; respListData and showEmptyView switch it later, and beginSearch hides
        // it again before each new search.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // A send, search or unspecified action (0), or an actionId equal to the Enter key
                // code, counts as a search request; any other action is left to the default
                // handling by returning false.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == KeyEvent.KEYCODE_ENTER)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == 0)) {
                    comment = set_titlebar_name.getText().toString();

                    // Empty text returns false, so the editor action gets its default handling and
                    // no search starts here.
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }

                    hideSoftKeyboard();

                    // Returning true after the search marks the action as handled.
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });
        set_titlebar_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = set_titlebar_name.getText().toString();
                // Only an emptied box starts a search, with an empty keyword, so clearing the text
                // reloads the unfiltered list while typing does nothing until the editor action
                // fires.
                if (TextUtils.isEmpty(s)) {
                    beginSearch(s);
                }
            }
        });

        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Gathers every ticked order from the adapter, sums their one_money and joins their ids into
     * one comma-separated string before opening the refund-reason page and closing this activity.
     * For example, ticked orders 12 (30.0) and 15 (20.5) give ids "12,15" and money 50.5. With
     * nothing ticked it shows a toast and stays on the page.
     */
    public void submit() {
        List<OrderListVo> data = mBaseAdapter.getData();
        List<OrderListVo> orderListVos = new ArrayList<>();
        float totol_price = 0;
        for (OrderListVo orderListVo : data) {
            if (orderListVo.isCheck) {
                orderListVos.add(orderListVo);
                totol_price = totol_price + orderListVo.one_money;
            }
        }

        if (orderListVos.size() == 0) {
            showToast("请选择要分配的门店");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (OrderListVo info : orderListVos) {
            sb.append(info.id + ",");
        }
        // Drops the trailing comma left by the loop; the empty-selection return above keeps the
        // builder from being empty here.
        sb.deleteCharAt(sb.length() - 1);
        String mIds = sb.toString();
        float mMoney = totol_price;
        AppPageDispatch2.beginUI2OrderRefundReasonActivity(getBaseActivity(), mIds, mMoney);
        getBaseActivity().finish();
    }

    public void showEmptyView(boolean isShow) {
        if (isShow) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * The keyword is stored before the refresh starts because the refresh and load-more actions
     * read this field rather than taking it as an argument.
     */
    public void beginSearch(String keyword) {
        ll_empty.setVisibility(View.GONE);
        this.keyword = keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int type) {

                // Each row uses the select-style order item; bind fills it from an OrderListVo and
                // onItemClick toggles its selection.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3OrderRefundListFragment.this.getContext()).inflate(R.layout.ui2_item_order_list_select, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        final OrderListVo info = (OrderListVo) data;

                        TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                        // The select mark follows isCheck on every bind, so a recycled row shows
                        // the state of the order it now holds.
                        tv_select.setSelected(info.isCheck);

                        TextView tv_select_type = (TextView) holder.getView(R.id.tv_select_type);

                        if (roleType == 11) {
                            tv_select_type.setSelected(true);
                        } else {
                            tv_select_type.setSelected(false);
                        }

                        holder.setText(R.id.tv_name2, info.client_username);
                        holder.setText(R.id.tv_title, info.show_name);
                        holder.setText(R.id.tv_orderNo, "订单号：" + info.order_code);

                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        tv_state.setSelected(true);
                        tv_state.setText(OrderData.getStatus(mOrderType, mStatus, roleType));
                        // The status text is computed and set, but the view is made invisible, so
                        // it keeps its space without being shown.
                        tv_state.setVisibility(View.INVISIBLE);

                        LinearLayout ll_addview_good = (LinearLayout) holder.getView(R.id.ll_addview_good);
                        // Rebuilds the goods rows on each bind; setOrderGoods clears the container
                        // first so recycled rows do not collect old children.
                        setOrderGoods(ll_addview_good, info);

                        ((TextView) holder.getView(R.id.tv_name2)).setVisibility(View.GONE);

                        LinearLayout ll_total_price = (LinearLayout) holder.getView(R.id.ll_total_price);
                        TextView tv_total_price = (TextView) holder.getView(R.id.tv_total_price);
                        LinearLayout ll_actual_price = (LinearLayout) holder.getView(R.id.ll_actual_price);
                        TextView tv_actual_price = (TextView) holder.getView(R.id.tv_actual_price);

                        tv_total_price.setText("¥" + info.one_money);
                        // tv_total_price shows one_money, the same field submit adds up, while
                        // tv_actual_price shows total_money.
                        tv_actual_price.setText("¥" + info.total_money);

                        LinearLayout ll_differ_price = (LinearLayout) holder.getView(R.id.ll_differ_price);
                        TextView tv_differ_price = (TextView) holder.getView(R.id.tv_differ_price);
                        if (roleType == 11) {
                            ll_differ_price.setVisibility(View.VISIBLE);
                            tv_differ_price.setText("¥" + info.one_money);
                        } else {
                            ll_differ_price.setVisibility(View.GONE);
                        }

                        RelativeLayout rl_btn_status = (RelativeLayout) holder.getView(R.id.rl_btn_status);
                        LinearLayout ll_btn_status = (LinearLayout) holder.getView(R.id.ll_btn_status);

                        // The button row is always hidden in this list.
                        rl_btn_status.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        OrderListVo data = (OrderListVo) getData(position);

                        // A click on ll_order_no, registered below as a child click target, does
                        // nothing; any other click flips isCheck and updates the select mark in
                        // place without rebinding the row.
                        switch (view.getId()) {
                            case R.id.ll_order_no:
                                break;
                            default:
                                data.isCheck = !data.isCheck;
                                TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                                tv_select.setSelected(data.isCheck);

                                break;
                        }
                    }
                });

                holder.setItemChildViewClickListener(R.id.ll_order_no);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int space = UI3OrderRefundListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                // Each card gets the same space on its left, right and bottom and none on top,
                // taken from the height_15dp dimension.
                outRect.set(space, 0, space, space);
            }
        };
    }

    /**
     * Stops the refresh view's loading state first, then handles the page. A null response or list
     * shows a toast and the empty view and leaves the current data as it is. Page 1 replaces the
     * adapter data, later pages append. With mPageSize 10, a page of 10 items calls
     * showNextMore(mPage) and a page of 7 calls showNoMore.
     */
    public void respListData(OrderListResp orderListResp) {
        mRefreshRecyclerView.endPage();
        if (orderListResp == null || orderListResp.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }

        showEmptyView(false);
        if (mPage == 1) {
            mBaseAdapter.setData(orderListResp.list);
        } else {
            mBaseAdapter.addItems(orderListResp.list);
        }

        if (orderListResp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private View getViewInfo(String infoA, String infoB) {
        View view = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = Views.find(view, R.id.tv_info_a);
        TextView tv_info_b = Views.find(view, R.id.tv_info_b);
        tv_info_a.setText(infoA);
        tv_info_b.setText(infoB);
        return view;
    }

    /**
     * Shows at most two goods per order: the loop stops once the container holds two children, so
     * an order with five goods shows only the first two.
     */
    private void setOrderGoods(LinearLayout ll_addview_good, OrderListVo info) {
        //删除所有view
        ll_addview_good.removeAllViews();

        // A null order, null goods list or empty goods list leaves the container empty after the
        // clear above.
        if (info == null || info.subs == null || info.subs.size() == 0) {
            return;
        }

        for (OrderGoodVo subVo : info.subs) {
            View subOrderDrinkView = getSubOrderGoodView(subVo);
            ll_addview_good.addView(subOrderDrinkView);

            if (ll_addview_good.getChildCount() >= 2) {
                break;
            }
        }
    }

    private View getSubOrderGoodView(OrderGoodVo subOrderDrinkVo) {
        View subOrderDrinkView = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(subOrderDrinkView, R.id.img_pic);
        TextView cart_item_name = Views.find(subOrderDrinkView, R.id.cart_item_name);
        TextView tv_num = Views.find(subOrderDrinkView, R.id.tv_num);

        ImageDisplayUtil.displayImage(subOrderDrinkVo.list_pic, img_pic);
        cart_item_name.setText(subOrderDrinkVo.good_name);
        // The quantity is shown as "x " followed by num, so a num of 3 reads "x 3".
        tv_num.setText("x " + subOrderDrinkVo.num);

        return subOrderDrinkView;
    }

    @Override
    public void loadData() {
        // The first load goes through the same refresh path as a search, with keyword still null.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    private int type = 2;
    /**
     * mStatus and mOrderType are fixed at 5 and 2 here and are sent with every list request as
     * well as passed to OrderData.getStatus in bind.
     */
    private int mStatus = 5;
    private int mOrderType = 2;

    /**
     * Delivered on the main thread, so it can touch the refresh view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
        // Only the "has_link_user" type reloads the list; the current keyword is kept, and any
        // other event type is ignored.
        if (event.getType().equals("has_link_user")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

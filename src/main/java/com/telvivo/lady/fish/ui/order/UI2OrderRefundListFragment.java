/*
 * Shows a paged, searchable list of orders the user can tick, then sends the ticked ones to the
 * refund-reason screen. The refresh and load-more actions both record the page number and ask the
 * appointer for that page, passing the current keyword and the fixed order type and status.
 * respListData then replaces or appends rows and decides whether another page may follow. A
 * keyboard search, clearing the box, an EventAppSubmit of type has_link_user and loadData all go
 * through the refresh view rather than calling the appointer directly. Tick state lives on each
 * OrderListVo, so submit reads it straight from the adapter's data.
 */
package com.telvivo.lady.fish.ui.order;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class UI2OrderRefundListFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Created with this fragment as its view; every list request in this class goes through it.
     */
    private UI2OrderRefundListAppointer appointer = new UI2OrderRefundListAppointer(this);
    private LinearLayout ll_empty;

    /**
     * Expected page size; respListData compares each result count with it to decide whether
     * another page may follow.
     */
    private int mPageSize = 10;
    /**
     * Page last requested, set by the refresh and load-more actions; respListData treats 1 as
     * replace rather than append.
     */
    private int mPage;

    private EditText set_titlebar_name;
    /**
     * Search term sent with every list request; null until the first search, and empty after the
     * box is cleared.
     */
    private String keyword;
    /**
     * Last text submitted through the keyboard action; it is only read inside that handler.
     */
    private String comment;

    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    private int type = 2;

    /**
     * Fixed filter values sent with every request and used for each row's status label; nothing in
     * this class changes them.
     */
    private int mStatus = 5;
    private int mOrderType = 2;

    public static UI2OrderRefundListFragment newInstance() {
        return new UI2OrderRefundListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusListener receives events
        // between creation and destruction.
        EventBus.getDefault().register(this);
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
        // Read once per creation; bind compares it with 11 to choose the tag state and whether the
        // price-difference row shows.
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
    }

    private float roleType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_refund_list, container, false);
        // The inflated layout is handed to the base class as its container argument, and the base
        // class's result is returned.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows scroll under the list's padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more share one body: both store the page the refresh view hands over,
        // so respListData later knows whether to replace or append.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                UI2OrderRefundListFragment.this.mPage = page;
                //请求接口
                appointer.order_list(keyword, mOrderType, mStatus, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                UI2OrderRefundListFragment.this.mPage = page;
                //请求接口
                appointer.order_list(keyword, mOrderType, mStatus, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(view, R.id.ll_empty);
        // Starts hidden; respListData shows it when there is no result list.
        ll_empty.setVisibility(View.GONE);
        set_titlebar_name = (EditText) Views.find(view, R.id.set_titlebar_name);
        // setFilters replaces any filters already on the field with the emoji filter alone.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // These action ids count as a search request; empty text returns false, so the key
                // is not consumed and no search starts.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == KeyEvent.KEYCODE_ENTER ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    comment = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    //先隐藏键盘
                    hideSoftKeyboard();
                    //搜索框的值不能为空，开始搜索
                    beginSearch(comment);
                    return true;
                }
                return false;
            }

        });
        set_titlebar_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box triggers a search here, so clearing the field reloads the list
                // with an empty keyword, while typing does nothing until the keyboard action.
                String trim = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    beginSearch(trim);
                }
            }
        });
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Reads the tick state stored on each row's OrderListVo; unticked rows are ignored.
        List mData = mBaseAdapter.getData();

        List<OrderListVo> list = new ArrayList<>();
        float total = 0f;
        for (OrderListVo vo : (List<OrderListVo>) mData) {
            if (vo.isCheck) {
                list.add(vo);
                // The total is the sum of one_money over the ticked rows, e.g. 10.5 and 20 give
                // 30.5; as a float it may carry rounding error.
                total += vo.one_money;
            }
        }
        // With nothing ticked the screen stays open and nothing is sent.
        if (list.size() == 0) {
            showToast("请选择要分配的门店");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (OrderListVo vo : list) {
            sb.append(vo.id + ",");
        }
        // Drops the trailing comma; the non-empty check above guarantees one exists, e.g. ids 7
        // and 9 build "7,9," and become "7,9".
        sb.deleteCharAt(sb.length() - 1);
        String ids = sb.toString();
        AppPageDispatch2.beginUI2OrderRefundReasonActivity(getBaseActivity(), ids,total);
        // This list screen closes once the reason screen is started, so it is not kept underneath
        // it.
        getBaseActivity().finish();
    }

    public void showEmptyView(boolean show) {
        if (show) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Makes no request itself: it stores the keyword that the refresh action reads, then starts
     * the refresh view's pull-to-refresh.
     */
    public void beginSearch(String fiKey) {
        ll_empty.setVisibility(View.GONE);
        this.keyword = fiKey;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, final int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2OrderRefundListFragment.this.getContext()).inflate(R.layout.ui2_item_order_list_select, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(final BaseViewHolder holder, Object item) {
                                OrderListVo vo = (OrderListVo) item;
                                ((TextView) holder.getView(R.id.tv_select)).setSelected(vo.isCheck);

                                TextView tv_select_type = (TextView) holder.getView(R.id.tv_select_type);
                                // A roleType of 11 marks the tag selected; any other value clears
                                // it.
                                if (roleType == 11) {
                                    tv_select_type.setSelected(true);
                                } else {
                                    tv_select_type.setSelected(false);
                                }
                                holder.setText(R.id.tv_name2, vo.client_username);

                                holder.setText(R.id.tv_title, vo.show_name);
                                holder.setText(R.id.tv_orderNo, "订单号：" + vo.order_code);


                                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                                tv_state.setSelected(true);
                                // The label depends only on the fixed order type, the status and
                                // the user's role, so it is the same for every row; the view is
                                // then made invisible but keeps its space.
                                tv_state.setText(OrderData.getStatus(
                                        mOrderType,
                                        UI2OrderRefundListFragment.this.mStatus,
                                        UI2OrderRefundListFragment.this.roleType));
                                tv_state.setVisibility(View.INVISIBLE);


                                LinearLayout ll_addview_good = (LinearLayout) holder.getView(R.id.ll_addview_good);
                                // Refills the goods container for this row.
                                setOrderGoods(ll_addview_good, vo);


                                TextView tv_name2 = (TextView) holder.getView(R.id.tv_name2);
                                // The name text is set above, yet this view is hidden for every
                                // row.
                                tv_name2.setVisibility(View.GONE);

                                LinearLayout ll_total_price = (LinearLayout) holder.getView(R.id.ll_total_price);
                                TextView tv_total_price = (TextView) holder.getView(R.id.tv_total_price);
                                LinearLayout ll_actual_price = (LinearLayout) holder.getView(R.id.ll_actual_price);
                                TextView tv_actual_price = (TextView) holder.getView(R.id.tv_actual_price);
                                // The total field shows one_money and the actual field shows
                                // total_money.
                                tv_total_price.setText("¥" + vo.one_money);
                                tv_actual_price.setText("¥" + vo.total_money);

                                LinearLayout ll_differ_price = (LinearLayout) holder.getView(R.id.ll_differ_price);
                                TextView tv_differ_price = (TextView) holder.getView(R.id.tv_differ_price);

                                // The difference row appears only for roleType 11 and shows
                                // one_money again; otherwise it is removed from the layout.
                                if (roleType == 11) {
                                    ll_differ_price.setVisibility(View.VISIBLE);
                                    tv_differ_price.setText("¥" + vo.one_money);

                                } else {
                                    ll_differ_price.setVisibility(View.GONE);

                                }

                                RelativeLayout rl_btn_status = (RelativeLayout) holder.getView(R.id.rl_btn_status);
                                LinearLayout ll_btn_status = (LinearLayout) holder.getView(R.id.ll_btn_status);

                                // Action buttons are hidden in this selection list.
                                rl_btn_status.setVisibility(View.GONE);


                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                OrderListVo data = (OrderListVo) getData(position);
                                // Any click except one on ll_order_no toggles the tick; the
                                // selector is updated in place without notifying the adapter,
                                // because the model already holds the new state.
                                if (v.getId() != R.id.ll_order_no) {
                                    data.isCheck = !data.isCheck;

                                    TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                                    tv_select.setSelected(data.isCheck);
                                    return;
                                }

                            }
                        });

                // Registers ll_order_no as a clickable child; in onItemClick a click on it falls
                // through without changing the tick.
                holder.setItemChildViewClickListener(R.id.ll_order_no);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets the same margin on its left, right and bottom and none on top, so
                // rows are one margin apart.
                int itemMargin = UI2OrderRefundListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                outRect.set(itemMargin, 0, itemMargin, itemMargin);
            }
        };
    }

    public void respListData(OrderListResp data) {
        // Called before any branch, so every response, including the no-result path, ends the
        // current page.
        mRefreshRecyclerView.endPage();
        // A null response or null list shows the empty view; a non-null empty list does not, and
        // on page 1 it just empties the adapter.
        if (data == null || data.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // Page 1 replaces the rows, so a new search or pull-to-refresh drops old results; later
        // pages append.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }

        // A short page marks the end: with size 10, 4 rows on page 3 show no more, while exactly
        // 10 rows call showNextMore with 3.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private View getViewInfo(String a, String b) {
        View view = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = Views.find(view, R.id.tv_info_a);
        TextView tv_info_b = Views.find(view, R.id.tv_info_b);
        tv_info_a.setText(a);
        tv_info_b.setText(b);
        return view;
    }

    private void setOrderGoods(LinearLayout _ll, OrderListVo list) {
        // Clears views left from a previous row, since holders are reused.
        _ll.removeAllViews();
        if (list == null || list.subs == null || list.subs.size() == 0) {
            return;
        }
        // The count is checked after each add, so at most two goods are added and the rest are
        // skipped.
        for (OrderGoodVo vo : list.subs) {
            _ll.addView(getSubOrderGoodView(vo));
            //先只显示两条
            if (_ll.getChildCount() >= 2) {
                return;
            }
        }
    }


    private View getSubOrderGoodView(OrderGoodVo vo) {
        // Inflates a fresh view for each good on every bind; nothing is reused between binds.
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView cart_item_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);

        ImageDisplayUtil.displayImage(vo.list_pic, img_pic);
        cart_item_name.setText(vo.good_name);
        // Quantity shows as "x " followed by num, e.g. "x 3".
        tv_num.setText("x " + vo.num);
        return view;
    }

    @Override
    public void loadData() {
        // The first load uses the same refresh path, with whatever keyword is stored, which is
        // null before any search.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Delivered on the main thread, so the refresh view can be touched directly; only the
     * has_link_user type reloads the list, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
        String event_type = event.getType();
        boolean equals = event_type.equals("has_link_user");
        if (equals) {
            //下拉刷新
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

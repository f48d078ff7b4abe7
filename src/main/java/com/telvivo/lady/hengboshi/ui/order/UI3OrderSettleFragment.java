/*
 * Shows a paged, selectable list of orders for settlement, with running totals and a submit button
 * that opens the settle-detail screen for the checked orders. A presenter fetches each page and
 * hands it back through respListData, which fills the adapter and re-applies select-all after a
 * short delay. Row taps, select-all and refresh all update two shared running sums, mvipPrice
 * (from total_money) and mprice (from one_money), that drive the two totals labels. EventBus
 * events for logout and for a "count_mutil_order" change reset the empty state or trigger a
 * refresh, so the fragment registers in onCreate and unregisters in onDestroy.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.OrderData;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.OrderListVo;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 订单管理
 */
public class UI3OrderSettleFragment extends LadyBaseFragment {

    /**
     * Presenter that performs the order_list request and is expected to call back into
     * respListData with the result.
     */
    private UI3OrderSettleAppointer appointer = new UI3OrderSettleAppointer(this);

    public static UI3OrderSettleFragment newInstance() {
        return new UI3OrderSettleFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // roleType is read once, before any view exists, and is compared with 11 in bind and
        // setButtonStatus to choose role-specific row appearance and buttons.
        roleType = AccountUtil.getInstance().getUserInfoRui().roleType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is put into its refreshing state each time the
        // fragment returns to the foreground.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_order_settle, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    private RelativeLayout cart_bottomlayout;
    private TextView cart_total_price, cart_vip_price;
    private LinearLayout ll_cart_empty, ll_total_price;
    private TextView tv_cart_empty_info, tv_cart_empty_btn, tv_submit;
    private CheckBox cart_selectall;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Current page as handed in by the refresh or load-more callback; page 1 means the list is
     * replaced rather than appended in respListData.
     */
    private int mPage;
    /**
     * A response shorter than this size is taken as the last page.
     */
    private int mPageSize = 10;
    /**
     * mOrderType and mStatus are sent with every list request and also select the status text and
     * the buttons drawn for each row.
     */
    private int mOrderType = 1;
    private int mStatus = 2;
    private float roleType;
    /**
     * Running sums of the checked rows: mvipPrice adds total_money and is shown in cart_vip_price,
     * mprice adds one_money and is shown in cart_total_price.
     */
    float mprice = 0f, mvipPrice = 0f;
    private boolean isUpdatePrice;
    double vipAllPrice = 0;

    @Override
    protected void initView(View contentView) {

        cart_bottomlayout = Views.find(contentView, R.id.cart_bottomlayout);
        cart_total_price = Views.find(contentView, R.id.cart_total_price);
        cart_vip_price = Views.find(contentView, R.id.cart_vip_price);
        ll_total_price = Views.find(contentView, R.id.ll_total_price);
        ll_cart_empty = Views.find(contentView, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(contentView, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(contentView, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(contentView, R.id.tv_submit);

        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // A pull-to-refresh reloads the page given by the widget. The running sums are reset and
        // setPriceOff(0, 0) redraws the totals labels.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mOrderType, mStatus, mPage, mPageSize);
                mvipPrice = 0;
                mprice = 0;
                setPriceOff(0, 0);
            }
        });
        // Load-more keeps the running sums, so rows already checked stay counted while the next
        // page is appended.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.order_list(mOrderType, mStatus, mPage, mPageSize);
            }
        });
        // The adapter must exist before setCartEmpty below, because setCartEmpty clears the
        // adapter's data.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

        // Starts in the empty state until the first page arrives and respListData switches the
        // bottom bar on.
        setCartEmpty(true);

        cart_selectall = (CheckBox) Views.find(contentView, R.id.cart_selectall); // 全选
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3OrderSettleFragment.this.getContext()).inflate(R.layout.ui2_item_order_list_select, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        OrderListVo bean = (OrderListVo) object;
                        TextView tv_select = holder.getView(R.id.tv_select);
                        tv_select.setSelected(bean.isCheck);

                        TextView tv_select_type = holder.getView(R.id.tv_select_type);
                        // Role 11 gets the selected style on the type label; every other role gets
                        // the unselected style.
                        if (roleType == 11) {
                            tv_select_type.setSelected(true);
                        } else {
                            tv_select_type.setSelected(false);
                        }

                        holder.setText(R.id.tv_name2, bean.client_username);
                        holder.setText(R.id.tv_title, bean.show_name);
                        holder.setText(R.id.tv_orderNo, "订单号：" + bean.order_code);

                        TextView tv_state = holder.getView(R.id.tv_state);
                        tv_state.setSelected(true);
                        // The status text depends only on the fragment's order type, status filter
                        // and role, so every row shows the same label.
                        tv_state.setText(OrderData.getStatus(mOrderType, mStatus, roleType));

                        LinearLayout ll_addview_good = holder.getView(R.id.ll_addview_good);
                        // Rebuilds the goods area from the order's sub-items each time a row is
                        // bound, so recycled holders do not keep the previous order's goods.
                        setOrderGoods(ll_addview_good, bean);

                        TextView tv_name2 = holder.getView(R.id.tv_name2);
                        if (roleType == 11) {
                            tv_name2.setVisibility(View.GONE);
                        } else {
                            tv_name2.setVisibility(View.GONE);
                        }

                        LinearLayout ll_total_price = holder.getView(R.id.ll_total_price);
                        TextView tv_total_price = holder.getView(R.id.tv_total_price);
                        LinearLayout ll_actual_price = holder.getView(R.id.ll_actual_price);
                        TextView tv_actual_price = holder.getView(R.id.tv_actual_price);
                        tv_total_price.setText("¥" + bean.one_money);
                        tv_actual_price.setText("¥" + bean.total_money);

                        LinearLayout ll_refund_price = holder.getView(R.id.ll_refund_price);
                        TextView tv_refund_price = holder.getView(R.id.tv_refund_price);
                        ll_refund_price.setVisibility(View.GONE);
                        LinearLayout ll_differ_price = holder.getView(R.id.ll_differ_price);
                        TextView tv_differ_price = holder.getView(R.id.tv_differ_price);
                        ll_differ_price.setVisibility(View.GONE);

                        RelativeLayout rl_btn_status = holder.getView(R.id.rl_btn_status);
                        LinearLayout ll_btn_status = holder.getView(R.id.ll_btn_status);
                        // Clears and then repopulates the row's action buttons for the current
                        // bean, which keeps recycled rows from showing a stale button.
                        setButtonStatus(rl_btn_status, ll_btn_status, bean);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        final OrderListVo bean = (OrderListVo) getData(position);
                        // A tap on the order-number area opens the order detail; any other tap on
                        // the row toggles its check state.
                        if (view.getId() == R.id.ll_order_no) {
                            AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), bean.id);
                        } else {
                            bean.isCheck = !bean.isCheck;
                            TextView tv_select = holder.getView(R.id.tv_select);
                            tv_select.setSelected(bean.isCheck);
                            if (bean.isCheck) {
                                // Checking adds this order to the running sums and unchecking
                                // subtracts it. For example, total_money 20 and one_money 15 raise
                                // the vip label by 20 and the total label by 15, and unchecking
                                // takes the same amounts back off.
                                setPriceOff(bean.total_money, bean.one_money);
                            } else {
                                setPriceOff(0 - bean.total_money, 0 - bean.one_money);
                            }
                        }
                    }
                });
                // Registers the order-number area as a child click target, which lets onItemClick
                // tell it apart from a tap elsewhere on the row.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_order_no);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of the library's 8dp dimension below every row and no gap on
                // the other sides.
                outRect.set(0, 0, 0, UI3OrderSettleFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    private void setOrderGoods(LinearLayout ll_addview_good, OrderListVo bean) {
        // Cleared first because the same container is reused when a holder is rebound.
        ll_addview_good.removeAllViews();
        if (bean == null || bean.subs == null || bean.subs.size() == 0) {
            return;
        }
        for (OrderGoodVo goodVo : bean.subs) {
            View view = getSubOrderGoodView(goodVo);
            ll_addview_good.addView(view);
            // At most two goods are drawn per order. With three sub-items, the loop adds two views
            // and then stops.
            if (ll_addview_good.getChildCount() >= 2) {
                break;
            }
        }
    }

    private View getSubOrderGoodView(OrderGoodVo goodVo) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_part, null);
        ImageView img_pic = Views.find(view, R.id.img_pic);
        TextView cart_item_name = Views.find(view, R.id.cart_item_name);
        TextView tv_num = Views.find(view, R.id.tv_num);
        ImageDisplayUtil.displayImage(goodVo.list_pic, img_pic);
        cart_item_name.setText(goodVo.good_name);
        // Quantity is shown as "x " followed by num, for example "x 3".
        tv_num.setText("x " + goodVo.num);
        return view;
    }

    private void setButtonStatus(RelativeLayout rl_btn_status, LinearLayout ll_btn_status, final OrderListVo bean) {
        // The button row starts hidden and empty, and is shown only when a branch below adds a
        // button.
        rl_btn_status.setVisibility(View.GONE);
        ll_btn_status.removeAllViews();
        if (mOrderType == 1) {
            if (roleType == 11) {
                if (mStatus == 1) {
                } else if (mStatus == 2) {
                } else if (mStatus == 3) {

                }
            } else {
                if (mStatus == 1) {
                } else if (mStatus == 2) {
                    // For order type 1 with status 2 and a role other than 11, a single red button
                    // opens the settle-detail screen for this one order alone.
                    rl_btn_status.setVisibility(View.VISIBLE);
                    ll_btn_status.addView(getOrderBtnRedView(bean, "去结算", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SettleOrderMutilReq req = new SettleOrderMutilReq();
                            req.addData(bean);
                            AppPageDispatch2.beginUI2OrderSettleDetailActivity(getBaseActivity(), req);
                        }
                    }));
                } else if (mStatus == 3) {
                }
            }
        } else if (mOrderType == 2) {
            if (roleType == 11) {
                if (mStatus == 1) {
                } else if (mStatus == 2) {
                } else if (mStatus == 3) {

                }
            } else {
                if (mStatus == 1) {
                } else if (mStatus == 2) {
                } else if (mStatus == 3) {

                }
            }
        } else if (mOrderType == 3) {
            if (mStatus == 1) {
            } else if (mStatus == 5) {
            }
        }
    }

    private View getOrderBtnRedView(final OrderListVo vo, String text, View.OnClickListener listener) {
        TextView textView = (TextView) View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_red, null);
        textView.setText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    private View getOrderBtnGreyView(final OrderListVo vo, String text, View.OnClickListener listener) {
        TextView textView = (TextView) View.inflate(getContext(), R.layout.ui2_widget_order_btn_textview_grey, null);
        textView.setText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    private void showErrorAlert() {
        // Shown when the checked orders belong to more than one head_id. The popup gets only a
        // confirm text and a null second argument.
        String msg = "所选订单包含多个店家，请重新选择。";
        String mBtnConfirmText = "返回修改";
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), msg,
                        mBtnConfirmText, null))
                .show();
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * When isEmpty is true, the bottom bar is hidden, the empty panel is shown and the adapter's
     * data is cleared. When it is false, only the bar and the panel visibility are swapped, and
     * the data is left as it is.
     */
    public void setCartEmpty(boolean isEmpty) {
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    public void setCartUnlogin(boolean isEmpty) {
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
            // The listener is attached to a button that was just hidden, so it fires only if that
            // button is made visible elsewhere.
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnLoginSnackbar();
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Adds signed deltas to the running sums and redraws both labels. Passing (0, 0) only redraws
     * them, and negative values are used to remove an unchecked order.
     */
    public void setPriceOff(float vipPrice, float price) {
        mvipPrice += vipPrice;
        mprice += price;
        cart_total_price.setText("￥" + F.getPriceFormat(mprice));
        cart_vip_price.setText("￥" + F.getPriceFormat(mvipPrice));
    }

    /**
     * Both sums are rebuilt over every loaded row when b is true. When b is false the sums are
     * zero and the labels show zero.
     */
    public void checkAllStatus(boolean b) {
        // Recomputes both sums from scratch over every loaded row rather than adjusting them. For
        // example, two rows with one_money 5 and 8 give mprice 13 when b is true.
        List<OrderListVo> data = mBaseAdapter.getData();
        mvipPrice = 0;
        mprice = 0;
        for (OrderListVo bean : data) {
            bean.isCheck = b;
            if (b) {
                mvipPrice += bean.total_money;
                mprice += bean.one_money;
            }
        }
        // Rebinds all rows so each row's select marker reflects the new isCheck value.
        mBaseAdapter.notifyDataSetChanged();
        if (b) {
            cart_total_price.setText("￥" + F.getPriceFormat(mprice));
            cart_vip_price.setText("￥" + F.getPriceFormat(mvipPrice));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
        }
    }

    /**
     * Derives the totals only from the isCheck flags, without reading or changing the mprice and
     * mvipPrice running sums.
     */
    public void updateAllPrice() {
        List<OrderListVo> data = mBaseAdapter.getData();
        if (data == null) {
            setCartEmpty(true);
            return;
        }
        if (data.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            setCartEmpty(true);
            return;
        }
        int n = 0;
        float price = 0;
        float vipPrice = 0;
        for (OrderListVo bean : data) {
            if (bean.isCheck) {
                n++;
                price += bean.one_money;
                vipPrice += bean.total_money;
            }
        }
        // n counts the checked rows; with none checked, both labels show the zero text instead of
        // a formatted sum.
        if (n == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
        } else {
            cart_total_price.setText("￥" + F.getPriceFormat(price));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
        }
    }

    private void submitOrder() {
        vipAllPrice = 0;
        List<OrderListVo> items = mBaseAdapter.getData();
        List<OrderListVo> checkedItems = new ArrayList<>();
        // A headId of 0 means no reference has been recorded yet. The first checked item with a
        // non-zero head_id sets it, and any later checked item whose head_id differs shows the
        // error popup and aborts the submit.
        int headId = 0;
        for (OrderListVo item : items) {
            if (item.isCheck) {
                if (headId == 0) {
                    headId = item.head_id;
                } else {
                    if (headId != item.head_id) {
                        showErrorAlert();
                        return;
                    }
                }
                checkedItems.add(item);
            }
        }
        // Reached only when every checked item shares one head_id; with nothing checked, a toast
        // is shown and nothing is opened.
        if (checkedItems.size() == 0) {
            showToast("请选择要结算的订单");
            return;
        }
        SettleOrderMutilReq req = new SettleOrderMutilReq();
        req.addData(checkedItems);
        AppPageDispatch3.beginUI3OrderSettleDetailActivity(getBaseActivity(), req);
    }


    public void respListData(OrderListResp resp) {
        // Ends the widget's loading state first, so an empty or failed response does not leave it
        // spinning.
        mRefreshRecyclerView.endPage();
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            // An empty result on page 1 shows the empty state, while an empty later page leaves
            // the rows already loaded in place.
            if (mPage == 1) {
                setCartEmpty(true);
            }
            return;
        }
        setCartEmpty(false);
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // A full page of 10 offers another page; any other size, such as 7, marks the list as
        // finished.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        // After 300 ms, re-applies select-all when its box is checked, so rows from a new page are
        // checked as well and the sums are rebuilt over all rows.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                }
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage flag) { // 登录或注销成功后调用
        String type = flag.getType();
        // The condition holds only when the type equals "logout", which switches the list to its
        // logged-out empty state.
        if (!type.equals("login") && type.equals("logout")) {
            setCartUnlogin(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject eventModelObject) {
        String type = eventModelObject.getType();
        // A "count_mutil_order" event triggers the same refresh state that onResume uses.
        if (type.equals("count_mutil_order")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

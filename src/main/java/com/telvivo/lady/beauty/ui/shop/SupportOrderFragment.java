/*
 * Shows a paged, checkable list of goods waiting for restock and turns the checked rows into a
 * restock order. The refresh and load-more actions both store the requested page in mPage and ask
 * the appointer for it. The appointer answers through respListData, which replaces the rows on
 * page 1 and appends them on later pages. Row buttons change each row's isCheck and num in place.
 * submitOrder gathers the checked rows into a JSON array for support_goods, and a successful reply
 * reaches respSupportGoods, which opens payment. EventBus messages can reload the list or close
 * the host activity.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.SupportGoodVO;
import com.telvivo.lady.beauty.model.bean.WaitGoodListRespVO;
import com.telvivo.lady.beauty.model.event.EventSupportOrderFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 等待补货清单
 * Use the {@link SupportOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupportOrderFragment extends LadyBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view, so the appointer exists before
     * any lifecycle callback runs.
     */
    private SupportOrderAppointer appointer = new SupportOrderAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * The page last requested. respListData reads it to choose between replacing and appending, so
     * it must be set before each request is sent.
     */
    private int mPage;
    /**
     * A page that returns fewer rows than this ends load-more.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;

    private RelativeLayout cart_bottomlayout;
    private CheckBox cart_selectall;
    private TextView cart_vip_price;
    private TextView cart_total_price;

    private LinearLayout ll_total_price;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private TextView tv_submit;
    private TextView tv_submit_delete;

    public SupportOrderFragment() {
        // Required empty public constructor
    }

    public static SupportOrderFragment newInstance() {
        return new SupportOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy, so the two @Subscribe handlers receive events
        // only between onCreate and onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_support_order, container, false);
        return super.onCreateView(inflater, (ViewGroup) v, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        cart_bottomlayout = (RelativeLayout) Views.find(contentView, R.id.cart_bottomlayout);
        cart_vip_price = (TextView) Views.find(contentView, R.id.cart_vip_price);
        cart_total_price = (TextView) Views.find(contentView, R.id.cart_total_price);

        ll_total_price = (LinearLayout) Views.find(contentView, R.id.ll_total_price);
        // The total-price row starts hidden, and nothing in this class makes it visible again.
        ll_total_price.setVisibility(View.GONE);
        ll_cart_empty = (LinearLayout) Views.find(contentView, R.id.ll_cart_empty);

        tv_cart_empty_info = (TextView) Views.find(contentView, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = (TextView) Views.find(contentView, R.id.tv_cart_empty_btn);

        tv_submit = (TextView) Views.find(contentView, R.id.tv_submit);

        /**
         *   mRefreshRecyclerView | 下拉刷新,上拉加载控件
         *   mRecyclerView        | 内部的RecycleView
         *   mBaseAdapter         | 主结果清单列表的显示适配器
         *   下拉刷新时 --->       | respListData(response.body().getResult());
         */
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more run the same request. Only the page number supplied by the widget
        // decides whether respListData replaces or appends.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                appointer.wait_good_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                appointer.wait_good_list(mPage, mPageSize);
            }
        });
        // The adapter must exist before setAdapter and getItemDecoration are called on it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // This relies on cart_bottomlayout and ll_cart_empty already being found above. It shows
        // the bottom bar and hides the empty layout.
        setCartEmpty(false);
        cart_selectall = (CheckBox) Views.find(contentView, R.id.cart_selectall);
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling select-all sets isCheck on every loaded row, checking or unchecking
                // them all.
                checkAllStatus(isChecked);
            }
        });
    }

    public void initAdapter() {
        // The adapter holds Object, but bind and onItemClick cast each item to ListBean, so only
        // ListBean rows may be set into it.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(SupportOrderFragment.this.getContext()).inflate(R.layout.item_mine_cart_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                WaitGoodListRespVO.ListBean listMapBean = (WaitGoodListRespVO.ListBean) o;
                                holder.setNetImage(R.id.cart_item_image, listMapBean.list_pic);
                                holder.setText(R.id.cart_item_name, listMapBean.good_name);
                                holder.setText(R.id.tv_goodnum, "数量：" + listMapBean.need_num);
                                holder.getView(R.id.tv_store_error).setVisibility(View.GONE);
                                // The price is formatted with two decimals, for example a
                                // top_price of 12.5 shows as "￥12.50".
                                holder.setText(R.id.cart_item_price, String.format("￥%.2f", listMapBean.top_price));
                                ((TextView) holder.getView(R.id.cart_price)).setVisibility(View.GONE);
                                holder.setText(R.id.cart_item_number, "" + listMapBean.num);
                                CheckBox box = (CheckBox) holder.getView(R.id.cart_item_check);
                                box.setChecked(listMapBean.isCheck);
                                // Storing the adapter position on the bean lets showNumDialogAct
                                // refresh exactly this row later through notifyItemChanged.
                                listMapBean.position = holder.getAdapterPosition();
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                WaitGoodListRespVO.ListBean cartItemBean = (WaitGoodListRespVO.ListBean) getData(position);
                                cartItemBean.position = position;
                                CheckBox cartItemCheck = (CheckBox) holder.getView(R.id.cart_item_check);
                                TextView cartItemNumber = (TextView) holder.getView(R.id.cart_item_number);

                                if (v.getId() == R.id.cart_item_check) {
                                    cartItemBean.isCheck = cartItemCheck.isChecked();
                                    updateAllPrice();
                                } else if (v.getId() == R.id.cart_item_less) {
                                    int number = cartItemBean.num;
                                    --number;
                                    // A quantity cannot drop below 1. With num at 1, the decrement
                                    // to 0 is refused with a toast and num stays 1.
                                    if (number <= 0) {
                                        showToast("受不了了，不能再少了");
                                        return;
                                    } else {
                                        cartItemBean.num = number;
                                        cartItemNumber.setText(cartItemBean.num + "");
                                        respUpcart(cartItemBean);
                                    }
                                } else if (v.getId() == R.id.cart_item_number) {
                                    showNumDialogAct(cartItemBean);
                                } else if (v.getId() == R.id.cart_item_plus) {
                                    int number = cartItemBean.num;
                                    ++number;
                                    // A quantity cannot exceed need_num. With need_num 3 and num
                                    // 3, the increment to 4 is refused and num stays 3.
                                    if (number > cartItemBean.need_num) {
                                        showToast("数量已达上限");
                                        return;
                                    } else {
                                        cartItemBean.num = number;
                                        cartItemNumber.setText(cartItemBean.num + "");
                                        respUpcart(cartItemBean);
                                    }
                                } else if (v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_name) {
                                    AppPageDispatch.beginGoodDetailActivity(SupportOrderFragment.this.getContext(),cartItemBean.good_id);
                                }
                            }
                        });
                // Only these child views send clicks to onItemClick. A view not listed here never
                // reaches any branch above.
                baseViewHolder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an 8dp gap below each row and no other margin.
                outRect.set(0, 0, 0, SupportOrderFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // The "reload" event calls the same method, so both go through the refresh action.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Emptying also clears the adapter data and hides the empty-state button. Setting it non-empty
     * only switches visibility and leaves the data untouched.
     */
    public void setCartEmpty(boolean isEmpty) {
        if (!isEmpty) {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike setCartEmpty, the logged-out state shows the empty-state button, which opens the
     * login snackbar.
     */
    public void setCartUnlogin(boolean isUnlogin) {
        if (isUnlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);

            tv_cart_empty_btn.setVisibility(View.VISIBLE);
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
     * Sets isCheck on every loaded row to checkAll, then redraws all rows so each checkbox
     * reflects the new value.
     */
    public void checkAllStatus(boolean checkAll) {
        float totalprice = 0.0f;
        int totalNumber = 0;
        float vipPrice = 0.0f;
        float totalPrice = 0.0f;
        float discount = 0.0f;
        float vipDiscountPrice = 0.0f;

        List<WaitGoodListRespVO.ListBean> dataLists = mBaseAdapter.getData();
        for (WaitGoodListRespVO.ListBean goodItem : dataLists) {
            goodItem.isCheck = checkAll;
            totalprice += goodItem.top_price * goodItem.num;
            totalNumber += goodItem.num;

            vipPrice += goodItem.top_price * goodItem.num;
            totalPrice = totalprice;
            discount = totalPrice - vipPrice;
            discount = totalPrice - vipPrice;

        }
        mBaseAdapter.notifyDataSetChanged();

    }

    public void updateAllPrice() {
        List<WaitGoodListRespVO.ListBean> dataLists = mBaseAdapter.getData();
    }

    /**
     * 提交订单动作
     */
    private void submitOrder() {
        List<WaitGoodListRespVO.ListBean> dataLists = mBaseAdapter.getData();
        // If no data has been set, nothing is submitted and no toast is shown.
        if (dataLists == null) {
            return;
        }
        List<WaitGoodListRespVO.ListBean> mOrderGoodLists = new ArrayList<>();
        for (WaitGoodListRespVO.ListBean itemDataModel : dataLists) {
            if (itemDataModel.isCheck) {
                mOrderGoodLists.add(itemDataModel);
            }
        }

        // If no row is checked, a toast is shown and no request is sent.
        if (mOrderGoodLists.size() == 0) {
            showToast("请选择数量的商品");
            return;
        }

        float moneyOrder = 0.f;
        JSONArray goods = new JSONArray();
        for (WaitGoodListRespVO.ListBean orderGoodItem : mOrderGoodLists) {
            // Sums price times quantity over the checked rows. For example, rows at 12.5×2 and
            // 3.0×1 give 28.0.
            moneyOrder = moneyOrder + orderGoodItem.top_price * orderGoodItem.num;

            // Each entry holds string values, for example num "2", goodId as text and proxyPrice
            // "12.5".
            Map<String, String> goodItem = Datas.paramsOf(
                    "num", "" + orderGoodItem.num,
                    "goodId", "" + orderGoodItem.good_id,
                    "proxyPrice", "" + orderGoodItem.top_price
            );
            goods.put(new JSONObject(goodItem));
        }
        // At this point at least one row was added, so goods_json is never null here.
        String goods_json = goods.length() == 0 ? null : goods.toString();

        appointer.support_goods(goods_json, moneyOrder);
    }

    public void showNumDialogAct(WaitGoodListRespVO.ListBean listBean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), listBean.num, listBean,
                new DialogGoodsNumActivity.GoodNumDialogListener() {
                    @Override
                    public void setGoodNum(int num, BaseModel model) {
                        // A quantity from the dialog above need_num is refused. Otherwise num is
                        // updated, the row at its stored position is redrawn, and the keyboard is
                        // hidden after 300 ms.
                        if (num > listBean.need_num) {
                            showToast("数量已达上限");
                        } else {
                            listBean.num = num;
                            mBaseAdapter.notifyItemChanged(listBean.position, listBean);
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideSoftKeyboard();
                                }
                            }, 300);
                        }
                    }
                });
    }

    public void respListData(WaitGoodListRespVO mRespOrderlistVo) {
        // endPage runs first on every response, including the null one from a failed request.
        mRefreshRecyclerView.endPage();
        // A null result clears the list, shows the empty layout and disables load-more.
        if (mRespOrderlistVo == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // If the result is present but its list is null, nothing changes after endPage.
        if (mRespOrderlistVo != null && mRespOrderlistVo.list != null) {
            setCartEmpty(false);
            for (WaitGoodListRespVO.ListBean listBean : mRespOrderlistVo.list) {
                // Every incoming row starts at quantity 1, whatever num the server sent.
                listBean.num = 1;
            }

            // On page 1 the rows replace the list, and an empty first page also shows the empty
            // layout. Later pages append their rows.
            if (mPage == 1) {
                if (mRespOrderlistVo.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(mRespOrderlistVo.list);
            } else {
                mBaseAdapter.addItems(mRespOrderlistVo.list);
            }

            // A page that is not exactly full ends paging. For example, 7 rows against a page size
            // of 10 calls showNoMore, while 10 rows offers the next page.
            if (mRespOrderlistVo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // After 300 ms, if select-all is still checked, the newly loaded rows are checked too.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cart_selectall.isChecked()) {
                        checkAllStatus(true);
                    }
                }
            }, 300);
        }
    }

    public void respSupportGoods(SupportGoodVO vo) {
        // create_time is passed to Date's constructor, which reads it as milliseconds since the
        // epoch. The date is then formatted for the payment bean.
        Date date = new Date(vo.map.create_time);
        // Opens the payment screen for the new restock order, using its orderId, its price and the
        // formatted creation date.
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPaySupplyOrderSupportBean(vo.map.orderId, vo.map.price, DateUtil.getDateYear5(date)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The history item opens the restock history screen, and super is still called for every
        // item.
        if (item.getItemId() == R.id.action_history) {
            AppPageDispatch.beginSupportOrderHistoryActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupportOrderFragment message) {
        // "reload" re-runs the refresh and "close" finishes the host activity. Any other type is
        // ignored.
        if (message.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (message.getType().equals("close")) {
            getBaseActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {
        } else if (message.getType().equals("logout")) {
        }
    }

    public void respUpcart(WaitGoodListRespVO.ListBean cartItemBean) {
        updateAllPrice();
    }

}

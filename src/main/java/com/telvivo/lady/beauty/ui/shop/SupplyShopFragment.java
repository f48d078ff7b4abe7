/*
 * Shows a restocking cart screen: one header row of pending back orders, followed by locally saved
 * cart items, with running totals and a checkout that creates a back order and opens payment. A
 * refresh first asks appointer for stock, then for either all waiting back orders or one order's
 * detail, chosen by mOrderId, and the respXxx callbacks rebuild the adapter data from those
 * answers. Cart items live in the adapter while the screen is open and are persisted through
 * AccountUtil on every add or delete, on destroy, and after a purchase. Item additions arrive as
 * EventBus events, so the fragment registers in onCreate and unregisters in onDestroy. Selection
 * flags on both cart items and header orders drive the totals and what gets submitted.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageOneAlertDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.bean.SupplyCartHeadVO;
import com.telvivo.lady.beauty.model.bean.SupplyOrderBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventSupplyShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.widget.ItemSupplyCartHeadview;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter data holds the header VO at index 0 and SupplyCartBean rows after it; most methods
 * separate the two by instanceof checks.
 */
public class SupplyShopFragment extends LadyBaseFragment {
    private SupplyShopAppointer appointer = new SupplyShopAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RelativeLayout cart_bottomlayout;
    private LinearLayout ll_total_price, ll_cart_empty;
    //下拉刷新
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Expected page length for respListData; a page of any other size ends paging.
     */
    private int mPageSize = 50;
    /**
     * Page number last passed to a refresh or load-more action; respListData uses 1 to decide
     * between replacing and appending rows.
     */
    private int mPage;
    private CheckBox cart_selectall;
    private TextView cart_total_price, cart_vip_price, tv_cart_empty_info, tv_cart_empty_btn, tv_submit;
    /**
     * Holds the proxy-price total of the current selection; submitOrder sends it as the order
     * amount, and it is reset to 0 whenever nothing is selected.
     */
    private double mPriceAll;//选中总价格
    private ItemSupplyCartHeadview mheadview;
    /**
     * Rebuilt by each back-order response and handed to the header row on bind; the price and
     * submit methods read its order list directly, so they rely on a load having built it.
     */
    public SupplyCartHeadVO mSupplyCartHeadVO;
    /**
     * Set once a back order is created, so onDestroy skips its full save and the filtered save
     * done at purchase time stands.
     */
    private boolean hasBuy;//是否下单了
    /**
     * 0 means load all waiting back orders; any other value loads only that order's detail.
     */
    private int mOrderId;//订单id
    /**
     * Maps good_id to current stock, filled by respStockList with non-zero entries only and passed
     * to each SupplyOrderBean through setLeftData.
     */
    private Map<Integer, Integer> mStockMap = new HashMap<>();

    public static SupplyShopFragment newInstance() {
        return new SupplyShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The id comes from the hosting activity's intent, with 0 as the default when the extra is
        // absent.
        mOrderId = getActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After a purchase the cart was already saved without the bought rows; saving the full
        // adapter list here would put them back.
        if (!hasBuy) {
            saveSupplyCartData();
        }
    }

    /**
     * Persists every SupplyCartBean row in adapter order, skipping the header; with null adapter
     * data nothing is written, so the stored list stays as it was.
     */
    public void saveSupplyCartData() {
        List<Object> data = mBaseAdapter.getData();
        if (data == null) return;
        List<SupplyCartBean> mList = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof SupplyCartBean) {
                mList.add((SupplyCartBean) o);
            }
        }
        AccountUtil.getInstance().setSupplyCartList(mList);
    }

    /**
     * Keeps only unselected rows when hasBuy is true, so that rows included in the purchase leave
     * the stored cart; it must run after hasBuy is set.
     */
    public void saveSupplyCartDataAfterBuy() {
        List<Object> data = mBaseAdapter.getData();
        if (data == null) return;
        List<SupplyCartBean> mList = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof SupplyCartBean) {
                SupplyCartBean temp = (SupplyCartBean) o;
                if (hasBuy && temp.isCheck) {//下单后选中的过滤掉
                } else {
                    mList.add(temp);
                }
            }
        }
        AccountUtil.getInstance().setSupplyCartList(mList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated fragment layout is passed as the ViewGroup argument to the base class call.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_supply_shop, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(view, R.id.tv_submit);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // A refresh always fetches stock first; respStockList then triggers the order request, so
        // the stock map is filled before orders use it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // 刷新操作
                mPage = page;
                appointer.stock_list(1, 300);
            }
        });
        // Load-more asks for orders directly, without refreshing stock or resetting the totals as
        // firstPage does.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // 加载更多操作
                mPage = page;
                if (mOrderId == 0) {
                    appointer.get_all_wait_back();
                } else {
                    appointer.good_order_detail(mOrderId);
                }
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Disabling the button for 2000 ms keeps repeated taps from sending several orders.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_submit.setEnabled(false);
                tv_submit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_submit.setEnabled(true);
                    }
                }, 2000);
                submitOrder();
            }
        });
        // Starts with the bottom bar visible and the empty panel hidden until a response decides
        // otherwise.
        setCartEmpty(false);

        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Fires on programmatic changes too, so firstPage setting it to false also clears every
        // selection.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        Views.find(view, R.id.img_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyBuyActivity(getBaseActivity());
            }
        });
    }

    /**
     * Builds an adapter over mixed Object rows: position 0 binds the back-order header, other
     * positions bind cart items with their click handling.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder;
                // Only position 0 has view type 0, because getItemViewType returns the position
                // itself.
                if (viewType == 0) {//排除第0个item的其他点击事件
                    viewHolder = new BaseViewHolder(LayoutInflater.from(SupplyShopFragment.this.getContext()).inflate(R.layout.item_supply_cart_headview, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object value) {
                            // Keeps the bound header so checkAllStatus can update its select-all
                            // display; it stays null until the header is first bound.
                            mheadview = (ItemSupplyCartHeadview) holder.itemView;
                            mheadview.setSupplyShop(SupplyShopFragment.this);
                            mheadview.setData(mSupplyCartHeadVO);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.cart_item_image);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(SupplyShopFragment.this.getContext()).inflate(R.layout.item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object value) {
                            SupplyCartBean itemData = (SupplyCartBean) value;
                            holder.setNetImage(R.id.cart_item_image, itemData.list_pic);
                            holder.setText(R.id.cart_item_name, itemData.good_name);
                            holder.setText(R.id.cart_item_price, String.format("￥%.2f", itemData.proxy_price));
                            holder.setText(R.id.cart_price, String.format("￥%.2f", itemData.good_price));
                            TextView cart_price = holder.getView(R.id.cart_price);
                            cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
                            holder.setText(R.id.cart_item_number, "" + itemData.num);
                            holder.getView(R.id.cart_no_num).setVisibility(View.GONE);
                            CheckBox checkBox = holder.getView(R.id.cart_item_check);
                            checkBox.setChecked(itemData.isCheck);
                            // Records the row's adapter position on the bean; later
                            // notifyItemChanged calls use this stored value.
                            itemData.position = holder.getAdapterPosition();
                            View cart_no_num = holder.getView(R.id.cart_no_num);
                            cart_no_num.setVisibility(View.GONE);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder baseViewHolder, View view, final int position) {
                            SupplyCartBean cartBean = (SupplyCartBean) getData(position);
                            cartBean.position = position;
                            CheckBox checkBox = (CheckBox) baseViewHolder.getView(R.id.cart_item_check);
                            TextView cart_item_number = (TextView) baseViewHolder.getView(R.id.cart_item_number);
                            if (view.getId() == R.id.cart_item_check) {
                                // The checkbox has already toggled when the click arrives, so its
                                // new state is copied into the bean before the totals are
                                // recomputed.
                                cartBean.isCheck = checkBox.isChecked();
                                updateAllPrice();
                            } else if (view.getId() == R.id.cart_item_delete) {
                                showDeleteDialog(position, cartBean);
                            } else if (view.getId() == R.id.cart_item_less) {
                                // The count never drops below 1: with num 1, the new value 0 shows
                                // the toast and leaves the row unchanged.
                                int num = cartBean.num - 1;
                                if (num <= 0) {
                                    showToast("受不了了，不能再少了");
                                    return;
                                }
                                cart_item_number.setText("" + num);
                                cartBean.num = num;
                                respUpcart(cartBean, false);
                            } else if (view.getId() == R.id.cart_item_number) {
                                showNumDialogAct(cartBean);
                            } else if (view.getId() == R.id.cart_item_plus) {
                                int num = cartBean.num + 1;
                                if (num > (cartBean.good_num > cartBean.com_num ? cartBean.good_num : cartBean.com_num)) {
                                }
                                cart_item_number.setText("" + num);
                                cartBean.num = num;
                                respUpcart(cartBean, false);
                            } else if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {//跳转商品详情
                                AppPageDispatch.beginGoodDetailActivity(SupplyShopFragment.this.getContext(), cartBean.good_id);
                            }
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                }
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every row, the header included.
                outRect.set(0, 0, 0, SupplyShopFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so only position 0
                // gets the header layout.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Picks the order request by mOrderId, then clears the selection and price labels so the new
     * data starts unselected.
     */
    private void firstPage() {
        if (mOrderId == 0) {
            appointer.get_all_wait_back();
        } else {
            appointer.good_order_detail(mOrderId);
        }

        if (cart_selectall != null)
            cart_selectall.setChecked(false);
        cart_total_price.setText("￥00.00");
        cart_vip_price.setText("￥00.00");
        mPriceAll = 0;
        tv_submit.setText("结算");
    }

    /**
     * Empty mode nulls the adapter data; the SupplyCartBean event handler then writes new items
     * straight to the stored list.
     */
    public void setCartEmpty(boolean empty) {
        if (empty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_info.setText("暂无补货订单");
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the not-logged-in panel with a button that opens the login prompt, and clears the rows
     * as the empty mode does.
     */
    public void setCartUnlogin(boolean unlogin) {
        if (unlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_info.setText("暂未登录，登录即可查看购物车商品");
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

    // 点击全选
    public void checkAllStatus(boolean isSelect) {
        // Reads the adapter data without a null check, so it relies on rows having been loaded.
        List<Object> data = mBaseAdapter.getData();
        List<SupplyCartBean> mList = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof SupplyCartBean) {
                mList.add((SupplyCartBean) o);
            }
        }

        if (mheadview != null)
            mheadview.setCheckAllOnlyShow(isSelect);
        // Sums every item whether or not it was selected before, since all are about to share the
        // new state; e.g. one item at good_price 10, proxy 8, num 2 and an order of 50 give 70 and
        // 66.
        float tmpPrice = 0, tmpVipPrice = 0;
        for (SupplyCartBean cartBean : mList) {
            cartBean.isCheck = isSelect;
            tmpPrice = (float) (tmpPrice + cartBean.good_price * cartBean.num);
            tmpVipPrice = (float) (tmpVipPrice + cartBean.proxy_price * cartBean.num);
        }
        for (SupplyOrderBean cartBean : mSupplyCartHeadVO.mSupplyOrderList) {
            cartBean.isCheck = isSelect;
            tmpPrice = (float) (tmpPrice + cartBean.total_money);
            // Order totals count the same in both sums, as orders carry one total_money and no
            // separate proxy price.
            tmpVipPrice = (float) (tmpVipPrice + cartBean.total_money);
        }
        // Starts at 1 so the header row is not rebound; the header's own display is updated
        // through mheadview.
        mBaseAdapter.notifyItemRangeChanged(1, data.size() - 1);
        if (isSelect) {
            cart_total_price.setText("￥" + F.getPriceFormat(tmpPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(tmpVipPrice));
            // The proxy total, not the list total, becomes the amount sent on checkout.
            mPriceAll = tmpVipPrice;
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            mPriceAll = 0;
            tv_submit.setText("结算");
        }
    }

    // 遍历item判断价格
    public void updateAllPrice() {
        // Recomputes both totals from the current selection of cart items and header orders;
        // called after any count, selection or deletion change.
        List<Object> data = mBaseAdapter.getData();
        List<SupplyCartBean> mList = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof SupplyCartBean) {
                mList.add((SupplyCartBean) o);
            }
        }
        int num = 0;
        float tmpPrice = 0, tmpVipPrice = 0;
        for (SupplyCartBean cartBean : mList) {
            if (cartBean.isCheck) {
                num++;
                tmpPrice = (float) (tmpPrice + cartBean.good_price * cartBean.num);
                tmpVipPrice = (float) (tmpVipPrice + cartBean.proxy_price * cartBean.num);
            }
        }
        for (SupplyOrderBean cartBean : mSupplyCartHeadVO.mSupplyOrderList) {
            if (cartBean.isCheck) {
                num++;
                tmpPrice = (float) (tmpPrice + cartBean.total_money);
                tmpVipPrice = (float) (tmpVipPrice + cartBean.total_money);
            }
        }
        // A count of zero covers both lists, so selecting only an order still shows its total.
        if (num == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            mPriceAll = 0;
            tv_submit.setText("结算");
        } else {
            cart_total_price.setText("￥" + F.getPriceFormat(tmpPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(tmpVipPrice));
            mPriceAll = tmpVipPrice;
        }
    }

    /**
     * Position and bean are captured when the delete icon is tapped; confirming passes that
     * position to respDelcart.
     */
    public void showDeleteDialog(final int position, final SupplyCartBean cartBean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = (TextView) Views.find(dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                    respDelcart(position);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    // 结算
    private void submitOrder() {
        // A checkout needs at least one selected back order; selected cart items are optional
        // extras sent alongside.
        List<Object> data = mBaseAdapter.getData();
        StringBuilder sb = new StringBuilder();
        int num = 0;
        if (mSupplyCartHeadVO == null) {
            showToast("请选择要补货的商品");
            return;
        }
        for (SupplyOrderBean cartBean : mSupplyCartHeadVO.mSupplyOrderList) {
            if (cartBean.isCheck) {
                num++;
                sb.append(cartBean.order_id + ",");
            }
        }
        if (num == 0) {
            showToast("请选择要补货的商品");
            return;
        }
        // Drops the trailing comma, e.g. orders 12 and 15 give "12,15".
        sb.deleteCharAt(sb.length() - 1);
        String orderIds = sb.toString();

        List<SupplyCartBean> mList = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof SupplyCartBean) {
                SupplyCartBean temp = (SupplyCartBean) o;
                if (temp.isCheck) {
                    mList.add(temp);
                }
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (SupplyCartBean temp : mList) {
            Map<String, String> mapParams = Datas.paramsOf(
                    "num", "" + temp.num,
                    "goodId", "" + temp.good_id,
                    "proxyPrice", String.format(Locale.US, "%.2f", temp.proxy_price)
            );
            JSONObject jsonObject = new JSONObject(mapParams);
            jsonArray.put(jsonObject);
        }
        // When no cart item is selected, null is sent rather than an empty JSON array.
        String list = jsonArray.length() == 0 ? null : jsonArray.toString();
        appointer.do_back_order(orderIds, list, mPriceAll);
    }

    /**
     * Opens the quantity dialog seeded with the current count; its callback writes the chosen
     * count, refreshes that row and the totals, then hides the keyboard after 300 ms.
     */
    public void showNumDialogAct(final SupplyCartBean cartBean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), cartBean.num, cartBean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel object) {
                if (num > (cartBean.good_num > cartBean.com_num ? cartBean.good_num : cartBean.com_num)) {
                }
                cartBean.num = num;
                mBaseAdapter.notifyItemChanged(cartBean.position);
                respUpcart(cartBean, false);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    /**
     * Handles a paged cart list: page 1 replaces the rows, later pages append them.
     */
    public void respListData(CartListVO list) {
        mRefreshRecyclerView.endPage();
        if (list == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // A response whose list is null only ends the current page and leaves the rows as they
        // were.
        if (list != null && list.list != null) {
            setCartEmpty(false);
            //更新数据
            if (mPage == 1) {
                if (list.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(list.list);
            } else {
                mBaseAdapter.addItems(list.list);
            }

            // A full page of 50 offers another page; e.g. 37 rows end paging.
            if (list.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
            // The delay lets the new rows be set first; if select-all is still checked then, the
            // new rows are selected too.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventSupplyShopFragment event) {
        // Reload goes through the swipe refresh, and so through the stock and order requests.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (event.getType().equals("SupplyCartBean")) {
            SupplyCartBean bean = (SupplyCartBean) event.getObject();
            // With no rows loaded, the item is merged into the stored cart without touching the
            // list on screen.
            if (mBaseAdapter.getData() == null) {
                List<SupplyCartBean> saved = new ArrayList<>();
                List<SupplyCartBean> stored = AccountUtil.getInstance().getSupplyCartList();
                if (stored != null) saved.addAll(stored);
                for (SupplyCartBean temp : saved) {
                    // A matching good_id raises the stored count by 1, whatever count the incoming
                    // bean carries.
                    if (temp.good_id == bean.good_id) {
                        temp.num = temp.num + 1;
                        AccountUtil.getInstance().setSupplyCartList(saved);
                        return;
                    }
                }
                saved.add(bean);
                AccountUtil.getInstance().setSupplyCartList(saved);
                return;
            }
            for (Object o : mBaseAdapter.getData()) {
                if (o instanceof SupplyCartBean) {
                    SupplyCartBean temp = (SupplyCartBean) o;
                    if (temp.good_id == bean.good_id) {
                        temp.num = temp.num + 1;
                        // Uses the position recorded when the row was last bound or clicked.
                        mBaseAdapter.notifyItemChanged(temp.position);
                        saveSupplyCartData();
                        return;
                    }
                }
            }
            // A good not yet in the cart is appended at the end and the cart is persisted at once.
            mBaseAdapter.addData(BaseAdapter.AddType.LASE, bean);
            saveSupplyCartData();
        }
    }

    /**
     * Refreshes one row with the bean as payload and recomputes the totals; isAddGood is not read.
     */
    public void respUpcart(SupplyCartBean bean, boolean isAddGood) {
        mBaseAdapter.notifyItemChanged(bean.position, bean);
        updateAllPrice();
    }

    public void respDelcart(int position) {
        // -1 stands for the whole cart and triggers a full reload instead of a single removal.
        if (position == -1) {//全部情况，删除成功后，重新设置
            mRefreshRecyclerView.showSwipeRefresh();
        } else {//删除全局和本地的数据
            mBaseAdapter.removeData(position);
            saveSupplyCartData();
            updateAllPrice();
        }
    }

    /**
     * A null answer is ignored, leaving the cart and screen as they were.
     */
    public void respDobackOrder(DobackOrderVO doback) {
        if (doback == null) return;
        // Must be set before saveSupplyCartDataAfterBuy, whose filter depends on it.
        hasBuy = true;
        String time = DateUtil.getCurrentDate2();
        // The payment request gets the new order id, its price with two decimals, and the current
        // time.
        PayTypeBean payTypeBean = PayTypeBean.getPaySupplyOrderBean(doback.map.orderId, String.format("%.2f", doback.map.price), time);
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), payTypeBean);
        saveSupplyCartDataAfterBuy();

        // Other screens are told to reload their order lists and payment state before this
        // activity closes.
        DispatchEventBusUtils.sendSupplyOrderListReload();
        DispatchEventBusUtils.sendSupplyOrderPay();
        getBaseActivity().finish();
    }

    /**
     * Lists each short good as its quoted name followed by its stock, taken as the larger of
     * goodNum and comNum, e.g. goodNum 3 and comNum 5 show 5.
     */
    public void showStoreNotFull(List<DobackOrderVO.ListBean> list_notfull) {
        StringBuilder msg = new StringBuilder();
        for (DobackOrderVO.ListBean bean : list_notfull) {
            msg.append("“").append(bean.goodName).append("” 当前库存：").append(bean.goodNum > bean.comNum ? bean.goodNum : bean.comNum).append("\n");
        }
        // Removes the newline after the last entry.
        msg.deleteCharAt(msg.length() - 1);
        String str = msg.toString();
        new XPopup.Builder(getContext()).hasShadowBg(true).asConfirm("库存不足", str, null).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_supply, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Switches from a single order to all waiting back orders, then reloads through the stock
        // request.
        if (item.getItemId() == R.id.action_supply) {
            mOrderId = 0;
            mRefreshRecyclerView.showSwipeRefresh();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the header from every waiting back order and puts the saved cart items after it; the
     * whole result is one page.
     */
    public void respBackOrderList(OrderListVO list) {
        mRefreshRecyclerView.endPage();
        // A null or empty list shows the empty panel, which also clears the rows.
        if (list == null || list.list == null || list.list.size() == 0) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        setCartEmpty(false);
        List<SupplyCartBean> mList = AccountUtil.getInstance().getSupplyCartList();
        mSupplyCartHeadVO = new SupplyCartHeadVO();
        mSupplyCartHeadVO.mSupplyOrderList.clear();
        for (OrderListVO.ListBean bean : list.list) {
            SupplyOrderBean temp = new SupplyOrderBean();
            temp.order_code = bean.order_code;
            temp.order_id = bean.id;
            temp.subList = bean.sub;
            temp.total_money = DateUtil.isDouble(bean.total_money);
            // Relies on mStockMap from the stock response that came before this order request.
            temp.setLeftData(mStockMap);
            mSupplyCartHeadVO.mSupplyOrderList.add(temp);
        }
        List<Object> data = new ArrayList<>();
        data.add(mSupplyCartHeadVO);
        if (mList != null) {
            data.addAll(mList);
        }
        mBaseAdapter.setData(data);
        // Everything arrives in a single response, so paging ends here.
        mRefreshRecyclerView.showNoMore();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                }
            }
        }, 300);
    }

    /**
     * Same layout as respBackOrderList, but the header holds only the one order from list.map.
     */
    public void respGoodOrderDetail(OrderDetailVO list) {
        mRefreshRecyclerView.endPage();
        if (list == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        setCartEmpty(false);
        List<SupplyCartBean> mList = AccountUtil.getInstance().getSupplyCartList();
        mSupplyCartHeadVO = new SupplyCartHeadVO();
        mSupplyCartHeadVO.mSupplyOrderList.clear();
        SupplyOrderBean temp = new SupplyOrderBean();
        temp.order_code = list.map.order_code;
        temp.order_id = list.map.id;
        temp.subList = list.map.sub;
        temp.total_money = DateUtil.isDouble(list.map.total_money);
        temp.setLeftData(mStockMap);
        mSupplyCartHeadVO.mSupplyOrderList.add(temp);
        List<Object> data = new ArrayList<>();
        data.add(mSupplyCartHeadVO);
        if (mList != null) {
            data.addAll(mList);
        }
        mBaseAdapter.setData(data);
        mRefreshRecyclerView.showNoMore();
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                }
            }
        }, 300);
    }

    /**
     * With a null response, the stock map is kept as it is and firstPage is still called.
     */
    public void respStockList(StockListVO list) {
        if (list != null && list.list != null) {
            mStockMap.clear();
            // Goods with zero stock are left out, so they have no entry in the map.
            for (StockListVO.ListBean bean : list.list) {
                if (bean.good_num == 0) continue;
                mStockMap.put(bean.good_id, bean.good_num);
            }
        }
        firstPage();//获取一批数据
    }

    /**
     * Shows a one-button message; any dismissal, not only the OK button, finishes the hosting
     * activity.
     */
    public void showAlertDialogWithFinish(final String msg) {
        MessageOneAlertDialog dialog = new MessageOneAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = (TextView) Views.find(dialog, R.id.tv_title);
                tv_title.setText(msg);
                Button ok_btn = Views.find(dialog, R.id.ok_btn);
                ok_btn.setText("确定");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getBaseActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
}

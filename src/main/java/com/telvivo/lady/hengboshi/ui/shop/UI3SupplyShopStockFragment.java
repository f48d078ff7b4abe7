/*
 * Builds a restock cart from pending back orders and submits it as a restock order.
 * respBackOrderList collects the chosen order ids into mIds and sums the ordered quantities per
 * good into mSupplyMap, then requests the stock list. respListData merges that map into the stock
 * rows and presets each row's quantity to its shortfall against current stock. The user adjusts
 * quantities while mAllPrice keeps a running total. submitOrder either sends a free restock or
 * builds goodInfo and calls do_back_order, and respDobackOrder opens payment and closes the
 * screen.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.GoodStockListVO;
import com.telvivo.lady.beauty.model.bean.GoodStockVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderSubVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventUmengPushMessage;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.GoodStockLimitPopup;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class UI3SupplyShopStockFragment extends LadyBaseFragment {

    /**
     * Every request of this screen goes through this helper, which receives the fragment itself.
     */
    private UI3SupplyShopStockAppointer appointer = new UI3SupplyShopStockAppointer(this);

    public static UI3SupplyShopStockFragment newInstance() {
        return new UI3SupplyShopStockFragment();
    }

    /**
     * Page number last handed in by the refresh or load-more action.
     */
    private int mPage;
    private int mPageSize = 10;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Keyed by good id. In all-orders mode the quantities of one good from several orders are
     * summed into the first OrderSubVO seen for it, so that object's num is changed in place.
     * Cleared and rebuilt on each back-order response.
     */
    private Map<Integer, OrderSubVO> mSupplyMap = new HashMap<>();
    /**
     * Cart total. It is recomputed from scratch in respListData, then moved by signed deltas in
     * setOffPrice on every quantity change, and sent as the order total.
     */
    private double mAllPrice;
    private TextView tv_all_price;
    private LinearLayout ll_empty;
    /**
     * Either the single order id or a comma-joined list of ids. While it is null or empty,
     * submitOrder does nothing.
     */
    private String mIds;
    /**
     * Taken from the "key_id" extra. 0 selects every pending order; any other value selects only
     * the order with that id.
     */
    private int mOrderId;
    /**
     * Taken from the "hasFree" extra, defaulting to 2. It is passed with each list request, and
     * the value 3 switches submitOrder to the free restock call.
     */
    private int hasFree;
    /**
     * The same list object the adapter shows after filtering; respLimitList looks goods up in it
     * by id.
     */
    private List<GoodStockVO> mGoodStockList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        mOrderId = getActivity().getIntent().getIntExtra("key_id", 0);
        hasFree = getActivity().getIntent().getIntExtra("hasFree", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supply_shop_stock, container, false);
        // The inflated layout is passed to the base class in place of the container.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more both run the same request and only store the page. After
        // respListData the list is marked as having no more pages and pull-to-refresh is disabled,
        // so only one load takes effect.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(hasFree);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.get_all_wait_back(hasFree);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Views.find(view, R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    submitOrder();
                } catch (Exception e) {
                }
            }
        });

        tv_all_price = Views.find(view, R.id.tv_all_price);
        ll_empty = Views.find(view, R.id.ll_empty);

        // The empty view stays visible until a response says there are rows.
        setCartEmpty(true);

    }


    /**
     * Rows are GoodStockVO items with minus, number and plus controls. Changes update the row text
     * and the total directly instead of reloading the list.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(
                        LayoutInflater.from(UI3SupplyShopStockFragment.this.getContext()).inflate(R.layout.item_supply_shop_stock_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                GoodStockVO bean = (GoodStockVO) item;
                                holder.setNetImage(R.id.img_cart_image, bean.list_pic);
                                holder.setText(R.id.tv_cart_name, bean.good_name);
                                holder.setText(R.id.tv_num, "当前库存：" + bean.good_num);
                                holder.setText(R.id.tv_cart_price, String.format("￥%.2f", bean.proxy_price));
                                // The marker shows only for goods that come from a back order
                                // (supply_num > 0); INVISIBLE keeps its space in the row.
                                holder.getView(R.id.tv_store_record).setVisibility(
                                        bean.supply_num > 0 ? View.VISIBLE : View.INVISIBLE);
                                holder.setText(R.id.tv_cart_number, "" + bean.num);
                                // The logo shows when ActKillGoodUtil.hasKillActGoodBuy reports
                                // true for this good's id.
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(bean.id) ?
                                        View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                GoodStockVO bean = (GoodStockVO) getData(position);
                                if (view.getId() == R.id.tv_cart_less) {
                                    // The floor is supply_num. Example: supply_num 3 and num 3
                                    // give newNum 2, which is below 3, so a toast appears and
                                    // nothing changes. With supply_num 0 the floor is 0, so num
                                    // never goes negative.
                                    int newNum = bean.num - 1;
                                    if (newNum < bean.supply_num) {
                                        showToast(bean.supply_num > 0 ? "补货数量不能少于" + bean.supply_num : "数量不能再少了");
                                        return;
                                    }
                                    bean.num = newNum;
                                    holder.setText(R.id.tv_cart_number, "" + bean.num);
                                    // Takes one unit price off the total.
                                    setOffPrice(0 - bean.proxy_price);
                                } else if (view.getId() == R.id.tv_cart_number) {
                                    showNumDialogAct(position, bean);
                                } else if (view.getId() == R.id.tv_cart_plus) {
                                    // There is no upper bound here; purchase limits are checked
                                    // only at submit.
                                    bean.num = bean.num + 1;
                                    holder.setText(R.id.tv_cart_number, "" + bean.num);
                                    setOffPrice(bean.proxy_price);
                                }
                            }
                        });
                // Only these three child ids reach onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.tv_cart_less, R.id.tv_cart_number, R.id.tv_cart_plus);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 1px bottom offset, which acts as a divider.
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int gap = UI3SupplyShopStockFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);
                if (position == 0)
                    outRect.set(0, 0, 0, 1);
                else {
                    outRect.set(0, 0, 0, 1);
                }
            }

        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * offPrice is a signed delta. Example: a total of 30.00, then minus on a 12.50 item, gives
     * 17.50.
     */
    public void setOffPrice(double offPrice) {
        mAllPrice += offPrice;
        tv_all_price.setText(String.format("￥%.2f", mAllPrice));
    }

    /**
     * A field rather than a local, because the deferred click listener in submitOrder reads it
     * after the method returns. It is reset at the start of each paid submit.
     */
    double supplyPrice = 0;

    private void submitOrder() {
        if (TextUtils.isEmpty(mIds)) {
            return;
        }

        // The free path sends only the order ids. On a response it asks the order list to reload
        // and closes the screen.
        if (hasFree == 3) { //免费补
            appointer.free_back_order(mIds, new OnResponseCallback() {
                @Override
                public void onResponse(Object... params) {
                    DispatchEventBusUtils.sendSupplyOrderListReload();
                    getBaseActivity().finish();
                }
            });
            return;
        }

        supplyPrice = 0;

        List<GoodStockVO> datas = mBaseAdapter.getData();
        List<GoodStockVO> hasLimitBuy = new ArrayList<>();
        List<GoodVo> buyGoods = new ArrayList<>();
        JSONArray array = new JSONArray();
        for (GoodStockVO bean : datas) {
            // supplyPrice adds proxy_price × supply_num over the back-ordered part only. Example:
            // 3 back-ordered at 10.00 adds 30.00 even when num is 5.
            if (bean.supply_num > 0) {
                supplyPrice += (bean.proxy_price * bean.supply_num);
            }
            if (bean.num <= 0)
                continue;

            // A limit of -1 means none. A row whose quantity is below its limit is collected, and
            // any collected row blocks the whole submit after the loop.
            int limitBuy = bean.getBuyLimit();
            if (limitBuy != -1 && bean.num < limitBuy) {
                hasLimitBuy.add(bean);
            }
            // buyGoods carries the full quantity and is only used for the ActKillGoodUtil check.
            GoodVo goodVo = new GoodVo();
            goodVo.id = bean.id;
            goodVo.num = bean.num;
            goodVo.proxy_price = bean.proxy_price + "";
            goodVo.good_name = bean.good_name;
            buyGoods.add(goodVo);

            // goodInfo carries only the quantity beyond the back-ordered part. Example: num 5 with
            // supply_num 3 sends 2; num 3 with supply_num 3 gives 0 and is skipped; num 4 with
            // supply_num 0 sends 4.
            int num = bean.num - bean.supply_num;
            if (bean.supply_num > 0) {
                num = bean.num - bean.supply_num;
            } else {
                num = bean.num;
            }
            if (num <= 0) {
                continue;
            }
            // Locale.US keeps a '.' decimal separator whatever the device locale is.
            Map<String, String> params = Datas.paramsOf("num", num + "", "goodId", bean.id + "", "proxyPrice", String.format(Locale.US, "%.2f", bean.proxy_price), "specialType", bean.special_type + "");
            array.put(new JSONObject(params));

        }
        // null when no row adds anything beyond its back-ordered quantity.
        String goodInfo = array.length() == 0 ? null : array.toString();

        if (hasLimitBuy.size() > 0) {
            showLimitBuyPopup(hasLimitBuy);
            return;
        }

        // With no such good bought, or when fitKillActGoods returns false, the order goes out at
        // once. Otherwise it is sent only from the listener passed to fitKillActGoods.
        ActKillGoodUtil actKillGoodUtil = new ActKillGoodUtil();
        boolean hasKillAct = ActKillGoodUtil.hasKillActGoodBuy();
        if (!hasKillAct || !actKillGoodUtil.fitKillActGoods(getBaseActivity(), buyGoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.do_back_order(mIds, goodInfo, supplyPrice, mAllPrice);
            }
        })) {
            appointer.do_back_order(mIds, goodInfo, supplyPrice, mAllPrice);
        }
    }


    /**
     * The dialog activity returns the new quantity. The same floor as the minus button applies.
     * The total moves by the difference, e.g. 2 to 5 at 10.00 adds 30.00.
     */
    public void showNumDialogAct(int posi, GoodStockVO bean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int newNum, BaseModel value) {
                if (newNum < bean.supply_num) {
                    showToast(bean.supply_num > 0 ? "补货数量不能少于" + bean.supply_num : "数量不能再少了");
                    return;
                }
                int offNum = newNum - bean.num;
                setOffPrice(offNum * bean.proxy_price);
                try {
                    bean.num = newNum;
                    mBaseAdapter.notifyItemChanged(posi);
                } catch (Exception e) {
                }

                // Hides the soft keyboard 300 ms later so it is gone before the next UI step.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300); //UI操作前 软键盘消失
            }
        });
    }

    public void respListData(GoodStockListVO bean) {
        // Called first so loading stops even when the response is empty.
        mRefreshRecyclerView.endPage();
        if (bean == null || bean.list == null) {
            setCartEmpty(true);
            return;
        }

        if (bean.list.size() == 0) {
            setCartEmpty(true);
        } else {
            setCartEmpty(false);
        }
        List<GoodStockVO> size = bean.list;

        mGoodStockList = size;

        //单一角色 去除 special_type 为 1 的商品
        if (F.isSingleRole(AccountUtil.getInstance().getUserInfoHeng().roleType)) {
            // Removal happens on the received list itself, so mGoodStockList and the adapter both
            // see the filtered list.
            Iterator<GoodStockVO> iterator = size.iterator();
            while (iterator.hasNext()) {
                GoodStockVO next = iterator.next();
                if (next.special_type == 1) {
                    iterator.remove();
                }
            }
        }

        // supply_num is the summed ordered quantity minus current stock, clamped at 0. Example:
        // ordered 10 with stock 4 gives 6; with stock 12 it gives 0. num is preset to it. Goods
        // absent from mSupplyMap keep the num they arrived with, and that num still counts toward
        // the total.
        mAllPrice = 0;
        for (GoodStockVO stock : size) {
            int goodId = stock.id;
            if (mSupplyMap.containsKey(goodId)) {
                int supply_num = mSupplyMap.get(goodId).num - stock.good_num;
                if (supply_num < 0)
                    supply_num = 0;
                stock.supply_num = supply_num;
                stock.num = supply_num;
            }
            mAllPrice += stock.num * stock.proxy_price;
        }
        tv_all_price.setText(String.format("￥%.2f", mAllPrice));

        // Sorts descending by supply_num, so back-ordered goods come first.
        Collections.sort(size, new Comparator<GoodStockVO>() {
            @Override
            public int compare(GoodStockVO o1, GoodStockVO o2) {
                return o2.supply_num - o1.supply_num;
            }
        });

        mBaseAdapter.setData(size);
        // The whole list arrives in one page, so paging and pull-to-refresh are turned off.
        mRefreshRecyclerView.showNoMore();
        mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(false);
    }

    public void respBackOrderList(OrderListVO o) {
        // With no orders, paging is closed and the empty view is shown without requesting stock.
        if (o == null || o.list == null || o.list.size() == 0) {
            mRefreshRecyclerView.endPage();
            mRefreshRecyclerView.showNoMore();
            setCartEmpty(true);
            return;
        }

        setCartEmpty(false);

        mSupplyMap.clear();
        mIds = null;

        // Single-order mode copies only that order's items. If no order has the id, mIds stays
        // null and the empty view is shown.
        if (mOrderId != 0) {
            for (OrderListVO.ListBean bean : o.list) {
                if (mOrderId == bean.id) {
                    mIds = mOrderId + "";
                    for (OrderSubVO orderSubVO : bean.sub) {
                        int goodId = orderSubVO.good_id;
                        mSupplyMap.put(goodId, orderSubVO);
                    }
                    break;
                }
            }
        } else {
            // Example: good 7 with num 2 in order 12 and num 3 in order 15 gives mIds "12,15" and
            // a summed num of 5 for good 7.
            StringBuilder builder = new StringBuilder();
            for (OrderListVO.ListBean bean : o.list) {
                builder.append(bean.id + ",");
                for (OrderSubVO orderSubVO : bean.sub) {
                    int goodId = orderSubVO.good_id;
                    if (mSupplyMap.containsKey(goodId)) {
                        OrderSubVO exist = mSupplyMap.get(goodId);
                        exist.num += orderSubVO.num;
                    } else {
                        mSupplyMap.put(goodId, orderSubVO);
                    }
                }
            }
            // The early return above guarantees at least one order, so a trailing comma exists to
            // drop.
            builder.deleteCharAt(builder.length() - 1);
            mIds = builder.toString();
        }


        if (TextUtils.isEmpty(mIds)) {
            setCartEmpty(true);
            mRefreshRecyclerView.endPage();
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // The stock list is requested only after mSupplyMap is ready, because respListData reads
        // it.
        appointer.good_stock_list();
    }

    public void setCartEmpty(boolean empty) {
        if (empty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Opens payment with the returned order id, the price at two decimals and the current date.
     * After 1.5 s it sends list-reload and order-pay events and closes the screen.
     */
    public void respDobackOrder(DobackOrderVO dobackOrderVO) {
        if (dobackOrderVO == null) {
            return;
        }

        String currentDate = DateUtil.getCurrentDate2();
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPaySupplyOrderBean(dobackOrderVO.map.orderId, String.format("%.2f", dobackOrderVO.map.price), currentDate));
        ll_empty.postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatchEventBusUtils.sendSupplyOrderListReload();
                DispatchEventBusUtils.sendSupplyOrderPay();
                getBaseActivity().finish();
            }
        }, 1500);
    }

    /**
     * One line per good, showing the larger of goodNum and comNum. The list must not be empty,
     * because deleteCharAt on an empty builder throws StringIndexOutOfBoundsException.
     */
    public void showStoreNotFull(List<DobackOrderVO.ListBean> list) {
        StringBuilder builder = new StringBuilder();
        for (DobackOrderVO.ListBean bean : list) {
            builder.append("“" + bean.goodName + "” 当前库存：" + (bean.goodNum > bean.comNum ? bean.goodNum : bean.comNum));
            builder.append("\n");
        }
        builder.deleteCharAt(builder.length() - 1);
        String msg = builder.toString();
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asConfirm("库存不足", msg, null).show();
    }

    public void showLimitBuyPopup(List<GoodStockVO> hasLimitBuy) {
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), hasLimitBuy)).show();
    }

    /**
     * The text is set in onShow, when the dialog's views exist. Any dismissal closes the host
     * activity.
     */
    public void showAlertDialogWithFinish(final String msg) {

        MessageOneAlertDialog dialog = new MessageOneAlertDialog();

        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog dia = (Dialog) dialog;
                TextView textView = Views.find(dia, R.id.tv_title);
                textView.setText(msg);
                Button button = Views.find(dia, R.id.ok_btn);
                button.setText("确定");
            }
        });

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                switch (view.getId()) {
                    case R.id.ok_btn:
                        break;
                }
            }
        });

        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getBaseActivity().finish();
            }
        });

        dialog.show(getChildFragmentManager(), null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)  //注册事件
    public void onEventBusListener(EventUmengPushMessage event) {
        String type = event.getType();
        if (type.equals("reload")) {

        }
    }

    /**
     * Builds popup rows from server-side limits. Each row copies name, price and picture from the
     * matching cart good and puts limitNum into all four limit fields. Ids not in the cart are
     * skipped, and no popup appears when none match.
     */
    public void respLimitList(List<DobackOrderVO.LimitBean> list) {
        if (mGoodStockList == null) {
            return;
        }
        Map<Integer, GoodStockVO> goodMap = new HashMap<>();
        for (GoodStockVO bean : mGoodStockList) {
            goodMap.put(bean.id, bean);
        }
        List<GoodStockVO> hasLimitBuy = new ArrayList<>();
        for (DobackOrderVO.LimitBean bean : list) {
            GoodStockVO exist = goodMap.get(bean.goodId);
            if (exist == null) {
                continue;
            }
            GoodStockVO goodBuy = new GoodStockVO();
            goodBuy.good_name = exist.good_name;
            goodBuy.proxy_price = exist.proxy_price;
            goodBuy.list_pic = exist.list_pic;
            if (exist != null) {
                goodBuy.limit_buy_num = bean.limitNum;
                goodBuy.city_buy_num = bean.limitNum;
                goodBuy.province_buy_num = bean.limitNum;
                goodBuy.ceo_buy_num = bean.limitNum;
            }
            hasLimitBuy.add(goodBuy);
        }
        if (hasLimitBuy.size() > 0) {
            showLimitBuyPopup(hasLimitBuy);
        }
    }
}

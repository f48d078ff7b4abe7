/*
 * Shows a list of goods to restock, lets the user change each quantity, and submits a restock
 * order. respBackOrderList receives the pending orders. It folds their sub-items into mSupplyMap
 * by good id and sets mIds to one order id or to a comma-joined list of all ids, then asks the
 * appointer for the stock list. respListData sets each listed good's required quantity from that
 * map and totals mAllPrice. Plus and minus taps and the number dialog change num and shift the
 * total through setOffPrice, and submitOrder sends mIds with every good whose quantity goes beyond
 * what is required.
 */
package com.telvivo.lady.beauty.ui.shop;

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

/**
 * 购物车页面
 */
public class SupplyShopStockFragment extends LadyBaseFragment {

    private LinearLayout ll_empty;//占位图
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private SupplyShopStockAppointer appointer = new SupplyShopStockAppointer(this);
    private RecyclerView mRecyclerView;
    private TextView tv_all_price;//底部营业额
    /**
     * Running total of num * proxy_price over the listed goods. respListData rebuilds it from
     * scratch, and setOffPrice then adjusts it by deltas.
     */
    private double mAllPrice;
    private int mPage;
    private int mPageSize = 10;
    /**
     * Order ids to submit. It stays null until respBackOrderList finds orders, and submitOrder
     * does nothing while it is empty.
     */
    private String mIds;

    //从上一个页面带过来需要一键补货的订单id
    private int mOrderId;
    /**
     * Keyed by good id. The first sub-item seen for a good is stored here, and its num is raised
     * in place by later sub-items of the same good, so it holds the total ordered quantity.
     */
    private Map<Integer, OrderSubVO> mSupplyMap = new HashMap<>();
    /**
     * The same list object that respListData filtered and sorted, kept so respLimitList can look
     * goods up by id.
     */
    private List<GoodStockVO> mGoodStockList;
    /**
     * Read from the intent with a default of 2 and passed to every list request. The value 3 sends
     * submitOrder down its separate branch.
     */
    private int hasFree;

    public static SupplyShopStockFragment newInstance() {
        return new SupplyShopStockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the fragment.
        EventBus.getDefault().register(this);
        // A missing key_id gives 0, and respBackOrderList takes 0 to mean that all pending orders
        // are combined.
        mOrderId = getActivity().getIntent().getIntExtra("key_id", 0);
        hasFree = getActivity().getIntent().getIntExtra("hasFree", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent_view = (ViewGroup) inflater.inflate(R.layout.fragment_supply_shop_stock, container, false);
        return super.onCreateView(inflater, parent_view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both issue the same full request; respListData then shows "no
        // more" and disables pull-to-refresh, so the list is loaded once.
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
        View confirm_btn = Views.find(view, R.id.btn_add);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    submitOrder();
                } catch (Exception e) {

                }
            }
        });
        tv_all_price = Views.find(view, R.id.tv_all_price);
        ll_empty = Views.find(view, R.id.ll_empty);
        // The placeholder shows from the start and is hidden only when a response carries data.
        setCartEmpty(true);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_supply_shop_stock_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object obj) {
                                GoodStockVO vo = (GoodStockVO) obj;
                                holder.setNetImage(R.id.img_cart_image, vo.list_pic);
                                holder.setText(R.id.tv_cart_name, vo.good_name);
                                holder.setText(R.id.tv_num, "当前库存：" + vo.good_num);
                                holder.setText(R.id.tv_cart_price, String.format("￥%.2f", vo.proxy_price));
                                // INVISIBLE rather than GONE keeps the row layout the same whether
                                // or not the good has a required quantity.
                                holder.getView(R.id.tv_store_record).setVisibility(vo.supply_num > 0 ? View.VISIBLE : View.INVISIBLE);
                                holder.setText(R.id.tv_cart_number, "" + vo.num);
                                holder.getView(R.id.img_killact_logo).
                                        setVisibility(ActKillGoodUtil.hasKillActGoodBuy(vo.id) ? View.VISIBLE : View.GONE);
                                // Plus and minus stay disabled for roleType 5.2f, and the number
                                // dialog is blocked for the same role in onItemClick.
                                if (AccountUtil.getInstance().getUserInfo().roleType == 5.2f) {
                                    holder.getView(R.id.tv_cart_plus).setEnabled(false);
                                    holder.getView(R.id.tv_cart_less).setEnabled(false);
                                } else {
                                    holder.getView(R.id.tv_cart_plus).setEnabled(true);
                                    holder.getView(R.id.tv_cart_less).setEnabled(true);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View childView, int childLayoutPosition) {
                                GoodStockVO specificationsBean = (GoodStockVO) getData(childLayoutPosition);
                                if (childView.getId() == R.id.tv_cart_less) {
                                    // The floor is supply_num. For example, with supply_num 3 and
                                    // num 3, _num 2 is below 3, so the toast shows and nothing
                                    // changes; with supply_num 0 the floor is 0.
                                    int _num = specificationsBean.num - 1;
                                    if (_num < specificationsBean.supply_num) {
                                        showToast(specificationsBean.supply_num > 0 ? "补货数量不能少于" + specificationsBean.supply_num : "数量不能再少了");
                                        return;
                                    }
                                    specificationsBean.num = _num;
                                    holder.setText(R.id.tv_cart_number, "" + specificationsBean.num);
                                    // The total moves by one unit price per tap instead of being
                                    // recomputed, e.g. 50.00 minus 12.50 gives 37.50.
                                    setOffPrice(0 - specificationsBean.proxy_price);
                                } else if (childView.getId() == R.id.tv_cart_number) {
                                    if (AccountUtil.getInstance().getUserInfo().roleType != 5.2f) {
                                        showNumDialogAct(childLayoutPosition, specificationsBean);
                                    }
                                } else if (childView.getId() == R.id.tv_cart_plus) {
                                    // Plus has no upper bound here; purchase limits are checked
                                    // only when submitting.
                                    specificationsBean.num = specificationsBean.num + 1;
                                    holder.setText(R.id.tv_cart_number, "" + specificationsBean.num);
                                    setOffPrice(specificationsBean.proxy_price);
                                }
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_cart_less, R.id.tv_cart_number, R.id.tv_cart_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int pos = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int bottom = SupplyShopStockFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Every item gets only a 1-pixel bottom offset as a gap between rows.
                outRect.set(0, 0, 0, 1);
            }
        };
    }

    /**
     * 最开始的数据
     */
    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 相加相减价格
     */
    public void setOffPrice(double price) {
        // The double total builds up deltas, and only the display is rounded to two decimals.
        mAllPrice = mAllPrice + price;
        tv_all_price.setText(String.format("￥%.2f", mAllPrice));
    }

    /**
     * Reset and summed on each submit. It is a field so that the deferred do_back_order call in
     * the activity-goods listener reads the value computed in this run.
     */
    double supplyPrice = 0.00;

    private void submitOrder() {
        // Nothing can be submitted until respBackOrderList has set order ids.
        if (TextUtils.isEmpty(mIds)) return;

        //代表当次为免费补货
        if (hasFree == 3) {
            // On this branch only the order ids are sent and edited quantities are ignored; on
            // success the order list is told to reload and the activity closes.
            appointer.free_back_order(mIds, new OnResponseCallback() {
                @Override
                public void onResponse(Object... obj) {
                    //重新获取量一个列表的数据
                    DispatchEventBusUtils.sendSupplyOrderListReload();
                    getBaseActivity().finish();
                }
            });
            return;
        }

        supplyPrice = 0D;
        List<GoodStockVO> datas = mBaseAdapter.getData();
        List<GoodStockVO> limitlist = new ArrayList<>();//超过限制的购买列表
        List<GoodVo> actlist = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        for (GoodStockVO specificationsBean : datas) {
            //补货价格计算
            if (specificationsBean.supply_num > 0)
                supplyPrice = supplyPrice + specificationsBean.supply_num * specificationsBean.proxy_price;

            //购买数量大于0时
            if (specificationsBean.num > 0) {
                //限购
                int t = specificationsBean.getBuyLimit();
                // A good is collected when getBuyLimit is not -1 and num is below it. Any
                // collected good stops the submit below and shows the limit popup instead.
                if (t != -1 && specificationsBean.num < t) {
                    limitlist.add(specificationsBean);
                }

                //活动商品
                GoodVo goodVo = new GoodVo();
                goodVo.id = specificationsBean.id;
                goodVo.num = specificationsBean.num;
                goodVo.proxy_price = specificationsBean.proxy_price + "";
                goodVo.good_name = specificationsBean.good_name;
                actlist.add(goodVo);

                //新补货订单
                int num2 = specificationsBean.num;
                if (specificationsBean.supply_num > 0) {
                    num2 = specificationsBean.num - specificationsBean.supply_num;
                }

                //补货订单大于零
                if (num2 > 0) {
                    Map<String, String> urlParams = Datas.paramsOf("num", num2 + "",
                            "goodId", specificationsBean.id + "",
                            "proxyPrice", String.format(Locale.US, "%.2f", specificationsBean.proxy_price),
                            "specialType", "" + specificationsBean.special_type);
                    JSONObject jsonObject = new JSONObject(urlParams);
                    jsonArray.put(jsonObject);
                }
            }
        }
        // goods is null when no good has an excess, and the orders are still submitted by id.
        String goods = jsonArray.length() == 0 ? null : jsonArray.toString();

        if (limitlist.size() > 0) {//当前商品存在限购
            showLimitBuyPopup(limitlist);
            return;
        }

        ActKillGoodUtil actKillGoodUtil = new ActKillGoodUtil();
        if (ActKillGoodUtil.hasKillActGoodBuy()) {
            // If fitKillActGoods returns true, submitting waits for its listener; otherwise
            // control falls through to the direct call below.
            if (actKillGoodUtil.fitKillActGoods(getBaseActivity(), actlist, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appointer.do_back_order(mIds, goods, supplyPrice, mAllPrice);
                }
            }))
                return;
        }
        appointer.do_back_order(mIds, goods, supplyPrice, mAllPrice);
    }

    public void showNumDialogAct(int position, GoodStockVO vo) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), vo.num, vo, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int splitNum, BaseModel bean) {
                // Uses the same floor as the minus button, so a typed quantity can't go below the
                // required restock amount.
                if (splitNum < vo.supply_num) {
                    showToast(vo.supply_num > 0 ? "补货数量不能少于" + vo.supply_num : "数量不能再少了");
                    return;
                }
                // The delta is taken from the old num before vo.num is overwritten. For example,
                // going from 2 to 5 at 10.00 adds 30.00.
                int interval = splitNum - vo.num;
                double offset = interval * vo.proxy_price;
                setOffPrice(offset);
                try {
                    vo.num = splitNum;
                    mBaseAdapter.notifyItemChanged(position);
                } catch (Exception e) {

                }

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
     * 设置数据
     */
    public void respListData(GoodStockListVO vo) {
        // The paging state ends first so the refresh indicator stops even when the response is
        // empty.
        mRefreshRecyclerView.endPage();
        // A null list returns and leaves the adapter's data as it was, while an empty list
        // continues and sets an empty adapter.
        if (vo == null || vo.list == null) {
            setCartEmpty(true);
            return;
        } else {
            if (vo.list.size() == 0) {
                setCartEmpty(true);
            } else {
                setCartEmpty(false);
            }
        }

        List<GoodStockVO> list = vo.list;
        // The same object is stored, so the special_type removal below applies to mGoodStockList
        // too.
        mGoodStockList = list;

        //单一身份时移除特殊商品
        boolean isSingle = F.isSingleRole(AccountUtil.getInstance().getUserInfo().roleType);
        // Under a single role, goods with special_type 1 are dropped before totals are computed.
        if (isSingle) {
            Iterator<GoodStockVO> iterator = list.iterator();
            while (iterator.hasNext()) {
                GoodStockVO goodStockVO = iterator.next();
                if (goodStockVO.special_type == 1)
                    iterator.remove();
            }
        }

        //列表和库存相减
        mAllPrice = 0;
        for (GoodStockVO item : list) {
            int goodId = item.id;
            if (mSupplyMap.containsKey(goodId)) {
                OrderSubVO orderSubVO = mSupplyMap.get(goodId);
                // Required quantity is ordered minus current stock, clamped at 0. Ordered 10 with
                // stock 4 gives 6; with stock 12 it gives 0. Goods missing from the map keep the
                // num from the response.
                int num = orderSubVO.num - item.good_num;
                num = num < 0 ? 0 : num;
                item.supply_num = num;
                item.num = num;
            }
            mAllPrice += item.num * item.proxy_price;
        }
        tv_all_price.setText(String.format("￥%.2f", mAllPrice));

        //排序
        Collections.sort(list, new Comparator<GoodStockVO>() {
            @Override
            public int compare(GoodStockVO o1, GoodStockVO o2) {
                return o2.supply_num - o1.supply_num;
            }
        });
        mBaseAdapter.setData(list);
        mRefreshRecyclerView.showNoMore();
        // Disabling pull-to-refresh keeps a refetch from overwriting the quantities the user has
        // edited.
        mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(false);
    }

    /**
     * 设置数据
     *
     * @param vo
     */
    public void respBackOrderList(OrderListVO vo) {
        if (vo == null || vo.list == null || vo.list.size() == 0) {
            mRefreshRecyclerView.endPage();
            mRefreshRecyclerView.showNoMore();
            setCartEmpty(true);
            return;
        }
        setCartEmpty(false);
        // Cleared on each response so sums from an earlier response are not added twice.
        mSupplyMap.clear();
        mIds = null;
        // Only the order matching mOrderId is used. If none matches, mIds stays null and the empty
        // state is shown below.
        if (mOrderId != 0) {//指定某个订单生成订单
            for (OrderListVO.ListBean bean : vo.list) {
                if (mOrderId == bean.id) {
                    mIds = mOrderId + "";
                    for (OrderSubVO subVo : bean.sub) {
                        int good_id = subVo.good_id;
                        mSupplyMap.put(good_id, subVo);
                    }
                    break;
                }
            }
        } else {
            StringBuilder builder = new StringBuilder();
            for (OrderListVO.ListBean bean : vo.list) {
                builder.append(bean.id + ",");
                for (OrderSubVO subVo : bean.sub) {
                    int good_id = subVo.good_id;
                    if (mSupplyMap.containsKey(good_id)) {
                        OrderSubVO sub = mSupplyMap.get(good_id);
                        sub.num += subVo.num;
                    } else {
                        mSupplyMap.put(good_id, subVo);
                    }
                }
            }
            // Strips the trailing comma, e.g. ids 7 and 9 give "7,9". The list is known to be
            // non-empty here.
            builder.deleteCharAt(builder.length() - 1);
            mIds = builder.toString();
        }
        if (TextUtils.isEmpty(mIds)) {
            setCartEmpty(true);
            mRefreshRecyclerView.endPage();
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // Stock is requested only once mIds and mSupplyMap are ready, because respListData reads
        // the map.
        appointer.good_stock_list();
    }

    public void setCartEmpty(boolean b) {
        if (b) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void respDobackOrder(DobackOrderVO vo) {
        if (vo == null) return;
        String currentDate2 = DateUtil.getCurrentDate2();
        DobackOrderVO.MapBean map = vo.map;
        // The payment page opens with the returned order id, the price to two decimals and the
        // current date.
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPaySupplyOrderBean
                (map.orderId, String.format("%.2f", map.price), currentDate2));
        //更新待补货列表
        ll_empty.postDelayed(new Runnable() {
            @Override
            public void run() {
                DispatchEventBusUtils.sendSupplyOrderListReload();
                DispatchEventBusUtils.sendSupplyOrderPay();
                getBaseActivity().finish();
            }
        }, 1500);
    }

    public void showStoreNotFull(List<DobackOrderVO.ListBean> list) {
        StringBuilder builder = new StringBuilder();
        for (DobackOrderVO.ListBean bean : list) {
            // Shows the larger of goodNum and comNum for each good.
            builder.append("“" + bean.goodName + "” 当前库存：" + (bean.goodNum > bean.comNum ? bean.goodNum : bean.comNum) + "\n");
        }
        // Expects a non-empty list, since the last newline is removed with deleteCharAt.
        builder.deleteCharAt(builder.length() - 1);
        String string = builder.toString();
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", string, null)
                .show();
    }

    public void showLimitBuyPopup(List<GoodStockVO> list) {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), list))
                .show();
    }

    /**
     * 带弹窗的关闭
     */
    public void showAlertDialogWithFinish(String msg) {
        MessageOneAlertDialog dialog = new MessageOneAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Dialog view = (Dialog) dialog;
                TextView tv_title = Views.find(view, R.id.tv_title);
                tv_title.setText(msg);
                Button positiveButton = Views.find(view, R.id.ok_btn);
                positiveButton.setText("确定");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                v.getId();
            }
        });
        // Any dismissal of the dialog, including the OK button, closes the host activity.
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getBaseActivity().finish();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUmengPushMessage UMengPushMessage) {
        UMengPushMessage.getType().equals("reload");
    }

    public void respLimitList(List<DobackOrderVO.LimitBean> list) {
        if (mGoodStockList == null) return;
        // Indexes the listed goods by id so each returned limit can be matched to its name, price
        // and picture.
        Map<Integer, GoodStockVO> limitMap = new HashMap<>();
        for (GoodStockVO goodStockVO : mGoodStockList) {
            limitMap.put(goodStockVO.id, goodStockVO);
        }

        List<GoodStockVO> limitlist = new ArrayList<>();
        for (DobackOrderVO.LimitBean bean : list) {
            GoodStockVO goodStockVO = limitMap.get(bean.goodId);
            // Limits for goods that are not in the current list are skipped.
            if (goodStockVO == null) continue;
            // A fresh object is built so the listed good is not changed. limitNum is written to
            // all four limit fields, and the popup shows the copies.
            GoodStockVO limitVo = new GoodStockVO();
            limitVo.good_name = goodStockVO.good_name;
            limitVo.proxy_price = goodStockVO.proxy_price;
            limitVo.list_pic = goodStockVO.list_pic;
            if (goodStockVO != null) {
                limitVo.limit_buy_num = bean.limitNum;
                limitVo.city_buy_num = bean.limitNum;
                limitVo.province_buy_num = bean.limitNum;
                limitVo.ceo_buy_num = bean.limitNum;
            }
            limitlist.add(limitVo);
        }

        if (limitlist.size() > 0) {//当前商品存在限购
            showLimitBuyPopup(limitlist);
        }
    }
}

/*
 * Shows a list of goods the user can pick as replacements for stock they already hold, and submits
 * that exchange. Pages of goods come from appointer.group_good_list and are shown by respListData.
 * Checking rows, changing counts or select-all recomputes mVipPrice as the sum of num ×
 * proxy_price over the chosen rows. updatePriceOff then compares that total with the held stock
 * price in mStockListMine, which only arrives through an EventBus event. Submission also needs the
 * loss and top-up limits that respTransferBetweenPrice stores. Until both are present, the price
 * display, the price popup and the submit steps stop early.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.RespTransferBetweenPriceVO;
import com.telvivo.lady.beauty.model.bean.RespTransferGoodsVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverTransferSubFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.TransferBetweenPriceAlertPop;
import com.telvivo.lady.beauty.ui.dialog.TransferBetweenPricePop;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment builds its own appointer and registers with EventBus for its whole lifetime. It
 * receives the held stock and reload, close and error signals through onEventBusListener.
 */
public class MineShopDeliverTransferSubFragment extends LadyBaseFragment {

    /**
     * Created in the constructor with this fragment, so list requests, limit requests and transfer
     * calls all go through it.
     */
    private MineShopDeliverTransferSubAppointer appointer;

    private RelativeLayout cart_bottomlayout;

    private CheckBox cart_selectall;

    private CheckBox ckb_edit;

    private TextView tv_back;
    private TextView cart_vip_price;
    private TextView tv_price_detail;
    private LinearLayout ll_total_price;

    private LinearLayout ll_cart_empty;

    private TextView tv_cart_empty_info;

    private TextView tv_submit;

    private TextView tv_submit_delete;

    /**
     * Read once in onCreate from the activity intent extra "key_flag"; it only decides whether
     * tv_back is shown.
     */
    private boolean isNeedBack;

    /**
     * The user's held stock and its total price; it is set only by a "StockListVO" event. While it
     * is null, prices stay unchanged, the detail popup does not open and the submit button toasts
     * and closes the activity.
     */
    private StockListVO mStockListMine;

    private RefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;

    /**
     * The last page number handed over by the refresh or load-more action; respListData replaces
     * the rows when it is 1 and appends them otherwise.
     */
    private int mPage;

    /**
     * A page counts as full only when exactly this many rows come back, so with 5000 almost every
     * list is a single page.
     */
    private int mPageSize = 5000;

    /**
     * Sum of num × proxy_price over the checked rows, or 0 when none are checked; for example 2 ×
     * 10.00 plus 1 × 5.50 gives 25.50.
     */
    private float mVipPrice;

    /**
     * Selected total minus held stock price, written by updatePriceOff; negative when the new
     * goods cost less than the stock.
     */
    private float mVipOffPrice;

    /**
     * Holds the maximum loss and maximum top-up allowed for an exchange; submitOrder does nothing
     * in either price branch while this or its data is null.
     */
    private RespTransferBetweenPriceVO mRespTransferBetweenPriceVO;

    /**
     * Intent extra "key_type", passed unchanged with every page request.
     */
    private String series_type;

    private boolean isDeleteMode;

    public static MineShopDeliverTransferSubFragment newInstance() {
        return new MineShopDeliverTransferSubFragment();
    }

    public MineShopDeliverTransferSubFragment() {
        appointer = new MineShopDeliverTransferSubAppointer(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving between
        // onDestroyView and onDestroy as well.
        EventBus.getDefault().register(this);
        // The activity intent is read in onCreate, so the flag and type are fixed for the
        // fragment's life.
        isNeedBack = getActivity().getIntent().getBooleanExtra("key_flag", false);
        series_type = getBaseActivity().getIntent().getStringExtra("key_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaving edit mode on every resume. A CompoundButton calls its listener only when its
        // state actually changes, so this restores the submit button only if edit mode was on.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mine_shop_deliver_transfer_sub, container, false);
        // The layout is inflated without attaching it to the container, and the inflated root is
        // then handed to the base class in the container position.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_back = Views.find(rootView, R.id.tv_back);
        // The back button exists only when the launching intent asked for it.
        tv_back.setVisibility(isNeedBack ? View.VISIBLE : View.GONE);

        cart_bottomlayout = Views.find(rootView, R.id.cart_bottomlayout);

        ckb_edit = Views.find(rootView, R.id.ckb_edit);

        cart_vip_price = Views.find(rootView, R.id.cart_vip_price);
        tv_price_detail = Views.find(rootView, R.id.tv_price_detail);
        ll_total_price = Views.find(rootView, R.id.ll_total_price);
        ll_cart_empty = Views.find(rootView, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(rootView, R.id.tv_cart_empty_info);
        tv_submit = Views.find(rootView, R.id.tv_submit);
        tv_submit_delete = Views.find(rootView, R.id.tv_submit_delete);
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // A pull to refresh stores the page, requests it with the series type, and also drops edit
        // mode.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(series_type, mPage, mPageSize);
                ckb_edit.setChecked(false);
            }
        });
        // Loading more sends the same request for the next page but keeps edit mode as it is.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;

                appointer.group_good_list(series_type, mPage, mPageSize);
            }
        });
        initAdapter();
        // The decoration comes from the adapter's own getItemOffsets, which adds an 8dp gap below
        // each row.
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without held stock there is nothing to exchange, so the user gets a toast and
                // the screen closes.
                if(mStockListMine == null){
                    showToast("内存不足，请稍后重试");
                    getBaseActivity().finish();
                    return;
                }
                submitOrder();
            }
        });

        // Starts in the non-empty state with the bottom bar and edit toggle visible; this branch
        // does not touch the adapter, so it is safe before any data exists.
        setCartEmpty(false);

        cart_selectall = Views.find(rootView, R.id.cart_selectall);
        // Select-all rewrites every row's isCheck and the total. Checking single rows never
        // updates this box, so it can show a state that differs from the rows.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelectAll) {
                checkAllStatus(isSelectAll);
            }
        });

        // The popup receives the stock price and the selected total as they are at the moment of
        // the click. tv_price_detail stays selected until the popup is dismissed.
        ll_total_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mStockListMine == null){
                    return;
                }
                tv_price_detail.setSelected(true);
                new XPopup.Builder(getContext())
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                tv_price_detail.setSelected(false);
                            }
                        })
                        .atView(cart_bottomlayout)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .offsetY(0)
                        .hasShadowBg(true)
                        .asCustom(new TransferBetweenPricePop(getBaseActivity(), mStockListMine.price, mVipPrice))
                        .show();
            }
        });

        // Edit mode swaps the submit button for the delete button. It hides the total with
        // INVISIBLE rather than GONE, so the bottom bar keeps its layout.
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if(checked){
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(View.GONE);
                    tv_submit_delete.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                }else{
                    ckb_edit.setText("编辑");
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit_delete.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    public void initAdapter() {
        // Rows are GroupGoodListVO.ListBean items stored as Object and cast back in bind and
        // onItemClick.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(MineShopDeliverTransferSubFragment.this.getContext()).inflate(R.layout.item_mine_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) data;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        // The flash-sale badge shows only when ActKillGoodUtil reports the good id
                        // as part of such an activity.
                        holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodSend(bean.id)?View.VISIBLE:View.GONE);
                        holder.setText(R.id.tv_goodnum, "库存：" + bean.good_num);
                        holder.getView(R.id.tv_goodnum).setVisibility(View.GONE);
                        // The proxy price is the price charged, and good_price is shown struck
                        // through next to it. Both strings are turned into floats and shown with
                        // two decimals, so 12.5 becomes ￥12.50.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", DateUtil.isFloat(bean.proxy_price)));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", DateUtil.isFloat(bean.good_price)));
                        TextView tv = (TextView)holder.getView(R.id.cart_price);
                        // Adding the flag with OR keeps the paint's other flags, and setting it
                        // again on a recycled view changes nothing.
                        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.cart_item_number, "" + bean.num);

                        holder.getView(R.id.tv_store_error).setVisibility(View.GONE);
                        ((CheckBox) holder.getView(R.id.cart_item_check)).setChecked(bean.isCheck);
                        // showNumDialogAct later uses this position to refresh just this row.
                        bean.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) getData(position);
                        bean.position = position;
                        CheckBox cb_select = (CheckBox) holder.getView(R.id.cart_item_check);
                        TextView tv_good_number = (TextView) holder.getView(R.id.cart_item_number);
                        if (v.getId() == R.id.cart_item_check) {
                            // The click has already toggled the box, so its current state becomes
                            // the bean's selection.
                            bean.isCheck = cb_select.isChecked();
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_less) {
                            // Counts stay at 1 or more: from 1 the minus button would give 0, so
                            // the action is refused with a toast.
                            int num = bean.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            bean.num = num;
                            tv_good_number.setText("" + bean.num);
                            // respUpcart only recomputes the total, so a count change on an
                            // unchecked row leaves the price unchanged.
                            respUpcart(bean);
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumDialogAct(bean);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            bean.num++;
                            tv_good_number.setText("" + bean.num);
                            respUpcart(bean);
                        } else if (v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_name) {
                            AppPageDispatch.beginGoodDetailActivity(MineShopDeliverTransferSubFragment.this.getContext(), bean.id);
                        }
                    }
                });
                // Clicks on these child views reach onItemClick above; any other view in the row
                // gets no click handling here.
                int childs[] = {R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus};
                viewHolder.setItemChildViewClickListener(childs);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }


    @Override
    public void loadData() {
        // Fetches the exchange limits and starts the refresh indicator; submitOrder needs the
        // limits before it can go ahead.
        appointer.getTransferBetweenPrice();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Toggles between the list with its bottom bar and the empty placeholder; the empty state also
     * clears the adapter.
     */
    public void setCartEmpty(boolean isCartEmpty) {
        if (isCartEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            // Showing the empty state also clears the rows. Passing false makes ckb_edit
            // visible again, as setCartUnlogin(false) does.
            mBaseAdapter.setData(null);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility switch as setCartEmpty, used for the not-logged-in case with the same
     * placeholder.
     */
    public void setCartUnlogin(boolean isUnlogin) {
        if (isUnlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Marks every row checked or unchecked. The loop always sums every row, but the sum is kept
     * only when selecting all; clearing sets the total to 0.
     */
    public void checkAllStatus(boolean isSelectAll) {
        List<GroupGoodListVO.ListBean> datas = mBaseAdapter.getData();
        float allprice = 0;
        for (GroupGoodListVO.ListBean bean : datas) {
            bean.isCheck = isSelectAll;
            float bigPrice = DateUtil.isFloat(bean.good_price);
            int num = bean.num;
            allprice += bean.num * DateUtil.isFloat(bean.proxy_price);
        }
        mBaseAdapter.notifyDataSetChanged();
        if (isSelectAll) {
            mVipPrice = allprice;
        } else {
            mVipPrice = 0;
        }
        updatePriceOff();
    }

    /**
     * Recomputes the total from checked rows only; if none are checked, the total is 0 and
     * updatePriceOff shows ￥0.00.
     */
    public void updateAllPrice() {
        List<GroupGoodListVO.ListBean> datas = mBaseAdapter.getData();
        int count = 0;
        float allprice = 0;
        for (GroupGoodListVO.ListBean bean : datas) {
            if (bean.isCheck) {
                count++;
                float bigPrice = DateUtil.isFloat(bean.good_price);
                int num = bean.num;
                allprice += bean.num * DateUtil.isFloat(bean.proxy_price);
            }
        }
        if (count != 0) {
            mVipPrice = allprice;
        } else {
            mVipPrice = 0;
        }
        updatePriceOff();
    }

    /**
     * With held stock at 100 and a selection of 80, this shows -￥20 in the price format; with 130
     * it shows ￥30. With no selection it shows ￥0.00 whatever the stock price is.
     */
    public void updatePriceOff() {
        if(mStockListMine == null){
            return;
        }
        if (mVipPrice == 0) {
            cart_vip_price.setText("￥0.00");
        }else{
            float stockPrice = mStockListMine.price;
            mVipOffPrice = mVipPrice - stockPrice;
            cart_vip_price.setText(mVipPrice<stockPrice? "-￥" + F.getPriceFormat(stockPrice-mVipPrice):"￥"+F.getPriceFormat(mVipPrice-stockPrice));
        }
    }

    private void submitOrder() {
        //选中商品
        List<GroupGoodListVO.ListBean> goodsList = mBaseAdapter.getData();
        // Only checked rows take part; the count of each comes from the row's own num.
        List<GroupGoodListVO.ListBean> reqGoodList = new ArrayList<>();
        for (GroupGoodListVO.ListBean bean : goodsList) {
            if (bean.isCheck) {
                reqGoodList.add(bean);
            }
        }
        if (reqGoodList.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (GroupGoodListVO.ListBean vo : reqGoodList) {
            sb.append(vo.id + ",");
        }
        // The loop leaves a trailing comma; removing it is safe only because the empty case
        // returned above.
        sb.deleteCharAt(sb.length() - 1);
        String goodIdStr = sb.toString();
        GroupGoodListVO confirmGoodListVO = new GroupGoodListVO();
        confirmGoodListVO.list = reqGoodList;

        //获取库存商品信息
        if(mStockListMine == null){
            return;
        }
        float stockP = mStockListMine.price;
        float myStockP = mVipPrice;

        // The whole held stock list is sent, each field turned into a string, as a JSON array of
        // id, num, goodId and proxyPrice.
        JSONArray stockList = new JSONArray();
        for(StockListVO.ListBean stockBean:mStockListMine.list){
            Map<String,String> stockParam = Datas.paramsOf("id",""+stockBean.id,
                    "num",""+stockBean.num,
                    "goodId",""+stockBean.good_id,
                    "proxyPrice",""+stockBean.proxy_price);
            JSONObject jsonStock = new JSONObject(stockParam);
            stockList.put(jsonStock);
        }
        String stockStr = stockList.toString();

        //获取选中远程商品信息
        JSONArray goodList = new JSONArray();
        for(GroupGoodListVO.ListBean good:reqGoodList){
            // The new goods use the same four keys, with the good's id filling both id and goodId.
            Map<String,String> goodParam = Datas.paramsOf("id",""+good.id,
                    "num",""+good.num,
                    "goodId",""+good.id,
                    "proxyPrice",""+good.proxy_price);
            JSONObject json = new JSONObject(goodParam);
            goodList.put(json);
        }
        String goodStr = goodList.toString();

        // When stock is worth at least the selection, the user loses the difference. Equal prices
        // take this branch with a loss of 0.
        if (stockP >= myStockP) {
            if (mRespTransferBetweenPriceVO == null) {
                return;
            }
            if (mRespTransferBetweenPriceVO.data == null) {
                return;
            }
            // With stock 100, selection 70 and a loss limit of 20, the loss of 30 exceeds the
            // limit and the exchange is refused.
            float transferLossAmount = mRespTransferBetweenPriceVO.data.transferLossAmount.floatValue();
            float offPrice = stockP - myStockP;
            if (transferLossAmount < offPrice) {
                showToast("你的换货亏损超出最大亏损￥" + mRespTransferBetweenPriceVO.data.transferLossAmount.toString());
                return;
            }
            String priceOff = F.getPriceFormat(offPrice);
            // The transfer is sent only after the user confirms in the alert. The success toast
            // appears before the result is checked.
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new TransferBetweenPriceAlertPop(getContext(), priceOff, "公司将不会返回剩余差价是否确定换货？", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appointer.transferGoods(stockStr, goodStr, new OnResponseCallback() {
                                @Override
                                public void onResponse(Object... result) {
                                    showToast("换货成功");
                                    if (result == null || result.length == 0) {
                                        return;
                                    }
                                    RespTransferGoodsVO vo = (RespTransferGoodsVO) result[0];
                                    respTransferGood(vo);
                                }
                            });
                        }
                    })).show();
        } else if (stockP < myStockP) {
            if (mRespTransferBetweenPriceVO == null) {
                return;
            }
            if (mRespTransferBetweenPriceVO.data == null) {
                return;
            }
            float transferFullAmount = mRespTransferBetweenPriceVO.data.transferFullAmount.floatValue();
            // With stock 100, selection 130 and a top-up limit of 50, the 30 owed is allowed and
            // shown in the alert.
            float needPrice = myStockP - stockP;
            if (transferFullAmount < needPrice) {
                showToast("你的换货差价超出最大换货差价￥" + mRespTransferBetweenPriceVO.data.transferFullAmount.toString());
                return;
            }
            String priceOff = F.getPriceFormat(needPrice);
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new TransferBetweenPriceAlertPop(getContext(), priceOff, "当前换货金额不足，请去支付差价金额", "去支付", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No toast on this path; respTransferGood opens payment when the
                            // response carries an amount due.
                            appointer.transferGoods(stockStr, goodStr, new OnResponseCallback() {
                                @Override
                                public void onResponse(Object... result) {
                                    if (result == null || result.length == 0) {
                                        return;
                                    }
                                    RespTransferGoodsVO vo = (RespTransferGoodsVO) result[0];
                                    respTransferGood(vo);
                                }
                            });
                        }
                    })).show();
        }
    }

    /**
     * 换货成功
     */
    public void respTransferGood(RespTransferGoodsVO vo) {
        DispatchEventBusUtils.sendMineShopFragmentReload();
        AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
        // payPrice is formatted to two decimals for the pay screen, so 12.5 is passed as "12.50".
        if (vo.data.payPrice > 0) {
            AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayTransferOrderBean(vo.data.id, String.format("%.2f", vo.data.payPrice)));
        }
        getBaseActivity().finish();
    }

    /**
     * Opens a separate count dialog for the row. Its callback writes the new count, refreshes only
     * that row using the saved position, recomputes the total, and hides the keyboard after 300ms.
     */
    public void showNumDialogAct(GroupGoodListVO.ListBean bean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel baseModel) {
                bean.num = num;
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean);
                mRecyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                hideSoftKeyboard();
                            }
                        }
                        , 300);
            }
        });
    }

    /**
     * 获取代购列表
     */
    public void respListData(GroupGoodListVO data) {
        // endPage runs first so the refresh indicator stops whatever the result is.
        mRefreshRecyclerView.endPage();
        // A null response shows the empty state and stops paging. A response with a null list does
        // none of this and leaves the screen as it was.
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (data != null && data.list != null) {
            setCartEmpty(false);
            // Server counts are ignored; every row starts at quantity 1.
            for (GroupGoodListVO.ListBean bean : data.list) {
                bean.num = 1;
            }
            // Page 1 replaces the rows, and an empty first page also shows the empty placeholder;
            // later pages are appended.
            if (mPage == 1) {
                if (data.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }

            // A page shorter than mPageSize ends paging; a full page lets the list offer the next
            // one.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // After 300ms, if select-all is on, newly loaded rows are checked too and the total is
            // recomputed.
            mRecyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (cart_selectall.isChecked()) {
                                checkAllStatus(true);
                            }
                        }
                    }
                    , 300);
        }

    }

    /**
     * Runs on the main thread. "StockListVO" is checked on its own, while reload, close and error
     * form one else-if chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverTransferSubFragment event) {
        if (event.getType().equals("StockListVO")) {
            // Storing the held stock and refreshing the difference means a selection made earlier
            // is priced as soon as stock arrives.
            mStockListMine = (StockListVO) event.getObject();
            updatePriceOff();
        }
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }else if (event.getType().equals("close")) {
            getBaseActivity().finish();
        }else if(event.getType().equals("error")){
            // Each goodId in the error list maps to its num. Rows whose id matches get that value
            // in num_company; if a goodId appears twice, the last one wins.
            SendGoodOrderListVO errorVO = (SendGoodOrderListVO) event.getObject();
            List<GroupGoodListVO.ListBean> datas = mBaseAdapter.getData();
            if(datas != null){
                Map errorProductMap = new HashMap<>();
                for(SendGoodOrderListVO.ListBean bean:errorVO.list){
                    errorProductMap.put(bean.goodId, bean.num);
                }
                for (GroupGoodListVO.ListBean bean : datas) {
                    if(errorProductMap.containsKey(bean.id)){
                        bean.num_company = (Integer) errorProductMap.get(bean.id);
                    }
                }
            }
            mBaseAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The bean argument is not used; every count change only recomputes the selected total.
     */
    public void respUpcart(GroupGoodListVO.ListBean bean) {
        updateAllPrice();
    }

    /**
     * Stores the limits that submitOrder checks in both price branches.
     */
    public void respTransferBetweenPrice(RespTransferBetweenPriceVO vo) {
        mRespTransferBetweenPriceVO = vo;
    }

}

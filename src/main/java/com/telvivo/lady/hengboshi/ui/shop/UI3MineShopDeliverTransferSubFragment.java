/*
 * Lists goods that a user can choose to receive in exchange for stock they already hold. It sums
 * the chosen goods' proxy price times quantity, compares that sum with the stock total that
 * arrives over EventBus, and submits the exchange. onCreate reads the host intent and registers
 * for events. initView wires the views and the refresh and load-more actions, which request pages
 * through the appointer. loadData asks for the exchange limits. The public resp methods take the
 * list page and the limits. The stock snapshot comes in through onEventBusListener. The price
 * display, the price popup and submitting all wait for that snapshot, and submitting also waits
 * for the limits.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Intent;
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

import androidx.annotation.Nullable;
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
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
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
 * Selection state lives on the adapter's rows themselves: each ListBean carries isCheck, num and
 * position. Every total is recomputed by walking the adapter data rather than being kept
 * incrementally.
 */
public class UI3MineShopDeliverTransferSubFragment extends LadyBaseFragment {

    /**
     * Takes no arguments; the back-button flag and series type are read from the host activity's
     * intent in onCreate.
     */
    public static UI3MineShopDeliverTransferSubFragment newInstance() {
        return new UI3MineShopDeliverTransferSubFragment();
    }

    /**
     * Built at field initialisation with this fragment, so it exists before onCreate and before
     * any view is bound.
     */
    private UI3MineShopDeliverTransferSubAppointer appointer = new UI3MineShopDeliverTransferSubAppointer(this);

    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RelativeLayout cart_bottomlayout;
    private LinearLayout ll_total_price;
    private TextView cart_vip_price, tv_price_detail;
    /**
     * mVipPrice is the sum of proxy_price × num over the selected rows, or 0 when none is
     * selected; mVipOffPrice is that sum minus the stock total, set only when mVipPrice is
     * non-zero.
     */
    private float mVipPrice, mVipOffPrice;
    private boolean isDeleteMode;
    private CheckBox cart_selectall;
    private TextView tv_submit;
    private CheckBox ckb_edit;
    private TextView tv_submit_delete;
    private TextView tv_back;
    /**
     * mPage is the page number handed in by the refresh or load-more action, and respListData uses
     * it to choose between replacing and appending rows.
     */
    private int mPage;
    /**
     * A page counts as the last one when its size differs from 5000, so a page of exactly 5000
     * rows offers a further page.
     */
    private int mPageSize = 5000;
    private String series_type;
    /**
     * Exchange limits, which stay null until respTransferBetweenPrice runs; submitOrder returns
     * without feedback while they are missing.
     */
    private RespTransferBetweenPriceVO mRespTransferBetweenPriceVO;

    /**
     * Read from the intent extra "key_flag"; it decides whether the back button is shown.
     */
    private boolean isNeedBack;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are received for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        Intent intent = getActivity().getIntent();
        isNeedBack = intent.getBooleanExtra("key_flag", false);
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
        // Setting the edit box programmatically fires its listener, so each resume leaves edit
        // mode and restores the submit button and price row.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mine_shop_deliver_transfer_sub, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_back = Views.find(view, R.id.tv_back);
        // The back button is shown only when the intent asked for it.
        tv_back.setVisibility(isNeedBack ? VISIBLE : GONE);
        // 购物车
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        ckb_edit = Views.find(view, R.id.ckb_edit);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        tv_price_detail = Views.find(view, R.id.tv_price_detail);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // A refresh reloads the given page and also leaves edit mode.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(series_type, mPage, mPageSize);
                ckb_edit.setChecked(false);
            }
        });

        // Load-more issues the same request with the new page number but keeps the current edit
        // mode.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(series_type, mPage, mPageSize);
            }
        });
        // The adapter must exist before it is set on the RecyclerView and before its item
        // decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting needs the stock snapshot from the EventBus; without it the user gets
                // a toast and the host activity is closed.
                if (mStockListMine == null) {
                    showToast("内存不足，请稍后重试");
                    getBaseActivity().finish();
                    return;
                }
                submitOrder();
            }
        });
        //构造空布局
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // This listener also fires when the box is checked from code, and each call rewrites
        // isCheck on every row.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UI3MineShopDeliverTransferSubFragment.this.checkAllStatus(isChecked);
            }
        });
        ll_total_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price popup needs the stock total, so clicks are ignored until the snapshot
                // has arrived.
                if(null == mStockListMine){
                    return;
                }
                // The detail arrow stays selected while the popup is open and is cleared in
                // onDismiss.
                tv_price_detail.setSelected(true);
                BasePopupView popupView = new XPopup.Builder(getContext())
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                tv_price_detail.setSelected(false);
                            }
                        })
                        .atView(cart_bottomlayout)
                        .offsetY(0)
                        .hasShadowBg(true)
                        .asCustom(new TransferBetweenPricePop(getBaseActivity(), mStockListMine.price, mVipPrice));
                popupView.show();
            }
        });
        // Edit mode swaps the submit button for the delete button. It hides the price row as
        // INVISIBLE rather than GONE, so the bar keeps its layout.
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(GONE);
                    tv_submit_delete.setVisibility(VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                } else {
                    ckb_edit.setText("编辑");
                    tv_submit.setVisibility(VISIBLE);
                    tv_submit_delete.setVisibility(GONE);
                    ll_total_price.setVisibility(VISIBLE);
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

    /**
     * Every row is a GroupGoodListVO.ListBean that is cast without a check. Bind writes the views
     * from the bean, and child clicks write back into the same bean.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3MineShopDeliverTransferSubFragment.this.getContext()).inflate(R.layout.item_mine_cart_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                GroupGoodListVO.ListBean goodsBean = (GroupGoodListVO.ListBean) item;
                                holder.setNetImage(R.id.cart_item_image, goodsBean.list_pic);
                                holder.setText(R.id.cart_item_name, goodsBean.good_name);
                                // The activity logo is shown only for goods that ActKillGoodUtil
                                // reports for this id.
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodSend(goodsBean.id) ? View.VISIBLE : View.GONE);
                                holder.setText(R.id.tv_goodnum, "库存：" + goodsBean.good_num);
                                // The stock text is filled in but then always hidden.
                                holder.getView(R.id.tv_goodnum).setVisibility(View.GONE);
                                // The float from DateUtil.isFloat is printed with two decimals, so
                                // 12.5 shows as ￥12.50.
                                holder.setText(R.id.cart_item_price, String.format("￥%.2f", DateUtil.isFloat(goodsBean.proxy_price)));
                                holder.setText(R.id.cart_price, String.format("￥%.2f", DateUtil.isFloat(goodsBean.good_price)));
                                TextView cartPrice = holder.getView(R.id.cart_price);
                                // The strike-through flag is ORed into the existing paint flags so
                                // that other flags survive; it is reapplied on every bind.
                                cartPrice.getPaint().setFlags(cartPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                                holder.setText(R.id.cart_item_number, goodsBean.num + "");
                                TextView tvError = holder.getView(R.id.tv_store_error);
                                tvError.setVisibility(View.GONE);
                                CheckBox checkBox = holder.getView(R.id.cart_item_check);
                                // Rows are recycled, so the checkbox must be reset from the bean
                                // each time.
                                checkBox.setChecked(goodsBean.isCheck);
                                // The bound position is stored so that showNumDialogAct can later
                                // refresh just this row.
                                goodsBean.position = holder.getAdapterPosition();
                            }

                            @Override
                            public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {

                                // The bean is fetched by the clicked position, and its stored
                                // position is refreshed in case rows have shifted.
                                GroupGoodListVO.ListBean groupGoodListBean = (GroupGoodListVO.ListBean) getData(position);
                                groupGoodListBean.position = position;

                                CheckBox checkBox = baseViewHolder.getView(R.id.cart_item_check);
                                TextView cartNumber = ((TextView) baseViewHolder.getView(R.id.cart_item_number));
                                if (view.getId() == R.id.cart_item_check) {
                                    // The click has already toggled the checkbox, so the bean
                                    // copies its new state before the total is recomputed.
                                    groupGoodListBean.isCheck = checkBox.isChecked();
                                    updateAllPrice();
                                } else if (view.getId() == R.id.cart_item_less) {
                                    //数量-1
                                    int countTemp = groupGoodListBean.num - 1;
                                    // The quantity never drops below 1: with num 1, countTemp
                                    // becomes 0, a toast is shown and nothing changes.
                                    if (countTemp <= 0) {
                                        showToast("受不了了，不能再少了");
                                        return;
                                    }
                                    groupGoodListBean.num = countTemp;
                                    cartNumber.setText(groupGoodListBean.num + "");
                                    // The quantity change only triggers a recomputation of the
                                    // selected total.
                                    respUpcart(groupGoodListBean);
                                } else if (view.getId() == R.id.cart_item_number) {
                                    //显示选择数量的对话框
                                    showNumDialogAct(groupGoodListBean);
                                } else if (view.getId() == R.id.cart_item_plus) {
                                    // There is no upper limit on the quantity here.
                                    groupGoodListBean.num += 1;
                                    cartNumber.setText(groupGoodListBean.num + "");
                                    respUpcart(groupGoodListBean);
                                } else if (view.getId() == R.id.cart_item_image
                                        || view.getId() == R.id.cart_item_name) {
                                    // Tapping either the image or the name opens the goods detail
                                    // page for this id.
                                    AppPageDispatch.beginGoodDetailActivity(UI3MineShopDeliverTransferSubFragment.this.getContext(), groupGoodListBean.id);
                                }

                            }
                        });
                // Only these child ids are routed to onItemClick; a tap elsewhere on the row does
                // nothing.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets an 8dp gap below it and no other offset.
                outRect.set(0, 0, 0, UI3MineShopDeliverTransferSubFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // The limits request goes out first; the list itself is requested by the refresh action
        // when the swipe refresh runs.
        appointer.getTransferBetweenPrice();
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * 展示购物车空布局
     *
     * @param isUnLogin
     */
    public void setCartEmpty(boolean isUnLogin) {

        // Hides the bottom bar and the edit box and clears the rows. The false branch shows the
        // edit box again, as setCartUnlogin does.
        if (isUnLogin) {
            cart_bottomlayout.setVisibility(GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
        } else {
            cart_bottomlayout.setVisibility(VISIBLE);
            ckb_edit.setVisibility(VISIBLE);
            ll_cart_empty.setVisibility(GONE);
        }
    }

    /**
     * 显示未登录
     *
     * @param isUnLogin
     */
    public void setCartUnlogin(boolean isUnLogin) {

        if (isUnLogin) {
            cart_bottomlayout.setVisibility(GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);

            // Passing null to setData clears the rows, as in setCartEmpty.
            mBaseAdapter.setData(null);
        } else {
            cart_bottomlayout.setVisibility(VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(GONE);
        }
    }

    /**
     * 全选
     *
     * @param isCheckd
     */
    public void checkAllStatus(boolean isCheckd) {
        // Every row is summed whatever its previous state. With rows of 10 × 2 and 5 × 1, checking
        // gives 25; unchecking gives 0.
        float price = 0;
        List<GroupGoodListVO.ListBean> list = mBaseAdapter.getData();
        for (GroupGoodListVO.ListBean bean : list) {
            bean.isCheck = isCheckd;
            float goodPrice = DateUtil.isFloat(bean.good_price);
            float goodPrice1 = DateUtil.isFloat(bean.proxy_price);
            price += goodPrice1 * bean.num;
        }


        // Redraws every row so that the checkboxes match the new isCheck values.
        mBaseAdapter.notifyDataSetChanged();
        if (isCheckd) {
            mVipPrice = price;
        } else {
            mVipPrice = 0;
        }
        updatePriceOff();
    }

    /**
     * 更新数量和价格
     */
    public void updateAllPrice() {
        // Only checked rows count. With rows of 10 × 2 (checked) and 5 × 1 (unchecked), n is 1 and
        // the total is 20.
        float price = 0;
        int n = 0;
        List<GroupGoodListVO.ListBean> list = mBaseAdapter.getData();
        for (GroupGoodListVO.ListBean bean : list) {
            if (bean.isCheck) {
                n++;
                float goodPrice = DateUtil.isFloat(bean.good_price);
                float goodPrice1 = DateUtil.isFloat(bean.proxy_price);
                price += goodPrice1 * bean.num;
            }
        }

        if (n != 0) {
            mVipPrice = price;
        } else {
            mVipPrice = 0;
        }
        updatePriceOff();
    }

    /**
     * Shows the selected total relative to the stock total. With stock 100 and selected 80, it
     * shows "-￥" plus the formatted 20. With selected 120, it shows "￥" plus the formatted 20.
     * With nothing selected, it shows ￥0.00.
     */
    public void updatePriceOff() {
        if(null == mStockListMine){
            return;
        }
        // The zero case returns before mVipOffPrice is touched, so that field keeps its previous
        // value.
        if (mVipPrice == 0) {
            cart_vip_price.setText("￥0.00");
        } else {
            float totalPrice = mStockListMine.price;
            mVipOffPrice = mVipPrice - totalPrice;
            if (totalPrice > mVipPrice) {
                cart_vip_price.setText("-￥" + F.getPriceFormat(totalPrice - mVipPrice));
            } else {
                if (mVipOffPrice == 0) {
                    cart_vip_price.setText("￥" + F.getPriceFormat(mVipOffPrice));
                } else {
                    cart_vip_price.setText("￥" + F.getPriceFormat(mVipOffPrice));
                }
            }
        }
    }

    /**
     * Collects the checked rows and builds two JSON arrays of string-valued objects: the held
     * stock, and the chosen goods, whose row id fills both id and goodId. It then compares the
     * stock total with the selected total. A stock total of at least the selected total is a loss,
     * capped by transferLossAmount; otherwise it is a top-up, capped by transferFullAmount.
     */
    private void submitOrder() {
        List<GroupGoodListVO.ListBean> goods = mBaseAdapter.getData();
        StringBuilder ids = new StringBuilder();
        List<GroupGoodListVO.ListBean> selectGoods = new ArrayList<>();
        for (GroupGoodListVO.ListBean bean : goods) {
            if (bean.isCheck) {
                selectGoods.add(bean);
            }
        }
        if (selectGoods.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        for (GroupGoodListVO.ListBean bean : selectGoods) {
            ids.append(bean.id + ",");
        }
        // At least one row is selected at this point, so the trailing comma is always there to
        // remove.
        ids.deleteCharAt(ids.length() - 1);
        GroupGoodListVO groupGoodListVO = new GroupGoodListVO();
        groupGoodListVO.list = selectGoods;

        // Without the stock snapshot, the method returns silently after validating the selection.
        if (null == mStockListMine) {
            return;
        }
        float stockPrice = mStockListMine.price;
        float goodPrice = mVipPrice;
        JSONArray stockArray = new JSONArray();
        for(StockListVO.ListBean listBean:mStockListMine.list){
            Map<String, String> map = Datas.paramsOf("id", "" + listBean.id, "num", "" + listBean.num, "goodId", "" + listBean.good_id,"proxyPrice","" + listBean.proxy_price);
            // Each map entry becomes a string field of the JSON object.
            JSONObject obj = new JSONObject(map);  //将map转化成json
            stockArray.put(obj);
        }
        String stockJson = stockArray.toString();
        JSONArray goodArray = new JSONArray();
        for(GroupGoodListVO.ListBean listBean:selectGoods){
            Map<String, String> map = Datas.paramsOf("id", "" + listBean.id, "num", "" + listBean.num, "goodId", "" + listBean.id,"proxyPrice","" + listBean.proxy_price);
            JSONObject obj = new JSONObject(map);  //将map转化成json
            goodArray.put(obj);
        }
        String goodJson = goodArray.toString();

        // Equal totals take this branch with a difference of 0. For example, stock 100 with goods
        // 90 and a limit of 5 gives a difference of 10 and a toast; with a limit of 20, the
        // confirmation popup opens.
        if (stockPrice >= goodPrice) {
            // 换货亏损
            if(null == mRespTransferBetweenPriceVO){
                return;
            }
            if(null == mRespTransferBetweenPriceVO.data){
                return;
            }
            float diffPrice = stockPrice - goodPrice;
            if(diffPrice > mRespTransferBetweenPriceVO.data.transferLossAmount.floatValue()){
                showToast("你的换货亏损超出最大亏损￥" + mRespTransferBetweenPriceVO.data.transferLossAmount.toString());
                return;
            }
            String priceMoney = F.getPriceFormat(diffPrice);
            BasePopupView popupView = new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new TransferBetweenPriceAlertPop(getContext()
                            ,priceMoney
                    ,"公司将不会返回剩余差价是否确定换货？"
                    ,"确定"
                    ,new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // The exchange request is sent only after the user confirms, using the
                            // JSON captured when the popup was built.
                            appointer.transferGoods(stockJson,goodJson,new OnResponseCallback(){
                                @Override
                                public void onResponse(Object... t) {
                                    // The success toast is shown even when the response carries no
                                    // payload.
                                    showToast("换货成功");
                                    if (t == null || t.length == 0) {
                                        return;
                                    }
                                    // The first response argument is expected to be a
                                    // RespTransferGoodsVO.
                                    RespTransferGoodsVO vo = (RespTransferGoodsVO) t[0];
                                    respTransferGood(vo);
                                }
                            });
                        }
                    }));
            popupView.show();
        } else if (stockPrice < goodPrice) {
            // 补差价
            if(null == mRespTransferBetweenPriceVO){
                return;
            }
            if(null == mRespTransferBetweenPriceVO.data){
                return;
            }
            // For example, stock 80 with goods 95 gives 15, which must not exceed
            // transferFullAmount before the payment prompt is shown.
            float diffPrice = goodPrice - stockPrice;
            if(diffPrice > mRespTransferBetweenPriceVO.data.transferFullAmount.floatValue()){
                showToast("你的换货差价超出最大换货差价￥" + mRespTransferBetweenPriceVO.data.transferFullAmount.toString());
                return;
            }
            String priceMoney = F.getPriceFormat(diffPrice);
            BasePopupView popupView = new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new TransferBetweenPriceAlertPop(getContext()
                    ,priceMoney
                    ,"当前换货金额不足，请去支付差价金额"
                    ,"去支付"
                    ,new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // Unlike the loss branch, no toast is shown here; the flow moves on to
                            // payment through respTransferGood.
                            appointer.transferGoods(stockJson,goodJson,new OnResponseCallback(){
                                @Override
                                public void onResponse(Object... t) {
                                    if (t == null || t.length == 0) {
                                        return;
                                    }
                                    RespTransferGoodsVO vo = (RespTransferGoodsVO) t[0];
                                    respTransferGood(vo);
                                }
                            });
                        }
                    }));
            popupView.show();
        }
    }
    /**
     * Asks the shop fragment to reload and opens the transfer order list. If payPrice is above 0,
     * it also opens the payment page with the order id and a two-decimal price, so 12.5 becomes
     * "12.50". Finally it closes this activity. The payment page is started after the list, so
     * with standard launch behaviour it is shown on top of it.
     */
    public void respTransferGood(RespTransferGoodsVO vo){
        DispatchEventBusUtils.sendMineShopFragmentReload();
        AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
        if (vo.data.payPrice > 0) {
            AppPageDispatch.beginPayTypeActivity(
                    getBaseActivity(),
                    PayTypeBean.getPayTransferOrderBean(
                            vo.data.id,
                            String.format("%.2f", vo.data.payPrice)));
        }
        getBaseActivity().finish();
    }

    /**
     * Opens the quantity dialog seeded with the current num. The listener writes the new num into
     * the same bean, and then redraws that row through its stored position.
     */
    public void showNumDialogAct(GroupGoodListVO.ListBean goodsBean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext()
                , goodsBean.num
                , goodsBean
                , new DialogGoodsNumActivity.GoodNumDialogListener() {
                    @Override
                    public void setGoodNum(int num, BaseModel iGoodCntData) {
                        goodsBean.num = num;
                        mBaseAdapter.notifyItemChanged(goodsBean.position, goodsBean);
                        // Recomputes the total, then hides the keyboard after 300 ms, once the
                        // dialog activity has gone.
                        respUpcart(goodsBean);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSoftKeyboard();
                            }
                        }, 300);
                    }
                });
    }

    public void respUpcart(GroupGoodListVO.ListBean goodsBean) {
        updateAllPrice();
    }

    /**
     * The page loading state is ended first, whatever the result.
     */
    public void respListData(GroupGoodListVO data) {
        mRefreshRecyclerView.endPage();
        // A null result means an empty list and no further pages.
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // A non-null result with a null list changes nothing beyond ending the page.
        if (data != null && data.list != null) {
            setCartEmpty(false);
            for (GroupGoodListVO.ListBean listBean : data.list) {
                // Every quantity returned by the server is reset to 1 before display.
                listBean.num = 1;
            }
            if (mPage == 1) {
                // An empty first page shows the empty layout, and the empty list is still set on
                // the adapter.
                if (data.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
            // After 300 ms, select-all is reapplied if it is still checked, so newly loaded rows
            // are selected and the total includes them.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UI3MineShopDeliverTransferSubFragment.this.cart_selectall.isChecked()) {
                        UI3MineShopDeliverTransferSubFragment.this.checkAllStatus(true);
                    }
                }
            }, 300);
        }
    }

    /**
     * Set only by the "StockListVO" event; its price and list feed the total display, the price
     * popup and submitOrder.
     */
    private StockListVO mStockListMine;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverTransferSubFragment event) {
        // The type strings are compared one after another; because they differ, at most one branch
        // acts per event.
        if (event.getType().equals("StockListVO")) {
            mStockListMine = (StockListVO) event.getObject();
            updatePriceOff();
        }
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (event.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (event.getType().equals("error")) {
            // For "error", the event carries a SendGoodOrderListVO, and its per-goods counts are
            // copied into num_company on matching rows.
            SendGoodOrderListVO sendGoodOrderListVO = (SendGoodOrderListVO) event.getObject();
            List<GroupGoodListVO.ListBean> list = mBaseAdapter.getData();
            if (null != list) {
                // 填入公司库存数据
                Map<Integer, Integer> inventoryMap = new HashMap<>();
                for (SendGoodOrderListVO.ListBean listBean : sendGoodOrderListVO.list) {
                    // If a goodId appears twice, the later count wins; rows with no match keep
                    // their previous num_company.
                    inventoryMap.put(listBean.goodId, listBean.num);
                }
                for (GroupGoodListVO.ListBean listBean : list) {
                    if (inventoryMap.containsKey(listBean.id)) {
                        listBean.num_company = inventoryMap.get(listBean.id).intValue();
                    }
                }
            }
            // Runs even when the adapter has no data.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the loss and top-up limits that submitOrder checks.
     */
    public void respTransferBetweenPrice(RespTransferBetweenPriceVO object){
        mRespTransferBetweenPriceVO = object;
    }

}

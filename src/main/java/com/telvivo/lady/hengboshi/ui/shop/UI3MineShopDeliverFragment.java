/*
 * Shows a store's stock as a checkable list with per-row quantity steppers and running price
 * totals, in one of two modes chosen by the "type" argument. Refresh and load-more call
 * appointer.stock_list with the current page, and respListData puts each page into the adapter
 * with every quantity reset to 1. Row clicks, select-all and the quantity dialog all change the
 * isCheck and num fields of the adapter's beans, and the totals, button labels and both submit
 * paths read those same fields. In mode 1 the checked rows are posted over EventBus for the next
 * exchange page; in any other mode they are packed for the settlement page. EventBus messages can
 * reload the list, close the host activity or mark rows short of company stock.
 */
package com.telvivo.lady.hengboshi.ui.shop;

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
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 我的-门店出货
 */

public class UI3MineShopDeliverFragment extends LadyBaseFragment {
    /**
     * Edit toggle: when checked it swaps the submit button for the delete button and hides the
     * totals. It is reset to unchecked on each resume and on each refresh.
     */
    private CheckBox ckb_edit;
    /**
     * Built at field initialisation with this fragment, so it exists before any refresh action can
     * call stock_list.
     */
    private UI3MineShopDeliverAppointer appointer = new UI3MineShopDeliverAppointer(this);

    /**
     * No arguments leaves mUIType at 0, which selects the order-submit mode, not the exchange
     * mode.
     */
    public static UI3MineShopDeliverFragment newInstance() {
        return new UI3MineShopDeliverFragment();
    }

    /**
     * Type 1 selects the exchange mode. Every other value takes the order-submit branches.
     */
    public static UI3MineShopDeliverFragment newInstance(int type) {
        UI3MineShopDeliverFragment fragment = new UI3MineShopDeliverFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; both subscriber methods
        // below depend on it.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUIType = bundle.getInt("type");
        }
        // Both extras come from the host activity's intent: key_flag decides whether the back
        // button shows, and key_type is the series sent with every stock_list request.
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
        // Needs initView to have run first. If the box was checked, its listener fires and
        // restores the submit button and the totals row.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_shop_deliver, container, false);
        // The inflated layout is handed to the base class as its container argument, not the
        // fragment's own container.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_back = Views.find(view, R.id.tv_back);
        tv_back.setVisibility(isNeedBack ? View.VISIBLE : View.GONE);
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        ckb_edit = Views.find(view, R.id.ckb_edit);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        tv_price_all1_title = Views.find(view, R.id.tv_price_all1_title);
        ll_price_all1 = Views.find(view, R.id.ll_price_all1);
        ll_price_all2 = Views.find(view, R.id.ll_price_all2);
        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows scroll through the list's padding area instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);

        // A pull-to-refresh reloads from the page the widget gives and clears the totals and edit
        // mode. Select-all is left as it is, and respListData reapplies it to the new rows.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(series_type, mPage, mPageSize);
                if (mUIType == 1) {
                    cart_total_price.setText("￥00.00");
                    cart_vip_price.setText("￥00.00");
                    tv_submit.setText("下一步");
                    ckb_edit.setChecked(false);
                } else {
                    cart_total_price.setText("￥00.00");
                    cart_vip_price.setText("￥00.00");
                    tv_submit.setText("提交");
                    ckb_edit.setChecked(false);
                }
            }
        });
        // Load-more only requests the next page. The totals stay until a later selection change
        // recomputes them.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(series_type, mPage, mPageSize);
            }
        });

        // The adapter has to exist before it is attached and before setCartEmpty runs, because
        // setCartEmpty(true) clears the adapter's data.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts with the list and bottom bar visible and the empty view hidden.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);//选择，全选
        // This also fires when the box is changed in code, so every change re-marks all rows and
        // recomputes the totals.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(View.GONE);
                    tv_submit_delete.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                } else {
                    ckb_edit.setText("编辑");
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit_delete.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets its own callbacks object. bind and onItemClick both cast items
                // to StockListVO.ListBean, so the adapter must hold only that type.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3MineShopDeliverFragment.this.getContext()).inflate(R.layout.item_mine_cart_list,
                        parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        StockListVO.ListBean bean = (StockListVO.ListBean) item;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        View tvSecKill = holder.getView(R.id.img_killact_logo);
                        // The flash-sale badge is shown per good id, based on ActKillGoodUtil.
                        tvSecKill.setVisibility(ActKillGoodUtil.hasKillActGoodSend(bean.good_id) ? View.VISIBLE : View.GONE);
                        holder.setText(R.id.tv_goodnum, "库存：" + bean.good_num);
                        // Both prices are formatted to two decimals, e.g. a proxy_price of 12.5
                        // shows as "￥12.50". The list price is then struck through.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", bean.proxy_price));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", bean.good_price));
                        TextView cartPrice = holder.getView(R.id.cart_price);
                        // Strike-through is added to the paint's existing flag set.
                        cartPrice.getPaint().setFlags(cartPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.cart_item_number, "" + bean.num);
                        TextView tvStoreError = holder.getView(R.id.tv_store_error);
                        // The warning is hidden first because holders are recycled. It is shown
                        // when num_company is zero or more, and the "error" event writes that
                        // field.
                        tvStoreError.setVisibility(View.GONE);
                        if (bean.num_company >= 0) {
                            tvStoreError.setVisibility(View.VISIBLE);
                            tvStoreError.setText("库存不足(公司库存: " + bean.num_company + ")");
                        }
                        CheckBox ckb = holder.getView(R.id.cart_item_check);
                        ckb.setChecked(bean.isCheck);
                        // Records the row's adapter position so the quantity dialog can refresh
                        // just this row later.
                        bean.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        StockListVO.ListBean bean = (StockListVO.ListBean) getData(position);
                        bean.position = position;
                        final CheckBox ckb = holder.getView(R.id.cart_item_check);
                        TextView tv = holder.getView(R.id.cart_item_number);
                        if (view.getId() == R.id.cart_item_check) {
                            // The checkbox has already toggled itself by the time this runs, so
                            // its new state is copied into the bean and the totals are recomputed.
                            bean.isCheck = ckb.isChecked();
                            updateAllPrice();
                        } else if (view.getId() == R.id.cart_item_less) {
                            // Floor is 1. With num 1 the new value would be 0, so a toast is shown
                            // and num stays 1.
                            int num = bean.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            bean.num = num;
                            tv.setText("" + bean.num);
                            // respUpcart only recomputes the totals. The row text was already
                            // updated in place, so no adapter notify is needed.
                            respUpcart(bean);
                        } else if (view.getId() == R.id.cart_item_number) {//点击出现数量dialog
                            showNumDialogAct(bean);
                        } else if (view.getId() == R.id.cart_item_plus) {
                            // Ceiling is the row's stock good_num. With good_num 3 and num 3 the
                            // new value 4 is refused with a toast.
                            int num = bean.num + 1;
                            if (num > bean.good_num) {
                                showToast("数量已超过最大库存：" + bean.good_num);
                                return;
                            }
                            bean.num = num;
                            tv.setText("" + bean.num);
                            respUpcart(bean);
                        } else if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {
                            // Image and name both open the goods detail page with mode 2.
                            AppPageDispatch3.beginGoodDetailActivity(UI3MineShopDeliverFragment.this.getContext(), bean.good_id, 2, "");
                        }

                    }
                });
                // These six ids are the only child views whose clicks are routed to onItemClick.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check,
                        R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every row.
                outRect.set(0, 0, 0, UI3MineShopDeliverFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
        ll_price_all2.setVisibility(View.GONE);
        // Mode 1 shows one "exchange total" line and "next step" leading to submitTransfer. Other
        // modes show the VIP total, reveal the second price line and submit through submitOrder.
        if (mUIType == 1) {
            tv_price_all1_title.setText("换货总价：");
            tv_submit.setText("下一步");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitTransfer();
                }
            });
        } else {
            tv_price_all1_title.setText("VIP总计：");
            ll_price_all2.setVisibility(View.VISIBLE);
            tv_submit.setText("提交");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder();
                }
            });
        }

    }

    /**
     * Empty state hides the bottom bar and edit toggle, shows the empty view, clears the adapter
     * and hides the empty-view button. false reverses only the visibility changes.
     */
    public void setCartEmpty(boolean isEmpty) {
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Like setCartEmpty, except that the empty-view button is shown and leads to the login prompt.
     */
    public void setCartUnlogin(boolean isUnlogin) {
        if (isUnlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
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
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every row's isCheck to the same value and sums all rows, checked or not. For example,
     * rows (good_price 10, num 2) and (5, 1) give a price of 25. When unchecking, the sums are
     * computed but zeros are shown instead. Only the non-1 mode puts the row count on the submit
     * button.
     */
    public void checkAllStatus(boolean isCheck) {
        float price = 0;
        float vipPrice = 0;
        int size = 0;
        List<StockListVO.ListBean> list = mBaseAdapter.getData();
        for (StockListVO.ListBean bean : list) {
            bean.isCheck = isCheck;
            size++;
            price += bean.good_price * bean.num;
            vipPrice += bean.proxy_price * bean.num;
        }
        // A full redraw is needed because every row's checkbox may have changed.
        mBaseAdapter.notifyDataSetChanged();
        if (mUIType == 1) {
            if (isCheck) {
                cart_total_price.setText("￥" + F.getPriceFormat(price));
                cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
            } else {
                cart_total_price.setText("￥" + "00.00");
                cart_vip_price.setText("￥" + "00.00");
            }
        } else {
            if (isCheck) {
                cart_total_price.setText("￥" + F.getPriceFormat(price));
                cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
                tv_submit.setText("提交(" + size + ")");
            } else {
                cart_total_price.setText("￥" + "00.00");
                cart_vip_price.setText("￥" + "00.00");
                tv_submit.setText("提交");
            }
        }
    }

    /**
     * Sums only checked rows. For example, checked rows with proxy_price 8 × 2 and 3 × 1 give a
     * VIP total of 19 and "提交(2)" in the non-1 mode. With no checked rows, zeros and the plain
     * label are shown.
     */
    public void updateAllPrice() {
        float allPrice = 0.0f;
        float vipPrice = 0.0f;
        int allSize = 0;
        List<StockListVO.ListBean> list = mBaseAdapter.getData();
        for (StockListVO.ListBean bean : list) {
            if (bean.isCheck) {
                allPrice += bean.good_price * bean.num;
                vipPrice += bean.proxy_price * bean.num;
                allSize++;
            }
        }
        if (mUIType == 1) {
            if (allSize != 0) {
                cart_total_price.setText("￥" + F.getPriceFormat(allPrice));
                cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
            } else {
                cart_total_price.setText("￥" + "00.00");
                cart_vip_price.setText("￥" + "00.00");
            }
        } else {
            if (allSize != 0) {
                cart_total_price.setText("￥" + F.getPriceFormat(allPrice));
                cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
                tv_submit.setText("提交(" + allSize + ")");
            } else {
                cart_total_price.setText("￥" + "00.00");
                cart_vip_price.setText("￥" + "00.00");
                tv_submit.setText("提交");
            }
        }
    }

    /**
     * Comes from the "type" argument. 1 means exchange mode, and every other value means order
     * submission.
     */
    private int mUIType;
    private boolean isNeedBack;//是否需要返回键
    private TextView tv_back;
    private RelativeLayout cart_bottomlayout;
    private CheckBox cart_selectall;
    private TextView cart_total_price;
    private TextView cart_vip_price;
    private LinearLayout ll_total_price;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private TextView tv_price_all1_title;
    private View ll_price_all1;
    private View ll_price_all2;
    private TextView tv_submit;
    private TextView tv_submit_delete;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Pages are requested 500 rows at a time. A page with any other size ends paging in
     * respListData.
     */
    private int mPageSize = 500;
    /**
     * Set by the refresh and load-more callbacks. respListData uses it to decide between replacing
     * and appending rows.
     */
    private int mPage;
    private String series_type;

    //提交一
    private void submitTransfer() {
        List<StockListVO.ListBean> allDatas = mBaseAdapter.getData();
        List<StockListVO.ListBean> mCartSubmitData = new ArrayList<>();
        //计算选中的商品总价
        float allPrice = 0;
        for (StockListVO.ListBean bean : allDatas) {
            if (bean.isCheck) {
                allPrice += bean.proxy_price * bean.num;
                mCartSubmitData.add(bean);
            }
        }
        // With nothing checked, the user gets a toast and neither event is sent.
        if (mCartSubmitData.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        StockListVO submitParam = new StockListVO();
        submitParam.list = mCartSubmitData;
        submitParam.price = allPrice;
        //发送换货数据
        DispatchEventBusUtils.sendMineShopDeliverTransferSubFragment(submitParam);
        //通知数据发送完毕，框架吧开始选择第二个详情页面
        DispatchEventBusUtils.sendMineShopDeliverTransferPageTwo();
    }

    //提交二
    private void submitOrder() {
        List<StockListVO.ListBean> allDatas = mBaseAdapter.getData();
        List<StockListVO.ListBean> mCartSubmitData = new ArrayList<>();
        for (StockListVO.ListBean bean : allDatas) {
            if (bean.isCheck) {
                mCartSubmitData.add(bean);
            }
        }
        // With nothing checked, the method stops with a toast before anything is built.
        if (mCartSubmitData.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        List<GoodVo> goods = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (StockListVO.ListBean entity : mCartSubmitData) {
            ids.append(entity.id + ",");
            GoodVo good = new GoodVo();
            good.id = entity.good_id;
            good.give_pic = entity.list_pic;
            good.good_price = "" + entity.good_price;
            good.proxy_price = "" + entity.proxy_price;
            good.good_name = entity.good_name;
            good.good_num = entity.good_num;
            good.num = entity.num;
            goods.add(good);
        }
        ids.deleteCharAt(ids.length() - 1);
        ids.toString();
        StockListVO bean = new StockListVO();
        bean.list = mCartSubmitData;
        bean.acId = DateUtil.isInteger(ActKillGoodUtil.getActKillId());

        //判断是否含有秒杀商品
        if (ActKillGoodUtil.hasKillActGoodSend()) {
            boolean flag = new ActKillGoodUtil().fitKillActGoods(getBaseActivity(), goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch3.beginMineShopSettleActivity(getContext(), bean, 2);
                }
            });
            if (!flag) {
                AppPageDispatch3.beginMineShopSettleActivity(getContext(), bean, 2);
            }
        } else {
            //如果没有秒杀商品
            AppPageDispatch3.beginMineShopSettleActivity(getContext(), bean, 2);
        }
    }

    /*
    更新购物车列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverFragment msg) {
        if (msg.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (msg.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (msg.getType().equals("error")) {
            SendGoodOrderListVO errorData = (SendGoodOrderListVO) msg.getObject();
            //根据反馈，修改商品公司库存数据，从而显示库存不足的错误信息
            List<StockListVO.ListBean> datas = mBaseAdapter.getData();
            if (datas != null) {
                // Maps goodId to company stock, then writes it into num_company of matching rows.
                // For example, goodId 7 with num 2 makes the row for good 7 show a company stock
                // of 2. Lookup uses equals on the boxed keys, so both ids must box to the same
                // type to match.
                Map<Object, Integer> collectStoreMap = new HashMap<>();
                for (SendGoodOrderListVO.ListBean entity : errorData.list) {
                    collectStoreMap.put(entity.goodId, entity.num);
                }
                for (StockListVO.ListBean entity : datas) {
                    if (collectStoreMap.containsKey(entity.good_id)) {
                        entity.num_company = collectStoreMap.get(entity.good_id);
                    }
                }
            }
            // Redraws every row so that bind shows or hides each shortage warning.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage msg) {
        if (!msg.getType().equals("login")) {
            msg.getType().equals("logout");
        }
    }

    //弹出窗口后，会回调设置数量
    public void showNumDialogAct(StockListVO.ListBean bean) {//点击出现数量dialog
        // Opens the quantity dialog seeded with the current num. The callback checks only the
        // stock ceiling, and a value above good_num is rejected with a toast.
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel model) {
                if (num > bean.good_num) {
                    showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }
                bean.num = num;
                // Uses the position recorded in bind or onItemClick, so only this row is redrawn
                // with the new quantity.
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean);

                // The keyboard is hidden after a 300 ms delay instead of at once.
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
     * Recomputes the totals from every checked row. The bean's num has already been changed by the
     * caller.
     */
    public void respUpcart(StockListVO.ListBean dbCart) {
        updateAllPrice();
    }

    /**
     * Always ends the widget's loading state first. A null result shows the empty view and stops
     * paging. If a result arrives with a null list, only the loading state ends.
     */
    public void respListData(StockListVO data) {
        mRefreshRecyclerView.endPage();
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (data != null && data.list != null) {
            setCartEmpty(false);
            //数量默认为1
            for (StockListVO.ListBean entity : data.list) {
                // Every quantity in the incoming page is overwritten with 1, whatever the response
                // held.
                entity.num = 1;//菜单项数量默认为1
            }
            // Page 1 replaces the list and shows the empty view if it has no rows. Later pages are
            // appended.
            if (mPage == 1) {
                if (data.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            // With 500 rows the widget offers the next page. For example, 120 rows ends paging. A
            // final page of exactly 500 rows costs one more request that returns a shorter page.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
            // After 300 ms, if select-all is still checked, all rows are re-marked, including the
            // new ones, and the totals are recomputed.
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
}

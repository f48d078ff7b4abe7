/*
 * Shows a paged list of stock goods that the user can tick and re-count, then either submits them
 * as an order or passes them to an exchange step, depending on the "type" argument. The refresh
 * and load-more actions ask the appointer for stock_list pages, and respListData puts the results
 * into the adapter and decides whether paging continues. Row clicks and the select-all box change
 * each bean's isCheck and num fields, and updateAllPrice or checkAllStatus then rebuild the bottom
 * totals from the adapter's list. EventBus messages can reload the list, close the activity, or
 * write company stock back into rows after a failed submission; the fragment is registered from
 * onCreate until onDestroy.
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
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 我的订货，购物车店铺出货
* */
public class MineShopDeliverFragment extends LadyBaseFragment {

    /**
     * Built with this fragment; it is asked for stock_list pages by both the refresh and the
     * load-more actions.
     */
    private MineShopDeliverAppointer appointer = new MineShopDeliverAppointer(this);
    private TextView tv_submit, tv_price_all1_title, cart_vip_price, cart_total_price, tv_cart_empty_info, tv_cart_empty_btn,
            tv_submit_delete;
    private CheckBox ckb_edit;
    private LinearLayout ll_cart_empty, ll_total_price;
    private RelativeLayout cart_bottomlayout;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private TextView tv_back;
    private int mPage;
    /**
     * respListData compares each page's size with this value: a page of 500 rows keeps paging
     * open, and anything shorter ends it.
     */
    private int mPageSize = 500;
    private boolean isNeedBack;
    private CheckBox cart_selectall;
    /**
     * Read from the activity intent's "key_type" extra and sent unchanged with every stock_list
     * request.
     */
    private String series_type;
    private View ll_price_all1, ll_price_all2;

    /**
     * Every check in this class is mUIType == 1, so any value other than 1 follows the order-list
     * branch.
     */
    private int mUIType; //0-订货单，1-店铺库存

    private boolean isDeleteMode;

    public static MineShopDeliverFragment newInstance() {
        return new MineShopDeliverFragment();
    }

    /**
     * The "type" value is read back in onCreate; newInstance() without arguments leaves mUIType at
     * 0, the order list.
     */
    public static MineShopDeliverFragment newInstance(int type) {
        Bundle args = new Bundle();
        MineShopDeliverFragment fragment = new MineShopDeliverFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so "reload", "close" and "error" events reach the
        // fragment while it is in the back stack too.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null)
            mUIType = bundle.getInt("type");

        // Both extras come from the hosting activity's intent, not from the fragment arguments.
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
        // setChecked(false) fires the listener only if the box was checked, which then puts the
        // bottom bar back into submit layout.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_shop_deliver, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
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
        mRecyclerView.setClipToPadding(false);
        // On refresh the totals are zeroed before the new page arrives; the select-all box is left
        // as it is, and respListData re-applies it once rows load.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(series_type, mPage, mPageSize);
                //重置全家金额为0
                if (mUIType == 1) {
                    // The two branches differ only in the submit label: "下一步" for the stock
                    // exchange flow, "提交" for the order list.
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
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(final int page) {
                // Load-more only records the page and requests it; respListData appends it because
                // mPage is no longer 1.
                mPage = page;
                appointer.stock_list(series_type, mPage, mPageSize);
            }
        });

        // The adapter must exist before setAdapter here and before setCartEmpty, setCartUnlogin or
        // respListData touch mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets override below, which adds an 8dp
        // gap under each row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //默认=没有商品空篮子大图
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Fires only when the box actually changes state; checkAllStatus then overwrites the
        // isCheck of every loaded row.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        // In edit mode the submit button is swapped for the delete button, and the totals become
        // INVISIBLE so they keep their layout space.
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) { //编辑模式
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

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(MineShopDeliverFragment.this.getContext())
                        .inflate(R.layout.item_mine_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        // Every adapter item is cast to StockListVO.ListBean; respListData only
                        // puts those beans in.
                        StockListVO.ListBean data = (StockListVO.ListBean) object;
                        holder.setNetImage(R.id.cart_item_image, data.list_pic);
                        holder.setText(R.id.cart_item_name, data.good_name);

                        //设置秒杀角标
                        View v = holder.getView(R.id.img_killact_logo);
                        // The flash-sale badge shows when ActKillGoodUtil.hasKillActGoodSend
                        // returns true for this good id.
                        v.setVisibility(ActKillGoodUtil.hasKillActGoodSend(data.good_id)?View.VISIBLE:View.GONE);

                        holder.setText(R.id.tv_goodnum, "库存：" + data.good_num);
                        // Both prices use two decimals, so a proxy_price of 12.5 shows as
                        // "￥12.50".
                        holder.setText(R.id.cart_item_price, "" + String.format("￥%.2f", data.proxy_price));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", data.good_price));
                        //添加中划线
                        TextView textView = (TextView) holder.getView(R.id.cart_price);
                        // Strike-through is added to the paint's existing flag set.
                        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        holder.setText(R.id.cart_item_number, "" + data.num);

                        //公司库存显示不足
                        TextView tv_store_error = (TextView) holder.getView(R.id.tv_store_error);
                        tv_store_error.setVisibility(View.GONE);
                        // num_company is filled in by the "error" event; any value of 0 or more
                        // shows the shortage line, including 0.
                        if (data.num_company>=0){ //公司库存-1=表示没有值
                            tv_store_error.setVisibility(View.VISIBLE);
                            tv_store_error.setText("库存不足(公司库存: "+data.num_company+")");
                        }

                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        checkBox.setChecked(data.isCheck);
                        // The position is kept on the bean so showNumDialogAct can refresh this
                        // row through notifyItemChanged.
                        data.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        StockListVO.ListBean data = (StockListVO.ListBean) getData(position);
                        data.position = position;
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        TextView textView = (TextView) holder.getView(R.id.cart_item_number);
                        // The box's current checked state is copied into the bean, and the totals
                        // are then rebuilt from every checked row.
                        if (v.getId() == R.id.cart_item_check) { //选中按钮
                            data.isCheck = checkBox.isChecked();
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_less) { //减
                            // The count never drops below 1: with num 1 the new value is 0, so a
                            // toast shows and nothing changes.
                            int num = data.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            data.num = num;
                            // The number text is set directly rather than rebinding the row;
                            // respUpcart then refreshes the totals.
                            textView.setText("" + data.num);
                            respUpcart(data);
                        } else if (v.getId() == R.id.cart_item_number) { //数量
                            showNumDialogAct(data);
                        } else if (v.getId() == R.id.cart_item_plus) { //加
                            // The ceiling is the stock good_num: with good_num 3 and num 3, the
                            // new value 4 is refused with a toast.
                            int num = data.num + 1;
                            if (num > data.good_num) {
                                showToast("数量已超过最大库存：" + data.good_num);
                                return;
                            }
                            data.num = num;
                            textView.setText("" + data.num);
                            respUpcart(data);
                        } else if (v.getId() == R.id.cart_item_image ||
                                v.getId() == R.id.cart_item_name) { //商品图片

                            AppPageDispatch.beginGoodDetailActivity(MineShopDeliverFragment.this.getContext(), data.good_id);
                        }
                    }
                });

                // These ids are the child views routed to onItemClick, matching the branches
                // handled there.
                holder.setItemChildViewClickListener(new int[]{R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus});
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        //首次刷新
        mRefreshRecyclerView.showSwipeRefresh();

        ll_price_all2.setVisibility(View.GONE);
        // The exchange mode hides the second price row and sends its selection to submitTransfer;
        // the order mode shows both rows and goes to submitOrder.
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

    //设置空购物车大图
    public void setCartEmpty(boolean isempty) {

        // The empty state also clears the adapter data, so later totals loop over whatever getData
        // then returns; leaving it again does not restore any rows.
        if (isempty) {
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

    //设置未登录购物车大图
    public void setCartUnlogin(boolean isNotLogin) {
        // Same layout as the empty state, except the empty-page button is shown and opens the
        // not-logged-in snackbar.
        if (isNotLogin) {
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

    //在全选按钮单击时
    public void checkAllStatus(boolean isChecked) {
        // Sums run over every row whatever its old state, because each row is about to take
        // isChecked; the sums are shown only when isChecked is true.
        float price1 = 0;
        float price2 = 0;
        int totalNum = 0;
        List<StockListVO.ListBean> mlist = (List<StockListVO.ListBean>) mBaseAdapter.getData();
        for (StockListVO.ListBean data : mlist) {
            data.isCheck = isChecked;

            // totalNum counts rows, not units: rows (good_price 10, num 2) and (good_price 5, num
            // 1) give price1 25 and the label "提交(2)".
            totalNum += 1;
            price1 += (data.good_price) * data.num; //总金额
            price2 += (data.proxy_price) * data.num; //VIP总金额
        }
        // A full rebind is needed so every row's check box shows the new isCheck.
        mBaseAdapter.notifyDataSetChanged();
        //底部总价显示
        if (mUIType == 1) {
            if (isChecked) {
                cart_total_price.setText("￥" + F.getPriceFormat(price1));
                cart_vip_price.setText("￥" + F.getPriceFormat(price2));
            } else {
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
            }
        } else { //订货单
            if (isChecked) {
                cart_total_price.setText("￥" + F.getPriceFormat(price1));
                cart_vip_price.setText("￥" + F.getPriceFormat(price2));
                tv_submit.setText("提交(" + totalNum + ")");
            } else {
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("提交");
            }
        }

    }

    //在条目选择按钮单击时
    public void updateAllPrice() {
        // Unlike checkAllStatus, only checked rows are counted; with none checked the totals fall
        // back to "￥00.00".
        float price1 = 0;
        float price2 = 0;
        int totalNum = 0;
        List<StockListVO.ListBean> mlist = (List<StockListVO.ListBean>) mBaseAdapter.getData();
        for (StockListVO.ListBean data : mlist) {
            if (data.isCheck) {
                totalNum += 1;
                price1 += (data.good_price) * data.num; //总金额
                price2 += (data.proxy_price) * data.num; //VIP总金额
            }
        }
        //底部总价显示
        if (mUIType == 1) {
            if (totalNum != 0) {
                cart_total_price.setText("￥" + F.getPriceFormat(price1));
                cart_vip_price.setText("￥" + F.getPriceFormat(price2));
            } else {
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
            }
        } else { //订货单
            if (totalNum != 0) {
                cart_total_price.setText("￥" + F.getPriceFormat(price1));
                cart_vip_price.setText("￥" + F.getPriceFormat(price2));
                tv_submit.setText("提交(" + totalNum + ")");
            } else {
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("提交");
            }
        }

    }

    //下一步换购
    private void submitTransfer() {
        // Only the VIP price is totalled for the exchange: checked rows (proxy 8, num 3) and
        // (proxy 4, num 1) give a price of 28.
        List<StockListVO.ListBean> mlist = (List<StockListVO.ListBean>) mBaseAdapter.getData();
        List<StockListVO.ListBean> goodlist = new ArrayList<>();
        float price1 = 0;
        for (StockListVO.ListBean data : mlist) {
            if (data.isCheck) {
                price1 += (data.proxy_price) * data.num;//VIP总金额
                goodlist.add(data);
            }
        }
        if (goodlist.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }

        StockListVO vo = new StockListVO();
        vo.list = goodlist;
        vo.price = price1;
        // The selection and its price go out first, then a second event asks for the next exchange
        // page.
        DispatchEventBusUtils.sendMineShopDeliverTransferSubFragment(vo);

        //打开下一步
        DispatchEventBusUtils.sendMineShopDeliverTransferPageTwo();
    }

    //去提交订单
    private void submitOrder() {
        // The settlement page receives only the checked beans, with their current num values.
        List<StockListVO.ListBean> mlist = (List<StockListVO.ListBean>) mBaseAdapter.getData();
        List<StockListVO.ListBean> goodlist = new ArrayList<>();
        for (StockListVO.ListBean data : mlist) {
            if (data.isCheck) {
                goodlist.add(data);
            }
        }

        if (goodlist.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }

        //如果有需要参加秒杀的商品
        List<GoodVo> fitList = new ArrayList<>();
        StringBuilder sp_ids = new StringBuilder();
        // Each selected row is also copied into a GoodVo, with prices as strings, for the
        // flash-sale check below.
        for (StockListVO.ListBean data : goodlist) {
            sp_ids.append(data.id+",");
            GoodVo vo = new GoodVo();
            vo.id = data.good_id;
            vo.give_pic = data.list_pic;
            vo.good_price = data.good_price + "";
            vo.proxy_price = data.proxy_price + ""; //vip价格
            vo.good_name = data.good_name;
            vo.good_num=data.good_num;
            vo.num=data.num;
            fitList.add(vo);
        }
        if (sp_ids.length()>0)
            sp_ids.deleteCharAt(sp_ids.length() - 1);

        sp_ids.toString();

        final StockListVO bean = new StockListVO();
        bean.list = goodlist;
        bean.acId = DateUtil.isInteger(ActKillGoodUtil.getActKillId());

        // When flash-sale goods are being sent, fitKillActGoods gets the selection and a listener
        // that opens settlement; if it returns false, settlement opens here instead.
        if (ActKillGoodUtil.hasKillActGoodSend()) {
            boolean b = new ActKillGoodUtil().fitKillActGoods(getBaseActivity(), fitList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineShopSettleActivity(getContext(), bean);
                }
            });
            if (!b){
                AppPageDispatch.beginMineShopSettleActivity(getContext(), bean);
            }
        } else {
            AppPageDispatch.beginMineShopSettleActivity(getContext(), bean);
        }

    }

    public void showNumDialogAct(final StockListVO.ListBean bean) {
        // The dialog starts at the bean's current count; only the upper stock bound is checked
        // when a new count comes back.
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel data) {
                //如果超过了最大库存
                if (num > bean.good_num) {
                    showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }
                bean.num = num;//更新选择的数量
                // Relies on the position saved during bind or click to refresh just this row.
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean);//更新总金额
                // The soft keyboard is hidden 300 ms later rather than at once.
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
     * A null result shows the empty state and stops paging; a result whose list is null only ends
     * the refresh.
     */
    public void respListData(StockListVO result) {
        //结束下拉刷新
        mRefreshRecyclerView.endPage();
        if (result == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }

        if (result != null && result.list != null) {
            setCartEmpty(false);
            //默认数量为1
            for (StockListVO.ListBean data : result.list) {
                // Every loaded row starts at a count of 1, whatever num the result carried.
                data.num=1;
            }

            // Page 1 replaces the list and shows the empty state if it has no rows; later pages
            // are appended.
            if (mPage == 1) {
                if (result.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(result.list);
            } else {
                mBaseAdapter.addItems(result.list);
            }

            // For example, 500 rows call showNextMore(mPage), while 120 rows call showNoMore.
            if (result.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }


            //刷新全选状态
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cart_selectall.isChecked()) //全选状态下更新全选数量和新加载的数量
                        checkAllStatus(true);
                }
            }, 300);
        }
    }


    /**
     * EventBus  UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverFragment event) {
        // "reload" only shows the refresh spinner.
        if (event.getType().equals("reload")) { //库存调整行情修改刷新
            mRefreshRecyclerView.showSwipeRefresh();

        } else if (event.getType().equals("close")) { //从订货到流程退回来，直接关闭，不刷新去到新页面
            getBaseActivity().finish();

        } else if (event.getType().equals("error")) {//提交出错

            // On "error" the event object is a SendGoodOrderListVO; its goodId to num pairs become
            // each matching row's num_company, and bind shows that as a stock shortage.
            SendGoodOrderListVO result = (SendGoodOrderListVO) event.getObject();
            List<StockListVO.ListBean> mlist = (List<StockListVO.ListBean>) mBaseAdapter.getData();
            if (mlist != null) {
                Map<Integer, Integer> map = new HashMap<Integer, Integer>();
                for (SendGoodOrderListVO.ListBean data : result.list) {
                    // If a goodId repeats, the later entry's num wins; rows whose good_id is
                    // absent keep their earlier num_company.
                    map.put(data.goodId, data.num);
                }

                for (StockListVO.ListBean data : mlist) {
                    if (map.containsKey(data.good_id)) {
                        data.num_company = map.get(data.good_id);
                    }
                }
            }
            mBaseAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) { //登录状态
        } else if (message.getType().equals("logout")) { //登出状态
        }
    }

    /**
     * 更新购物车
     */
    public void respUpcart(StockListVO.ListBean m) {//更新总金额
        // Each quantity change ends here, and the totals are rebuilt from all checked rows, not
        // just m.
        updateAllPrice();
    }

}

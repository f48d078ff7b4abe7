/*
 * Lists stock rows for one flash-sale activity, lets the user pick rows and set quantities, and
 * passes the picked rows to the settlement page. loadData asks appointer for the activity detail
 * and starts the paged stock list. respActDetail and respListData receive the results, and both
 * pass rows through getActStockList, which keeps only goods the activity names. mAllGoodList holds
 * every kept row, and beginSearch puts a name-filtered view of it into the adapter. Totals,
 * select-all and submission all read the adapter's rows, so rows hidden by a search are left out.
 * submitOrder works out the reward with getScore and diguiScore from the activity's step rules,
 * then asks for confirmation in a popup.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import android.graphics.Paint;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StepSpVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SecondKillSpHintPop;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondkillGoodBuySendFragment extends LadyBaseFragment {
    private TextView tv_submit, tv_cart_empty_info, tv_cart_empty_btn;
    private TextView cart_vip_price;
    private TextView cart_total_price;
    private LinearLayout ll_total_price;
    private LinearLayout ll_cart_empty;
    private View ll_price_all1;
    private CheckBox cart_selectall;
    private RelativeLayout cart_bottomlayout;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Every row kept after the activity filter, across all loaded pages; it stays null until the
     * first page arrives, and beginSearch does nothing while it is null.
     */
    private List<StockListVO.ListBean> mAllGoodList;
    private BaseAdapter mBaseAdapter;
    private EditText set_titlebar_name;
    private boolean isDeleteMode;
    /**
     * Activity detail set by respActDetail; while it is null, getActStockList keeps every row and
     * getScore returns 0.
     */
    private RespKillAcDetailVO.DataDTO mActData;
    /**
     * Item count of the checked rows, written by updateAllPrice and checkAllStatus; submitOrder
     * shows it in the popup text and getScore uses it as the quantity to score.
     */
    private int mCountAll;
    private float mPriceAll;
    /**
     * Leaves the arguments unset, so onCreate finds no bundle and mId keeps its default of 0.
     */
    public static SecondkillGoodBuySendFragment newInstance() {
        return new SecondkillGoodBuySendFragment();
    }

    /**
     * @param id 秒杀id
     */
    public static SecondkillGoodBuySendFragment newInstance(int id) {
        SecondkillGoodBuySendFragment fragment = new SecondkillGoodBuySendFragment();
        Bundle bundle = new Bundle();
        // onCreate reads this value back into mId under the same "id" key.
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built at construction with this fragment, so it exists before any lifecycle callback issues
     * a request through it.
     */
    private SecondkillGoodBuySendAppointer appointer = new SecondkillGoodBuySendAppointer(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the two Subscribe
        // methods get events only while the fragment exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Activity id taken from the arguments and sent with both the detail request and the submitted
     * StockListVO.
     */
    private int mId;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_second_kill_good_buy_send, container, false);
        // Hands the inflated layout to the base class in the container's place, and returns
        // whatever view the base class gives back.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private TextView tv_good_count;//商品数量
    @Override
    protected void initView(View view) {
        tv_good_count = Views.find(view, R.id.tv_good_count);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        // mEmojiFilters is a field initializer, so it already holds its filter when this runs;
        // that filter limits what can be typed into the search box.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");

                // For a non-empty key, a send, search or unspecified action hides the keyboard and
                // runs the search, and returns true to consume the action. An empty key returns
                // false, so the key is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String titlebar_name = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(titlebar_name)) {
                        return false;
                    }
                    hideSoftKeyboard();
                    beginSearch(titlebar_name);
                    return true;
                } else {
                    return false;
                }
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
                // Runs the search on every edit. Clearing the box gives an empty key, which makes
                // beginSearch show the full list again.
                String titlebar_name = set_titlebar_name.getText().toString();
                beginSearch(titlebar_name);
            }
        });

        // 底部
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        ll_price_all1 = Views.find(view, R.id.ll_price_all1);
        tv_submit = Views.find(view, R.id.tv_submit);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be updated before the request, because respListData decides between
                // replacing and appending the list by checking whether mPage is 1.
                mPage = page;
                appointer.stock_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(mPage, mPageSize);
            }
        });
        // The adapter has to exist before it is attached and before its item decoration is
        // requested on the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        setCartEmpty(false);

        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Only a change of the select-all box reaches checkAllStatus; checking single rows never
        // changes this box.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SecondkillGoodBuySendFragment.this.getContext()).inflate(R.layout.item_mine_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        StockListVO.ListBean data = (StockListVO.ListBean) object;
                        // Binds one stock row: image, name, flash-sale badge, stock count, and the
                        // proxy price with two decimals, e.g. 12.5 shows as ￥12.50.
                        holder.setNetImage(R.id.cart_item_image, data.list_pic);
                        holder.setText(R.id.cart_item_name, data.good_name);
                        holder.getView(R.id.img_killact_logo).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_goodnum, "库存：" + data.good_num);

                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", data.proxy_price));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", data.good_price));

                        TextView cart_price = (TextView) holder.getView(R.id.cart_price);
                        // The list price is struck through and then hidden, so the proxy price is
                        // the only price a row shows.
                        cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        cart_price.setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_number, "" + data.num);

                        TextView tv_store_error = (TextView) holder.getView(R.id.tv_store_error);
                        tv_store_error.setVisibility(View.GONE);
                        // A warning appears only when num_company is zero or more; the "error"
                        // event sets that value from the order response.
                        if (data.num_company >= 0) {
                            tv_store_error.setVisibility(View.VISIBLE);
                            tv_store_error.setText("库存不足(公司库存: " + data.num_company + ")");
                        }
                        CheckBox cart_item_check = (CheckBox) holder.getView(R.id.cart_item_check);
                        // The checkbox copies the row's isCheck flag, and the row records its
                        // adapter position, which showNumDialogAct later uses for
                        // notifyItemChanged.
                        cart_item_check.setChecked(data.isCheck);
                        //添加position
                        data.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Row clicks come only from the child views registered with
                        // setItemChildViewClickListener below, told apart by view id.
                        StockListVO.ListBean data = (StockListVO.ListBean) getData(position);
                        data.position = position;
                        CheckBox cart_item_check = (CheckBox) holder.getView(R.id.cart_item_check);
                        TextView tv_number = (TextView) holder.getView(R.id.cart_item_number);
                        if (view.getId() == R.id.cart_item_check) {// boolean
                            // Reads the checkbox state after the click, so isCheck follows what
                            // the user sees, then refreshes the totals.
                            data.isCheck = cart_item_check.isChecked();
                            updateAllPrice();
                        } else if (view.getId() == R.id.cart_item_less) {//减
                            int num = data.num;
                            num = num - 1;
                            // Quantity cannot go below 1: with num 1, pressing minus gives 0,
                            // which is refused with a toast and leaves the row unchanged.
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            data.num = num;
                            tv_number.setText(data.num + "");
                            respUpcart(data);
                        } else if (view.getId() == R.id.cart_item_number) {
                            //库存弹窗商品数量
                            showNumDialogAct(data);
                        } else if (view.getId() == R.id.cart_item_plus) {//加
                            int num = data.num;
                            num = num + 1;
                            // Quantity cannot exceed good_num: with good_num 3 and num 3, pressing
                            // plus gives 4, which is refused.
                            if (num > data.good_num) {
                                showToast("数量已超过最大库存：" + data.good_num);
                                return;
                            }
                            data.num = num;
                            tv_number.setText(data.num + "");
                            respUpcart(data);
                        } else if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {
                            // Tapping the image or the name opens the read-only detail page for
                            // that good.
                            AppPageDispatch.beginGoodDetailOnlyShowActivity(SecondkillGoodBuySendFragment.this.getContext(), data.good_id);
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap under every row, with no other offsets.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // The detail request and the list refresh are both started here; see the note below on
        // their order.
        getBaseActivity().setToolBarTitle("发货");
        // The detail request and the list refresh run side by side. Rows loaded before
        // respActDetail arrives are filtered again when it does.
        appointer.kill_ac_detail(mId);
        mRefreshRecyclerView.showSwipeRefresh();
        tv_submit.setText("提交");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * The empty state hides the bottom bar, clears the adapter and hides the empty-page button;
     * false only swaps which of the two layouts is shown.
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

    /**
     * Same as setCartEmpty, except that the empty state shows the button, and the button opens the
     * login snackbar.
     */
    public void setCartUnlogin(boolean isEmpty) {
        if (isEmpty) {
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
     * Sets every row in the adapter's current view to the given state, so rows hidden by a search
     * keep their flag. It sums count, list price and proxy price over all those rows, e.g. rows of
     * 2 × 10.5 and 1 × 4 proxy price give 3 items and a proxy total of 25.00.
     */
    public void checkAllStatus(boolean isAllChecked) {
        float needPrice = 0;
        float vipPrice = 0;
        int num = 0;
        for (StockListVO.ListBean datum : (List<StockListVO.ListBean>) mBaseAdapter.getData()) {
            datum.isCheck = isAllChecked;
            num = num + datum.num;
            needPrice = needPrice + datum.good_price * datum.num;
            vipPrice = vipPrice + datum.proxy_price * datum.num;
        }
        // Rebinds every row so each checkbox shows its new isCheck value.
        mBaseAdapter.notifyDataSetChanged();
        if (isAllChecked) {
            cart_total_price.setText("￥" + F.getPriceFormat(needPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
            tv_submit.setText("提交");
            mCountAll = num;
            mPriceAll = vipPrice;
            tv_good_count.setText(num + "件");
        } else {
            // When everything is unchecked, the price labels get the fixed text ￥00.00 rather than
            // a formatted zero, and the totals are reset.
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText("0件");
        }
    }

    /**
     * Sums only the checked rows of the adapter's current view. With no checked items it falls
     * back to zero totals, as checkAllStatus does on uncheck; mPriceAll takes the proxy-price
     * total, not the list-price total.
     */
    public void updateAllPrice() {
        float needPrice = 0;
        float vipPrice = 0;
        int num = 0;
        for (StockListVO.ListBean datum : (List<StockListVO.ListBean>) mBaseAdapter.getData()) {
            if (datum.isCheck) {
                num = num + datum.num;
                needPrice = needPrice + datum.good_price * datum.num;
                vipPrice = vipPrice + datum.proxy_price * datum.num;
            }
        }
        if (num != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(needPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipPrice));
            tv_submit.setText("提交");
            mCountAll = num;
            mPriceAll = vipPrice;
            tv_good_count.setText(num + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText( "提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText(num + "件");
        }
    }

    /**
     * A page of 500 rows. respListData treats a page with any other raw size as the last one.
     */
    private int mPageSize = 500;
    private int mPage;

    private void beginSearch(String key) {
        if (mAllGoodList == null) {
            return;
        }
        // An empty key restores the full list. Any other key keeps rows whose good_name contains
        // it, matching case-sensitively, in a new list, so mAllGoodList itself never changes.
        if (TextUtils.isEmpty(key)) {
            mBaseAdapter.setData(mAllGoodList);
            updateAllPrice();
            return;
        }
        List<StockListVO.ListBean> oList = new ArrayList<>();
        for (StockListVO.ListBean datum : mAllGoodList) {
            if (datum.good_name.contains(key)) {
                oList.add(datum);
            }
        }
        mBaseAdapter.setData(oList);
        // The totals are recomputed because they cover only the rows now in the adapter.
        updateAllPrice();
    }

    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};

    /**
     * 秒杀活动发货弹窗
     */
    private void submitOrder() {
        // Only checked rows in the adapter's current view are sent, so rows hidden by a search are
        // never submitted even if checked.
        List<StockListVO.ListBean> listBeans = mBaseAdapter.getData();
        List<StockListVO.ListBean> newList = new ArrayList<>();
        for (StockListVO.ListBean listBean : listBeans) {
            if (listBean.isCheck) {
                newList.add(listBean);
            }
        }
        if (newList.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        // Joins the chosen row ids with commas, and the trailing comma is then removed; e.g. ids 7
        // and 9 become "7,9".
        StringBuilder builder = new StringBuilder();
        for (StockListVO.ListBean imeil : newList) {
            builder.append(imeil.id + "" + ",");
        }
        //处理字符串
        builder.deleteCharAt(builder.length() - 1);
        String orders = builder.toString();

        // The settle page receives this bean, which carries the activity id and only the chosen
        // rows.
        StockListVO bean = new StockListVO();
        bean.acId = mId;
        bean.list = newList;

        // 算积分
        int score = getScore(bean);
        String content = "发货" + mCountAll + "件商品，将获得特权";
        // The settle page opens only when the user confirms in the popup. The current activity
        // then closes, so returning does not show this list.
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .asCustom(new SecondKillSpHintPop(getBaseActivity(), score + "", content, "继续发货", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPageDispatch.beginMineShopSettleActivity(getContext(), bean);
                        getBaseActivity().finish();
                    }
                })).show();
    }

    private int mLimitNumAll;
    private int mSendNumAll;

    /**
     * 本次完成任务可得积分
     */
    public int getScore(StockListVO bean) {
        // Without activity detail there are no step rules, so the reward is 0.
        if (mActData == null) {
            return 0;
        }
        // 秒杀活动商品ids
        Type type = new TypeToken<List<GoodVo>>() {
        }.getType();
        // 选中参与活动产品总数量
        mLimitNumAll = mCountAll;
        // mSendNumAll is reset here and then added to by diguiScore; the method returns that field
        // once the recursion ends.
        mSendNumAll = 0;

        Type type2 = new TypeToken<List<StepSpVo>>() {
        }.getType();
        // Parses the step rules from the activity's JSON; a null result gives a reward of 0. The
        // rules are then sorted by limitNum, highest first, so larger steps are applied first.
        List<StepSpVo> stepSpVos = Gsons.get().fromJson(mActData.steps, type2);
        if (stepSpVos == null) {
            return 0;
        }
        // 排序
        java.util.Collections.sort(stepSpVos, new Comparator<StepSpVo>() {
            @Override
            public int compare(StepSpVo o1, StepSpVo o2) {
                // Negating the difference gives descending order; e.g. limits 50 and 100 sort as
                // 100, 50.
                return 0 - (o1.limitNum - o2.limitNum);//由高到低
            }
        });

        // The return value is ignored here: on every path diguiScore returns 0, and the reward
        // builds up in mSendNumAll.
        diguiScore(stepSpVos, 0, mLimitNumAll);

        return mSendNumAll;
    }

    /**
     * @param datas 活动规则
     * @param start 当前规则下标
     * @param total 选中参与活动产品总数量
     */
    public int diguiScore(List<StepSpVo> datas, int start, int total) {
        // Stops when the index runs past the last rule.
        if (start > datas.size() - 1) {//阶梯总价区间个数
            return 0;
        }
        StepSpVo obj = datas.get(start);
        int num = obj.limitNum;// 关卡条件
        int score = obj.sendNum;// 关卡特权
        // A rule whose limit is above the remaining count gives nothing, and the same count moves
        // on to the next, smaller rule.
        if (total < num) {// 不满足这个阶段
            return diguiScore(datas, start + 1, total);
        }
        // 比如:限量100送1，我拿230，能拿2份，剩余30再递归。
        int month = total / num;
        // Greedy split: with rules 100→1 and 30→2, a total of 230 earns 2 × 1 at the first rule,
        // leaving 30. That earns 1 × 2 at the second, leaving 0, so the reward is 4.
        mSendNumAll += month * score;
        return diguiScore(datas, start + 1, total - (month * num));
    }

    //自定义库存弹窗数量
    public void showNumDialogAct(StockListVO.ListBean bean) {
        //库存弹窗商品数量
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel g) {//选择数量后 更新数量
                // The dialog's number is checked against good_num only; values above it are
                // refused with a toast and the row keeps its old quantity.
                if (num > bean.good_num) {
                    showToast("数量已超过最大库存：" + bean.good_num);
                    return;
                }
                bean.num = num;
                // Uses the position saved when the row was bound to redraw only that row.
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean);
                // Hides the keyboard after 300 ms, once the dialog's return has settled.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    public void respListData(StockListVO bean) {
        // Ends the page load first, so the refresh or load-more state is cleared on every result,
        // including null.
        mRefreshRecyclerView.endPage();
        // A null result shows the empty state and stops further paging.
        if (bean == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }

        if (bean != null && bean.list != null) {

            setCartEmpty(false);

            //默认赋值
            for (StockListVO.ListBean listBean : bean.list) {
                // Every new row starts with quantity 1, whatever the server sent.
                listBean.num = 1;
            }

            // Rows are filtered by the activity goods before they are stored, so mAllGoodList
            // holds only rows that qualify.
            List<StockListVO.ListBean> actList = getActStockList(bean.list);
            // Page 1 replaces the stored list. Later pages append to it, so mAllGoodList must
            // already be non-null from an earlier page 1.
            if (mPage == 1) {//刷新
                // Checks the raw page size, not the filtered one: an empty server page shows the
                // empty state, but a page whose rows were all filtered out does not.
                if (bean.list.size() == 0) {
                    setCartEmpty(true);
                }
                mAllGoodList = new ArrayList<>(actList);
            } else {
                mAllGoodList.addAll(actList);
            }

            // Paging is decided from the raw page size, since the server pages before filtering;
            // e.g. 500 rows offers another page and 120 rows ends paging.
            if (bean.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // Keeps the full loaded list as the base for the search filter and shows it through
            // the current search key, so filtering never loses rows that are hidden at the moment.
            beginSearch(set_titlebar_name.getText().toString());
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Waits 300 ms, then re-applies select-all if the box is checked, so newly
                    // loaded rows are checked and counted too.
                    if (cart_selectall.isChecked()) {
                        checkAllStatus(true);
                    }
                }
            }, 300);

        }
    }

    /**
     * @param data 库存商品
     * 需要购买的商品
     */
    public List<StockListVO.ListBean> getActStockList(List<StockListVO.ListBean> data) {
        // With no activity detail yet, rows pass unfiltered; respActDetail filters them again when
        // the detail arrives.
        if (mActData == null) {
            return data;
        }
        Type type = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<GoodVo> needlist = Gsons.get().fromJson(mActData.needGoodIds, type);
        if (needlist == null) {
            return data;
        }

        // Maps the activity goods by id for quick lookup; duplicate ids collapse to one entry.
        Map<Integer, GoodVo> map = new HashMap<>();
        for (GoodVo vo : needlist) {
            map.put(vo.id, vo);// key:id
        }

        List<StockListVO.ListBean> okList = new ArrayList<>();
        for (StockListVO.ListBean listBean : data) {
            if (map.containsKey(listBean.good_id)) {
                okList.add(listBean);
                // Also adds the kept rows' quantities to mLimitNumAll; getScore later overwrites
                // this field with mCountAll.
                mLimitNumAll += listBean.num;
            }
        }
        return okList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverFragment event) {
        // "reload" shows the refresh indicator, the same call loadData uses to start the list
        // load; "close" finishes the host activity.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (event.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (event.getType().equals("error")) {
            // The event object must be a SendGoodOrderListVO. Its per-good numbers are written to
            // num_company on matching rows in the adapter's view, and when a goodId repeats, the
            // last entry wins.
            SendGoodOrderListVO vo = (SendGoodOrderListVO) event.getObject();
            List<StockListVO.ListBean> data = mBaseAdapter.getData();
            if (data != null) {
                Map<Integer, Integer> numMap = new HashMap<>();
                for (SendGoodOrderListVO.ListBean listBean : vo.list) {
                    numMap.put(listBean.goodId, listBean.num);
                }
                for (StockListVO.ListBean datum : data) {
                    if (numMap.containsKey(datum.good_id)) {
                        datum.num_company = numMap.get(datum.good_id);
                    }
                }
            }
            // Rebinds all rows so any row that now has a num_company of zero or more shows its
            // warning.
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        if (event.getType().equals("login")) {
        } else if (event.getType().equals("logout")) {
        }
    }

    /**
     * A quantity change only recalculates the totals from the rows' current values.
     */
    public void respUpcart(StockListVO.ListBean bean) {
        updateAllPrice();
    }

    public void respActDetail(RespKillAcDetailVO data) {
        // Keeps the detail so later pages are filtered and getScore can read the step rules.
        mActData = data.data;
        // If rows arrived before the detail, they are filtered now and shown again through the
        // current search key.
        if (mAllGoodList != null) {
            mAllGoodList = getActStockList(mAllGoodList);
            beginSearch(set_titlebar_name.getText().toString());
        }
    }
}

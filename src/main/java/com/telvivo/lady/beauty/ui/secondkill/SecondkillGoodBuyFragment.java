/*
 * Shows the goods a user can buy into a flash-sale activity, lets them pick items and quantities,
 * and submits the purchase. Activity detail and goods pages are requested through appointer, and
 * respActDetail and respListData take in those results. The goods are filtered by the activity's
 * configured ids and kept in mAllGoodList, while the adapter shows only the entries that match the
 * search box. Selection and quantity changes recompute mCountAll and mPriceAll, which submitOrder
 * reads to check the user's lowMoney_next threshold and to compute the reward count shown before
 * the buy request. EventBus messages, registered for in onCreate, reload the list, close the
 * screen or record per-item stock numbers.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodStockVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StepSpVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMineShopDeliverFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.GoodStockLimitPopup;
import com.telvivo.lady.beauty.ui.dialog.SecondKillSpHintPop;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SecondkillGoodBuyFragment extends LadyBaseFragment {
	/**
	 * Holds this fragment, and every server request on this screen goes through it: goods pages,
	 * activity detail and the buy call.
	 */
	private SecondkillGoodBuyAppointer appointer = new SecondkillGoodBuyAppointer(this);
	/**
	 * Applied to the search box, so typed text passes through EmojiInputFilter.
	 */
	private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};

    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;

    private RelativeLayout cart_bottomlayout;
    private CheckBox cart_selectall;
    private TextView cart_vip_price;
    private TextView cart_total_price;// 总金额
    private LinearLayout ll_total_price;
    private View ll_price_all1;

	private EditText set_titlebar_name;
    private TextView tv_good_count;//总件数
    private TextView tv_submit;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Page of the last request, set by the refresh and load-more actions; respListData treats 1 as
     * a fresh list and any other value as an append.
     */
    private int mPage;
    /**
     * Requested page size; respListData stops offering more pages when a response holds a
     * different count, e.g. 120 items out of 500 ends paging after page 1.
     */
    private int mPageSize = 500;
    /**
     * Sum of quantities of the checked visible items, written by updateAllPrice and checkAllStatus
     * and printed in the infoType 2 hint.
     */
    private int mCountAll;//购买商品总数
    /**
     * Reward basis rebuilt by getScore: total quantity for infoType 2, or the int-truncated
     * proxy-price amount for infoType 3.
     */
    private int mLimitNumAll;//选中的参加活动的商品数量
    /**
     * Reward count accumulated by diguiScore and returned by getScore, which resets it to 0 at the
     * start of each call.
     */
    private int mSendNumAll;//可以领取的活动名额
    /**
     * Proxy-price total (not good_price) of the checked visible items; submitOrder compares it
     * against the user's lowMoney_next.
     */
    private float mPriceAll;//总金额
    /**
     * Goods loaded so far after the activity filter, unaffected by search; it stays null until the
     * first list response, and beginSearch does nothing before then.
     */
    private List<GroupGoodListVO.ListBean> mAllGoodList;
    /**
     * Activity detail; it is null until respActDetail, and while null getActStockList keeps every
     * good and submitOrder stops before any popup.
     */
    private RespKillAcDetailVO.DataDTO mActData;
    /**
     * Activity id from the arguments; Bundle.getInt gives 0 when the key is absent, as with the
     * no-argument newInstance.
     */
    private int mId;
    
    /**
     * 当前模式，是否删除商品
     */
    private boolean isDeleteMode;

	/**
	 * Creates the fragment without arguments, so mId stays 0.
	 */
	public static SecondkillGoodBuyFragment newInstance() {
		return new SecondkillGoodBuyFragment();
	}

    /**
     * Stores the activity id under "id", which onCreate reads back into mId.
     */
    public static SecondkillGoodBuyFragment newInstance(int id) {
        SecondkillGoodBuyFragment mFragment = new SecondkillGoodBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the subscribers below stay
     * active for the fragment's whole lifetime, not only while its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if(bundle!=null){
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
	 * Inflates the layout without attaching it and hands it to the base class's onCreateView in
	 * place of the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater,
				(ViewGroup) inflater.inflate(R.layout.fragment_second_kill_good_buy, container, false), savedInstanceState);
	}

	/**
	 * Binds views and listeners; the adapter is built here because respListData, beginSearch and
	 * the totals methods all read it.
	 */
	@Override
    protected void initView(View view) {
        tv_good_count = Views.find(view, R.id.tv_good_count);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // Searches on these actions only when the box has text; an empty key returns false
                // and leaves the action unhandled, and by then the text watcher below has already
                // restored the full list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String key = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(key))
                        return false;
                    hideSoftKeyboard();
                    beginSearch(key);
                    return true;
                }
                return false;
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
                // Filters on every edit, so clearing the box shows all of mAllGoodList again
                // through beginSearch's empty-key path.
                String key = set_titlebar_name.getText().toString();
                beginSearch(key);
            }
        });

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

        // Refresh and load-more both record the page before requesting it, because respListData
        // uses mPage to choose between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mPage, mPageSize);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Starts with the bottom bar visible and the empty view hidden; the false branch of
        // setCartEmpty leaves the adapter untouched.
        setCartEmpty(false);
        cart_selectall = (CheckBox) Views.find(view, R.id.cart_selectall);
        // Any change of the box, including one made from code, applies to every item in the
        // adapter's current search-filtered data, not to goods hidden by the search.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    public void initAdapter() {
        // Each row's bind reflects the bean's fields, and the click handler changes that same
        // bean, so totals are always recomputed from adapter data rather than read from views.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder mViewHolder = new BaseViewHolder(LayoutInflater.from(SecondkillGoodBuyFragment.this.getContext()).inflate(R.layout.item_mine_cart_list,
                        parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) object;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);

                        holder.getView(R.id.img_killact_logo).setVisibility(View.VISIBLE);
                        // The stock text is set but its view is hidden, as is the struck-through
                        // good_price below, so only the proxy price shows.
                        holder.setText(R.id.tv_goodnum, "库存："+bean.limit_num);
                        holder.getView(R.id.tv_goodnum).setVisibility(View.GONE);

                        // Formats with two decimals in the device locale, e.g. 12.5 shows as
                        // ￥12.50, unlike the Locale.US format in respSettleCartOrder.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", DateUtil.isFloat(bean.proxy_price)));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", DateUtil.isFloat(bean.good_price)));
                        TextView priceTv = holder.getView(R.id.cart_price);
                        priceTv.getPaint().setFlags(priceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
                        priceTv.setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_number, "" + bean.num);
                        TextView tvStoreError = holder.getView(R.id.tv_store_error);
                        tvStoreError.setVisibility(View.GONE);
                        // num_company is filled by the "error" event handler; a value below 0
                        // leaves whatever text the recycled view already had.
                        if(bean.num_company>=0){
                            tvStoreError.setText("库存不足(公司库存: "+bean.num_company+")");
                        }

                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        checkBox.setChecked(bean.isCheck);
                        // Saves the row's adapter position so showNumDialogAct can later redraw
                        // just this row with notifyItemChanged.
                        bean.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The bean comes from the adapter's current, possibly search-filtered,
                        // data at the clicked position.
                        final GroupGoodListVO.ListBean data = (GroupGoodListVO.ListBean) getData(position);
                        data.position = position;
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        final TextView numberTv = (TextView) holder.getView(R.id.cart_item_number);
                        if (v.getId() == R.id.cart_item_check) {
                            // Copies the checkbox's state into the bean, then recomputes totals
                            // from all checked beans.
                            data.isCheck = checkBox.isChecked();
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_less) {
                            // Quantity never drops below 1: decrementing from 1 would give 0,
                            // which is refused with a toast and leaves the bean unchanged.
                            int num = data.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            data.num = num;
                            numberTv.setText("" + data.num);
                            respUpcart(data);
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumDialogAct(data);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            // No upper bound is applied; the bean and the shown number change
                            // directly and respUpcart recomputes the totals.
                            data.num = data.num + 1;
                            numberTv.setText("" + data.num);
                            respUpcart(data);
                        } else if (v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_name) {
                            AppPageDispatch.beginGoodDetailOnlyShowActivity(SecondkillGoodBuyFragment.this.getContext(), data.id);
                        }
                    }
                });
                // Only these child views send their clicks to onItemClick.
                mViewHolder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check,
                        R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return mViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        getBaseActivity().setToolBarTitle("购进");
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
     * Empty mode hides the bottom bar, shows the empty view and clears the adapter with null;
     * mAllGoodList is left as it is, so a later search can refill the list.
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
     * Works like setCartEmpty, but keeps the empty-view button visible and sends its click to the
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
     * Sets every visible item's check state and sums all of them; e.g. quantities 1 and 2 at proxy
     * prices 10.00 and 5.50 give 3 items and 21.00 for mPriceAll. Unchecking zeroes the totals.
     */
    public void checkAllStatus(boolean isCheckAll) {
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        int goodCountAll = 0;
        float priceAll = 0.00f;
        float vipPriceAll = 0.00f;
        for (GroupGoodListVO.ListBean cartBean : data) {
            cartBean.isCheck = isCheckAll;
            goodCountAll += cartBean.num;
            priceAll += DateUtil.isFloat(cartBean.good_price) * cartBean.num;
            vipPriceAll += DateUtil.isFloat(cartBean.proxy_price) * cartBean.num;
        }
        mBaseAdapter.notifyDataSetChanged();
        if (isCheckAll) {
            cart_total_price.setText("￥" + F.getPriceFormat(priceAll));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipPriceAll));
            tv_submit.setText("提交");
            mCountAll = goodCountAll;
            mPriceAll = vipPriceAll;
            tv_good_count.setText(goodCountAll + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText("0件");
        }
    }

    public void updateAllPrice() {
        // Sums only checked items; item clicks, quantity changes and searches all end here,
        // keeping mCountAll and mPriceAll in step with the visible data. A checked quantity sum of
        // 0 shows zero totals.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        int priceCount = 0;
        float priceAll = 0.00f;
        float vipPriceAll = 0.00f;
        for (GroupGoodListVO.ListBean cartBean : data) {
            if (cartBean.isCheck) {
                priceCount += cartBean.num;
                priceAll += DateUtil.isFloat(cartBean.good_price) * cartBean.num;
                vipPriceAll += DateUtil.isFloat(cartBean.proxy_price) * cartBean.num;
            }
        }

        if (priceCount != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(priceAll));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipPriceAll));
            tv_submit.setText("提交");
            mCountAll = priceCount;
            mPriceAll = vipPriceAll;
            tv_good_count.setText(priceCount + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText(priceCount + "件");
        }
    }

    private void beginSearch(String key) {
        // Matches good_name by case-sensitive substring into a new list, so beginSearch itself
        // never changes mAllGoodList; totals are recomputed afterwards because checked items
        // hidden by the filter no longer count.
        if(mAllGoodList == null){
            return;
        }
        if(TextUtils.isEmpty(key)){
            mBaseAdapter.setData(mAllGoodList);
            updateAllPrice();
            return;
        }
        List<GroupGoodListVO.ListBean> temp = new ArrayList<>();
        for (GroupGoodListVO.ListBean list: mAllGoodList){
            if(list.good_name.contains(key)){
                temp.add(list);
            }
        }
        mBaseAdapter.setData(temp);
        updateAllPrice();
    }

    private void submitOrder(){
        // Only checked items in the adapter's current data are sent, so checked goods hidden by
        // the search are left out.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        List<GroupGoodListVO.ListBean> beanList = new ArrayList<>();
        for (GroupGoodListVO.ListBean bean : data) {
            if (bean.isCheck) {
                beanList.add(bean);
            }
        }
        if(beanList.size()==0){
            showToast("请选择库存的商品");
            return;
        }

        // Each entry carries num, goodId and proxyPrice as strings, e.g.
        // {"num":"2","goodId":"15","proxyPrice":"9.9"}.
        JSONArray array = new JSONArray();
        for (GroupGoodListVO.ListBean bean : beanList) {
            Map<String, String> kv = Datas.paramsOf(
                    "num", bean.num + "",
                    "goodId", bean.id + "",
                    "proxyPrice", bean.proxy_price + ""
            );
            array.put(new JSONObject(kv));
        }

        String goodsJson = null;
        if (array.length() != 0) {
            goodsJson = array.toString();
        }

        StringBuilder goodS = new StringBuilder();
        for (GroupGoodListVO.ListBean item : beanList) {
            goodS.append(item.id + ",");
        }
        goodS.deleteCharAt(goodS.length() - 1);
        String goodIds = goodS.toString();

        // Built only to pass acId and the checked items to getScore.
        GroupGoodListVO vo = new GroupGoodListVO();
        vo.acId = mId;
        vo.list = beanList;

        // mPriceAll is the proxy total from the last recompute; users with roleType -1 or below
        // skip this minimum-spend check.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (mPriceAll < userInfo.lowMoney_next && userInfo.roleType > -1) {
            showToast("购买的商品不能低于" + userInfo.lowMoney_next + "元");
            return;
        }
        // Without activity detail nothing more happens, and infoType values other than 2 and 3
        // also end without a popup or request.
        if (mActData == null) {
            return;
        }
        // infoType 2 counts quantity: the hint states mCountAll items plus getScore's reward
        // count, and only confirming in the popup sends ac_buy_good.
        if (mActData.infoType == 2) {
            String buyNum = "购进" + mCountAll + "件商品，将获得特权";
            final String finalGoodsJson = goodsJson;
            new XPopup.Builder(getBaseActivity())
                    .hasShadowBg(true)
                    .asCustom(new SecondKillSpHintPop(getBaseActivity(),
                            getScore(vo) + "", buyNum, "继续购进", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appointer.ac_buy_good(mId, 1, finalGoodsJson);
                        }
                    })).show();
        }else if(mActData.infoType==3){
            // infoType 3 counts amount; mPriceAll is joined as a raw float, so 21.0 prints as
            // "21.0", not rounded to two decimals.
            String buyNum = "购进金额" + mPriceAll + "元，将获得特权";
            final String finalGoodsJson = goodsJson;
            new XPopup.Builder(getBaseActivity())
                    .hasShadowBg(true)
                    .asCustom(new SecondKillSpHintPop(getBaseActivity(),
                            getScore(vo) + "", buyNum, "继续购进", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appointer.ac_buy_good(mId, 1, finalGoodsJson);
                        }
                    })).show();

        }
    }

    /**
     * Resets both accumulators, builds the reward basis from vo.list, parses the steps JSON and
     * returns 0 if that yields null. For infoType 3 the compound assignment truncates each sum to
     * int, e.g. 2×10.5 gives 21, then adding 1×3.75 gives 24.
     */
    public int getScore(GroupGoodListVO vo) {
        if(mActData==null){
            return 0;
        }
        Type type = new TypeToken<List<GoodVo>>() {}.getType();//转换对象为List列表

        mLimitNumAll = 0;
        mSendNumAll = 0;
        for (GroupGoodListVO.ListBean cartBean : vo.list) {
            if(mActData.infoType==2){
                mLimitNumAll += cartBean.num;
            }else if(mActData.infoType==3){
                mLimitNumAll += cartBean.num * DateUtil.isFloat(cartBean.proxy_price);
            }
        }

        type = new TypeToken<List<StepSpVo>>() {}.getType();//转换对象为List列表
        List<StepSpVo> spVos = Gsons.get().fromJson(mActData.steps, type);//转换为阶梯列表
        if(spVos == null){
            return 0;
        }
        // Subtracting in this order sorts steps from the highest limitNum down, which the greedy
        // pass in diguiScore relies on.
        Collections.sort(spVos, new Comparator<StepSpVo>() {
            @Override
            public int compare(StepSpVo o1, StepSpVo o2) {
                return 0 - (o1.limitNum-o2.limitNum);
            }
        });

        diguiScore(spVos, 0, mLimitNumAll);

        return mSendNumAll;
    }

    //参数：阶梯List列表，当前的阶梯下标，当前累加的数量
    public int diguiScore(List<StepSpVo> spVos, int spos, int limitNumAll) {
        // Greedy pass from the largest step: each step takes as many whole multiples as fit, adds
        // multiples×sendNum to mSendNumAll and passes the remainder on. With steps 10→3 and 3→1, a
        // total of 25 gives 2×3 plus 1×1, i.e. 7, remainder 2. Every path returns the 0 from this
        // base case, so callers read mSendNumAll.
        if(spos>spVos.size()-1){
            return 0;
        }

        StepSpVo spVo = spVos.get(spos);
        int limitNum = spVo.limitNum;
        int sendNum = spVo.sendNum;

        int score = 0;
        if (limitNumAll >= limitNum) {//可以获取积分
            // limitNum is the divisor here, so any step the total reaches needs a positive
            // limitNum.
            int limitNumAll1 = limitNumAll/limitNum;//达到当前阶梯的倍数
            mSendNumAll += limitNumAll1 * sendNum;
            limitNumAll = limitNumAll - limitNum*limitNumAll1;
            score = diguiScore(spVos, spos + 1, limitNumAll);
        } else {
            score = diguiScore(spVos, spos + 1, limitNumAll);
        }

        return score;
    }

    /**
     * Opens the quantity dialog seeded with the current num. The callback writes the chosen number
     * into the same bean, redraws its row from the position saved in bind, recomputes totals, and
     * hides the keyboard after 300 ms.
     */
    public void showNumDialogAct(GroupGoodListVO.ListBean data) {
        final GroupGoodListVO.ListBean data1 = data;
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), data.num, data, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel bean) {
                data1.num = num;
                mBaseAdapter.notifyItemChanged(data1.position, data1);
                respUpcart(data1);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    public void respListData(GroupGoodListVO vo) {
        // endPage runs for every response, including null. A null vo shows the empty state and
        // stops paging, while a vo with a null list changes nothing else.
        mRefreshRecyclerView.endPage();
        if (vo == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if(vo!=null && vo.list!=null){
            setCartEmpty(false);
            for (GroupGoodListVO.ListBean listBean : vo.list){
                // Every loaded item starts at quantity 1, overwriting any num sent by the server.
                listBean.num = 1;//默认购进1件
            }

            List<GroupGoodListVO.ListBean> actList = getActStockList(vo.list);
            // Page 1 replaces the base list and later pages append to it, so mAllGoodList must
            // exist from an earlier page-1 response. The empty check looks at vo.list before the
            // activity filter, so a page whose goods are all filtered out shows no rows without
            // the empty view.
            if (mPage == 1) {
                if(vo.list.size()==0){
                    setCartEmpty(true);
                }
                mAllGoodList = new ArrayList<>(actList);
            } else {
                mAllGoodList.addAll(actList);
            }
            // A short page ends paging; a full page of 500 offers the next one.
            if (vo.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // Keeps the full loaded list as the unfiltered base for beginSearch and shows it
            // through the current search key.
            beginSearch(set_titlebar_name.getText().toString());
            // Re-applies select-all so newly loaded items are checked too; since the box's state
            // does not change, its listener would not fire on its own.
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

    /**
     * Keeps only goods whose id is in the activity's needGoodIds, in server order; with no
     * activity data or null parsed JSON the list passes through unfiltered. Duplicate ids in
     * needGoodIds collapse into one map entry.
     */
    public List<GroupGoodListVO.ListBean> getActStockList(List<GroupGoodListVO.ListBean> dataList){
        if(mActData == null){
            return dataList;
        }

        Type type = new TypeToken<List<GoodVo>>() {}.getType();//转换对象为List列表
        List<GoodVo> goodVos = Gsons.get().fromJson(mActData.needGoodIds, type);//转换为商品列表
        if(goodVos == null){
            return dataList;
        }

        //返回活动已配置商品列表
        Map<Integer, GoodVo> vos = new HashMap<>();
        for(GoodVo vo : goodVos){
            vos.put(vo.id, vo);
        }
        List<GroupGoodListVO.ListBean> list = new ArrayList<>();
        for(GroupGoodListVO.ListBean bean : dataList){
            if(vos.containsKey(bean.id)){
                list.add(bean);
                // Also adds each kept quantity to mLimitNumAll, but getScore zeroes that field
                // before using it.
                mLimitNumAll += bean.num;
            }
        }

        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventBusListener(final EventMineShopDeliverFragment message) {
        // "reload" restarts the refresh and "close" finishes the host activity.
        if (message.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (message.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (message.getType().equals("error")) {
            // For "error" the event object must be a SendGoodOrderListVO; each goodId's num is
            // stored as num_company on matching visible items, and items without an entry keep
            // their old value.
            SendGoodOrderListVO vo = (SendGoodOrderListVO) message.getObject();
            List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
            if (data != null) {
                Map<Integer, Integer> storeMap = new HashMap<>();
                for (SendGoodOrderListVO.ListBean bean : vo.list) {
                    storeMap.put(bean.goodId, bean.num);
                }
                for (GroupGoodListVO.ListBean item2 : data) {
                    if(storeMap.containsKey(item2.id)){
                        item2.num_company = storeMap.get(item2.id);
                    }
                }
            }

            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {

        } else if (message.getType().equals("logout")) {

        }
    }

    /**
     * Only recomputes totals; quantity changes send no request.
     */
    public void respUpcart(GroupGoodListVO.ListBean req) {
        updateAllPrice();
    }

    public void respActDetail(RespKillAcDetailVO vo) {
        // vo must be non-null, since vo.data is read directly.
        mActData = vo.data;
        // 商品列表先于活动详情返回时，重新加载以按活动过滤
        if (mAllGoodList != null) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Lists each visible good named in the response with the larger of good_num and com_num, e.g.
     * good_num 3 and com_num 5 shows 5, one good per line. Goods outside the adapter's current
     * data are left out, and the popup opens even when nothing matched.
     */
    public void showStoreNotFull(List<OrderSettleVO.ListBean> list){
        Map<Integer, OrderSettleVO.ListBean> map = new HashMap<>();
        for (OrderSettleVO.ListBean bean : list){
            map.put(bean.id, bean);
        }
        List<GroupGoodListVO.ListBean> listData = mBaseAdapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        for(GroupGoodListVO.ListBean item : listData){
            if(map.containsKey(item.id)){
                stringBuilder.append("“"+item.good_name+"” 当前库存："+(item.good_num>item.com_num?item.good_num:item.com_num) + "\n");
            }
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length()-1);//删除末尾的换行符
        }
        String result = stringBuilder.toString();
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", result, null)
                .show();
    }

    /**
     * Shows the given text in a confirm popup; confirming opens the page from
     * beginMineClassActivity.
     */
    public void showUpdateDialog(String context) {
        new XPopup.Builder(getContext())
                .asConfirm("确认升级", context, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppPageDispatch.beginMineClassActivity(getBaseActivity());
                    }
                })
                .show();
    }

    /**
     * Refreshes the list, asks for fresh user info through the event helper, and opens payment
     * with the order id. The price uses two decimals under Locale.US, so 21.5 becomes "21.50" with
     * a dot on any device. Finally it finishes the host activity.
     */
    public void respSettleCartOrder(OrderSettleVO vo) {
        if(vo==null){
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopOrderBean(vo.map.orderId, String.format(Locale.US, "%.2f", Double.valueOf(vo.map.price))));
        getBaseActivity().finish();
    }

    /**
     * Matches each limit entry to a visible good by goodId and skips goods not shown. It builds a
     * GoodStockVO from the good's name, proxy price and picture plus the entry's limitNum, and
     * shows the popup only when at least one entry matched.
     */
    public void respLimitList(List<OrderSettleVO.LimitBean> list){
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        if(data==null){
            return;
        }

        Map<Integer, GroupGoodListVO.ListBean> map = new HashMap<>();
        for (GroupGoodListVO.ListBean bean : data) {
            map.put(bean.id, bean);
        };

        List<GoodStockVO> dataList = new ArrayList<>();
        for (OrderSettleVO.LimitBean bean : list){
            GroupGoodListVO.ListBean listBean = map.get(bean.goodId);
            if(listBean==null){
                continue;
            }
            GoodStockVO vo = new GoodStockVO();
            vo.good_name = listBean.good_name;
            vo.proxy_price = DateUtil.isDouble(listBean.proxy_price);
            vo.list_pic = listBean.list_pic;
            if(listBean!=null){
                vo.limit_buy_num = bean.limitNum;
            }
            dataList.add(vo);
        }
        if(dataList.size()>0){
            showLimitBuyPopup(dataList);
        }
    }

    /**
     * Shows the purchase-limit popup listing the given goods.
     */
    public void showLimitBuyPopup(List<GoodStockVO> dataList){
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), dataList))
                .show();
    }
}

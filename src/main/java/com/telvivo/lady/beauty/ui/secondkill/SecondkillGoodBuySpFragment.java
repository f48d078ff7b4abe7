/*
 * Shows the goods of one flash-sale activity, lets the user tick goods and set quantities within
 * the activity's privilege quota, and submits the ticked goods as a purchase. onCreate reads the
 * activity id, and loadData calls appointer.kill_ac_detail and starts the list refresh;
 * respActDetail stores the detail in mActData, and respListData filters each page through
 * getActStockList before the current search keyword is applied. Every tick or quantity change
 * passes isCanUpdate against mActData.num and then updateAllPrice, which rebuilds mCountAll and
 * mPriceAll from the ticked rows on screen. submitOrder sends those rows through
 * appointer.ac_buy_good, and the resp and show methods turn replies into navigation or popups.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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

public class SecondkillGoodBuySpFragment extends LadyBaseFragment {
    /**
     * Built with this fragment; group_good_list, kill_ac_detail and ac_buy_good are the only calls
     * made on it here.
     */
    private SecondkillGoodBuySpAppointer appointer = new SecondkillGoodBuySpAppointer(this);

    private TextView tv_good_count;
    private TextView tv_sp_breaf;
    private EditText set_titlebar_name;
    private RelativeLayout cart_bottomlayout;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private CheckBox cart_selectall;
    private TextView cart_vip_price;
    private TextView cart_total_price;
    private LinearLayout ll_total_price;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private View ll_price_all1;
    private TextView tv_submit;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number passed in by the refresh and load-more actions; respListData uses 1 to replace
     * the full list and any other value to append to it.
     */
    private int mPage;
    /**
     * Also the page-full test: a response whose raw list size differs from 500 ends paging with
     * showNoMore.
     */
    private int mPageSize = 500;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    private boolean isDeleteMode;//是否编辑模式

    /**
     * Sum of proxy_price times num over the ticked rows on screen, which is the amount submitOrder
     * checks against lowMoney_next.
     */
    private float mPriceAll;
    /**
     * Total quantity of the ticked rows on screen; every quota check adds the requested change to
     * this value.
     */
    private int mCountAll;
    /**
     * Working total for getScore, reset there before use; getActStockList also adds each kept
     * row's num to it.
     */
    private int mLimitNumAll;
    /**
     * Output of diguiScore, read back by getScore after the recursion ends.
     */
    private int mSendNumAll;

    /**
     * Every activity good loaded so far across pages. The adapter shows either this list or a
     * filtered subset of the same row objects, so isCheck and num survive a search.
     */
    private List<GroupGoodListVO.ListBean> mAllGoodList;

    /**
     * Activity id from the "id" argument; it stays 0 when the fragment was built without
     * arguments.
     */
    private int mId;

    /**
     * Sets no arguments, so onCreate leaves mId at 0.
     */
    public static SecondkillGoodBuySpFragment newInstance() {

        return new SecondkillGoodBuySpFragment();
    }


    /**
     * Stores the id under "id", the key onCreate reads back.
     */
    public static SecondkillGoodBuySpFragment newInstance(int id) {
        SecondkillGoodBuySpFragment fragment = new SecondkillGoodBuySpFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        if (args != null) {
            mId = args.getInt("id");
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_second_kill_good_buy_sp, container, false);
        // The inflated layout goes to the base class as the container instead of being returned
        // directly, and the base class result is what gets returned.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_good_count = Views.find(view, R.id.tv_good_count);
        tv_sp_breaf = Views.find(view, R.id.tv_sp_breaf);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // Accepts send, search, IME_NULL, or an action id equal to the Enter key code. An
                // empty box returns false, so clearing the text and pressing the key does not
                // restore the full list here.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == KeyEvent.KEYCODE_ENTER ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    String keyword = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        return false;
                    }
                    hideSoftKeyboard();
                    beginSearch(keyword);
                    return true;
                }
                return false;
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
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load more make the same request, with the page number supplied by the
        // RefreshRecyclerView.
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
        // The decoration comes from the adapter's getItemOffsets, which puts a 1dp gap under each
        // row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //初始化购物车的状态
        setCartEmpty(false);

        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Also fires when code calls setChecked, as checkAllStatus does on refusal.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mine_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        GroupGoodListVO.ListBean item = (GroupGoodListVO.ListBean) data;
                        // The stock text, struck-through list price and stock error line are
                        // filled in but all set to GONE, so a row shows image, name, privilege
                        // amount, quantity and tick.
                        holder.setNetImage(R.id.cart_item_image, item.list_pic);
                        holder.setText(R.id.cart_item_name, item.good_name);
                        holder.setText(R.id.tv_goodnum, "库存：" + item.limit_num);
                        holder.getView(R.id.tv_goodnum).setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_price, String.format("特权金额：%.2f", DateUtil.isFloat(item.proxy_price)));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", DateUtil.isFloat(item.good_price)));
                        TextView cart_price = ((TextView) holder.getView(R.id.cart_price));
                        cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                        cart_price.setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_number, item.num + "");
                        TextView textView = ((TextView) holder.getView(R.id.tv_store_error));
                        textView.setVisibility(View.GONE);
                        if (item.limit_num >= 0) {
                            textView.setText("库存不足(公司库存: " + item.limit_num + ")");
                        }
                        CheckBox cart_check = ((CheckBox) holder.getView(R.id.cart_item_check));
                        cart_check.setChecked(item.isCheck);

                        // Keeps the row's adapter position on the item so showNumDialogAct can
                        // refresh just that row.
                        item.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, final int position) {
                        final GroupGoodListVO.ListBean item = (GroupGoodListVO.ListBean) getData(position);
                        item.position = position;
                        final CheckBox cart_check = ((CheckBox) holder.getView(R.id.cart_item_check));
                        final TextView badgeview = ((TextView) holder.getView(R.id.cart_item_number));
                        // The CheckBox has already toggled when the click arrives. A new tick is
                        // tested with the checked total plus this row's quantity; for quota 5,
                        // mCountAll 4 and num 2 the total is 6, so the box is reset and nothing
                        // changes. Unticking is never refused.
                        if (v.getId() == R.id.cart_item_check) {
                            if (cart_check.isChecked()) {
                                int countAll = mCountAll + item.num;
                                if (!isCanUpdate(countAll)) {
                                    showToast("无剩余特权");
                                    cart_check.setChecked(false);
                                    return;
                                }
                            }
                            item.isCheck = cart_check.isChecked();
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_less) {
                            // Quantity stops at 1: going from 1 to 0 shows a toast and leaves the
                            // row as it is.
                            int itemnum = item.num - 1;
                            if (itemnum <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            item.num = itemnum;
                            badgeview.setText(item.num + "");
                            respUpcart(item);
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumDialogAct(item);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            int itemnum = item.num + 1;
                            // The quota test adds 1 to the checked total; for quota 5 with
                            // mCountAll 5 the increase is refused and num stays.
                            int countAll = mCountAll + 1;
                            if (!isCanUpdate(countAll)) {
                                showToast("无剩余特权");
                                return;
                            }
                            item.num = itemnum;
                            badgeview.setText(item.num + "");
                            respUpcart(item);
                        } else if (v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_name) {
                            AppPageDispatch.beginGoodDetailOnlyShowActivity(getContext(), item.id);
                        }
                    }
                });
                // Only these child ids are routed to onItemClick; a tap elsewhere on the row is
                // not handled.
                viewHolder.setItemChildViewClickListener(R.id.cart_item_image,
                        R.id.cart_item_name,
                        R.id.cart_item_check,
                        R.id.cart_item_less,
                        R.id.cart_item_number,
                        R.id.cart_item_plus
                );
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                outRect.set(0, 0, 0, dimensionPixelSize);
            }
        };
    }


    @Override
    public void loadData() {
        getBaseActivity().setToolBarTitle("购进");

        // The detail request and the list refresh start together, so either reply can come first:
        // getActStockList passes the list through unfiltered while mActData is null, and
        // respActDetail refreshes again if a list is already loaded.
        appointer.kill_ac_detail(mId);
        // With mCountAll still 0 this hides the quota summary line until goods are ticked.
        updateInfo(mCountAll);


        mRefreshRecyclerView.showSwipeRefresh();
        tv_submit.setText("提交");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });

    }


    /**
     * true hides the bottom bar, shows the empty panel without its button and clears the adapter;
     * false only restores the bar and hides the panel.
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
     * Same as setCartEmpty except the empty panel's button is shown and opens the login snackbar.
     */
    public void setCartUnlogin(boolean isUnLogin) {
        if (isUnLogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.VISIBLE);
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnLoginSnackbar();
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every row to checktype and totals all rows. priceAll is the list price, priceAll1 is
     * the privilege amount and priceAll2 is the quantity. Example: two rows of quantity 1 with
     * proxy_price "10" and "5.5" give mPriceAll 15.5 and mCountAll 2. Like checking one row,
     * checking all is refused when the total of all rows fails isCanUpdate.
     */
    public void checkAllStatus(boolean checktype) {
        // Uses the adapter's current rows, so after a search select-all ticks and totals only the
        // matching rows.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        if (checktype) {
            int countAll = 0;
            for (GroupGoodListVO.ListBean item : data) {
                countAll += item.num;
            }
            if (!isCanUpdate(countAll)) {
                showToast("无剩余特权");
                // Unchecking the box runs the listener again, which calls checkAllStatus(false),
                // so a refused select-all also clears every row's tick and zeroes the totals.
                cart_selectall.setChecked(false);
                return;
            }
        }
        float priceAll = 0;
        float priceAll1 = 0;
        int priceAll2 = 0;
        for (GroupGoodListVO.ListBean item : data) {
            item.isCheck = checktype;
            priceAll2 = priceAll2 + item.num;
            priceAll = priceAll + DateUtil.isFloat(item.good_price) * item.num;
            priceAll1 = priceAll1 + DateUtil.isFloat(item.proxy_price) * item.num;
        }
        mBaseAdapter.notifyDataSetChanged();
        //如果是全选那么，购物车中的所有商品的金额显示为总共的下单金额；
        if (checktype) {
            cart_total_price.setText("￥" + F.getPriceFormat(priceAll));
            cart_vip_price.setText("￥" + F.getPriceFormat(priceAll1));
            tv_submit.setText("提交");
            mCountAll = priceAll2;
            mPriceAll = priceAll1;
            tv_good_count.setText(priceAll2 + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText(0 + "件");
        }
        // Refreshes the quota summary from the new mCountAll.
        updateInfo(mCountAll);
    }

    public void updateAllPrice() {
        // Totals only ticked rows of the list on screen; rows hidden by a search keep isCheck but
        // drop out of the totals. Example: ticked rows num 2 with proxy_price "3.5" and num 1 with
        // "4" give mCountAll 3 and mPriceAll 11.0.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        float priceAll = 0;
        float priceAll1 = 0;
        int priceAll2 = 0;
        for (GroupGoodListVO.ListBean item : data) {
            if (item.isCheck) {
                priceAll2 = priceAll2 + item.num;
                priceAll = priceAll + DateUtil.isFloat(item.good_price) * item.num;
                priceAll1 = priceAll1 + DateUtil.isFloat(item.proxy_price) * item.num;
            }
        }
        // The zero branch writes fixed zero text and clears both totals instead of formatting
        // zero.
        if (priceAll2 == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText(priceAll2 + "件");
        } else {
            cart_total_price.setText("￥" + F.getPriceFormat(priceAll));
            cart_vip_price.setText("￥" + F.getPriceFormat(priceAll1));
            tv_submit.setText("提交");
            mCountAll = priceAll2;
            mPriceAll = priceAll1;
            tv_good_count.setText(priceAll2 + "件");
        }
        updateInfo(mCountAll);
    }

    /**
     * Refuses everything until mActData is set, so nothing can be ticked before the activity
     * detail arrives. With mActData.num 10, a total of 10 passes and 11 fails.
     */
    private boolean isCanUpdate(int countAll) {
        if (mActData == null) {
            return false;
        }
        if (mActData.num < countAll) {
            return false;
        }
        return true;
    }

    private boolean updateInfo(int countAll) {
        // Visibility is set before the null check, so a zero count hides the line even without
        // activity data.
        tv_sp_breaf.setVisibility(countAll == 0 ? View.GONE : View.VISIBLE);
        if (mActData == null) {
            return false;
        }
        if (mActData.num < countAll) {
            return false;
        }
        // Example: mActData.num 10 and countAll 3 show 3 selected and 7 remaining. When data is
        // missing or the count exceeds the quota, the old text is left in place.
        int has = mActData.num - countAll;
        tv_sp_breaf.setText(String.format("已选活动商品： %s，剩余活动特权： %s", countAll + "", has + ""));
        return true;
    }

    /**
     * 搜索操作
     *
     * @param keyword
     */
    private void beginSearch(String keyword) {
        // Nothing is loaded before the first list reply, so there is nothing to filter yet.
        if (mAllGoodList == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword restores the full loaded list.
            mBaseAdapter.setData(mAllGoodList);
            updateAllPrice();
            return;
        }
        List<GroupGoodListVO.ListBean> resultList = new ArrayList<>();
        for (GroupGoodListVO.ListBean item : mAllGoodList) {
            // Plain case-sensitive substring match on good_name, in the order of the loaded list.
            if (item.good_name.contains(keyword)) {
                resultList.add(item);
            }
        }
        mBaseAdapter.setData(resultList);
        updateAllPrice();
    }

    /**
     * 商家提交订单接口对接
     */
    private void submitOrder() {
        // Only ticked rows of the list on screen are sent, so rows hidden by a search are left out
        // even if ticked.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        List<GroupGoodListVO.ListBean> choiceList = new ArrayList<GroupGoodListVO.ListBean>();
        for (GroupGoodListVO.ListBean item : data) {
            if (item.isCheck) {
                choiceList.add(item);
            }
        }
        if (choiceList.size() == 0) {
            showToast("请选择库存的商品");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (GroupGoodListVO.ListBean item : choiceList) {
            // Each row becomes an object of string values; row id 12 with num 2 and proxy_price
            // "9.9" gives {"num":"2","goodId":"12","proxyPrice":"9.9"}.
            jsonArray.put(new JSONObject(Datas.paramsOf(
                    "num",
                    item.num + "",
                    "goodId",
                    item.id + "",
                    "proxyPrice",
                    item.proxy_price + ""
            )));
        }

        String orderArr = null;
        // choiceList is non-empty by this point, so orderArr is always set here.
        if (jsonArray.length() != 0) {
            orderArr = jsonArray.toString();
        }

        StringBuilder builder = new StringBuilder();
        for (GroupGoodListVO.ListBean item : choiceList) {
            builder.append(item.id + ",");
        }
        builder.deleteCharAt(builder.length() - 1);
        String shopCarId = builder.toString();

        GroupGoodListVO groupGoodListVO = new GroupGoodListVO();
        groupGoodListVO.acId = mId;
        groupGoodListVO.list = choiceList;
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // The privilege total must reach lowMoney_next for users with roleType above -1; with
        // lowMoney_next 100 and mPriceAll 80 the order is refused with a toast.
        if (mPriceAll < userInfo.lowMoney_next && userInfo.roleType > -1) {
            showToast("购买的商品不能低于" + userInfo.lowMoney_next + "元");
            return;
        }
        // Sends the activity id, the fixed value 2 and the JSON array built above.
        appointer.ac_buy_good(mId, 2, orderArr);
    }

    /**
     * 计算赠送的组合套餐
     *
     * @param groupGoodListVO
     * @return
     */
    public int getScore(GroupGoodListVO groupGoodListVO) {
        // Counts only goods whose id appears in the activity's needGoodIds JSON. Type 2 adds
        // quantities; type 3 adds quantity times proxy_price, and the compound assignment
        // truncates each step to int, so num 3 at "2.5" adds 7. Steps from the steps JSON are
        // sorted by limitNum from largest to smallest before the greedy count in diguiScore. A
        // null or unparsable JSON list returns 0.
        if (mActData == null) {
            return 0;
        }
        Type typeAct = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<GoodVo> fullList = Gsons.get().fromJson(mActData.needGoodIds, typeAct);
        if (fullList == null) {
            return 0;
        }

        List<Integer> fullIds = new ArrayList<>();
        for (GoodVo vo : fullList) {
            fullIds.add(vo.id);
        }

        mLimitNumAll = 0;
        mSendNumAll = 0;
        List<GroupGoodListVO.ListBean> listBeans = new ArrayList<>();
        for (GroupGoodListVO.ListBean listBean : groupGoodListVO.list) {
            if (fullIds.contains(listBean.id)) {
                listBeans.add(listBean);
                if (mActData.infoType == 2) {
                    mLimitNumAll += listBean.num;
                } else if (mActData.infoType == 3) {
                    mLimitNumAll += listBean.num * DateUtil.isFloat(listBean.proxy_price);
                }
            }
        }
        Type typeAct1 = new TypeToken<List<StepSpVo>>() {
        }.getType();
        List<StepSpVo> stepSpVos = Gsons.get().fromJson(mActData.steps, typeAct1);
        if (stepSpVos == null) {
            return 0;
        }
        Collections.sort(stepSpVos, new Comparator<StepSpVo>() {
            @Override
            public int compare(StepSpVo o1, StepSpVo o2) {
                return 0 - (o1.limitNum - o2.limitNum);
            }
        });

        diguiScore(stepSpVos, 0, mLimitNumAll);
        return mSendNumAll;
    }

    /**
     * Greedy pass over steps sorted largest first: each step takes as many whole multiples of
     * limitNum as fit, adds that many times sendNum to mSendNumAll, and passes the remainder on.
     * Steps (10 gives 3) and (5 gives 1) with count 27 give 6 plus 1, so 7, with 2 left over. The
     * return value is always 0; the result is in mSendNumAll.
     */
    public int diguiScore(List<StepSpVo> list, int position, int count) {
        if (position > list.size() - 1) {
            return 0;
        }
        StepSpVo stepSpVo = list.get(position);
        int num = stepSpVo.limitNum;
        int num1 = stepSpVo.sendNum;
        if (count >= num) {
            int r = count / num;
            mSendNumAll += r * num1;
            return diguiScore(list, position + 1, count - r * num);
        } else {
            return diguiScore(list, position + 1, count);
        }
    }

    /**
     * 商品数量选择
     *
     * @param item
     */
    public void showNumDialogAct(final GroupGoodListVO.ListBean item) {
        // Opens the quantity dialog with the row's current num.
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), item.num, item, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel baseModel) {
                // Checks the quota with only the change applied: mCountAll 4 and a row going from
                // 2 to 5 gives 7.
                int nowCount = mCountAll + (num - item.num);
                if (!isCanUpdate(nowCount)) {
                    showToast("无剩余特权");
                    return;
                }
                item.num = num;
                // Relies on item.position saved in bind or onItemClick to refresh just this row.
                mBaseAdapter.notifyItemChanged(item.position, item);
                respUpcart(item);
                // Hides the keyboard after 300ms, once the dialog input has closed.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    public void respListData(GroupGoodListVO data) {
        // Ends the page's loading state before any branch, so a null reply also stops the spinner.
        mRefreshRecyclerView.endPage();
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (data == null || data.list == null) {
            return;
        }
        setCartEmpty(false);

        // Every row of a fresh reply starts at quantity 1 before filtering and totals.
        for (GroupGoodListVO.ListBean item : data.list) {
            item.num = 1;
        }
        // Keeps only activity goods, with their activity proxy_price, once mActData is known.
        List<GroupGoodListVO.ListBean> actList = getActStockList(data.list);
        if (mPage == 1) {
            // The empty check uses the raw server list, before activity filtering.
            if (data.list.size() == 0) {
                setCartEmpty(true);
            }
            mAllGoodList = new ArrayList<>(actList);
        } else {
            mAllGoodList.addAll(actList);
        }
        // Paging uses the raw page size, so a full page of 500 allows another load even if
        // filtering removed most rows.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        // The search source is the full list loaded so far, shown through the current search key.
        // A search run before any load finds mAllGoodList null and does nothing.
        beginSearch(set_titlebar_name.getText().toString());

        // The totals are recomputed after 300ms; with select-all ticked, checkAllStatus(true)
        // ticks the newly shown rows too, or clears every row if the new total breaks the quota.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                } else {
                    updateAllPrice();
                }
            }
        }, 300);
    }

    /**
     * Returns the input unchanged while mActData or its activityGoodIds list is missing. Otherwise
     * keeps server order, drops goods not in the activity list, and copies each kept good's
     * proxy_price from the activity entry; if an id repeats in the activity list, the last entry
     * wins.
     */
    public List<GroupGoodListVO.ListBean> getActStockList(List<GroupGoodListVO.ListBean> listBeans) {
        if (mActData == null) {
            return listBeans;
        }
        Type typeAct = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<GoodVo> fullList = Gsons.get().fromJson(mActData.activityGoodIds, typeAct);
        if (fullList == null) {
            return listBeans;
        }

        Map<Integer, GoodVo> map = new HashMap<>();
        for (GoodVo vo : fullList) {
            map.put(vo.id, vo);
        }

        List<GroupGoodListVO.ListBean> listBeans1 = new ArrayList<>();
        for (GroupGoodListVO.ListBean listBean : listBeans) {
            if (!map.containsKey(listBean.id)) {
                continue;
            }
            listBean.proxy_price = map.get(listBean.id).proxy_price;
            listBeans1.add(listBean);
            mLimitNumAll += listBean.num;
        }
        return listBeans1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverFragment event) {
        // "reload" refreshes the list and "close" finishes the host activity; any other type
        // except "error" is ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (event.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (event.getType().equals("error")) {
            SendGoodOrderListVO errorVo = (SendGoodOrderListVO) event.getObject();
            List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
            if (data != null) {
                Map<Integer, Integer> integerIntegerHashMap = new HashMap<>();

                // Copies the num the event reports for each goodId into num_company of rows with
                // that id; if a goodId repeats, the last value wins.
                for (SendGoodOrderListVO.ListBean listBean : errorVo.list) {
                    integerIntegerHashMap.put(listBean.goodId, listBean.num);
                }

                for (GroupGoodListVO.ListBean item : data) {
                    if (integerIntegerHashMap.containsKey(item.id)) {
                        item.num_company = integerIntegerHashMap.get(item.id);
                    }
                }
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * [ 表示登录 ]
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        if (event.getType().equals("login")) {
        } else if (event.getType().equals("logout")) {
        }
    }

    /**
     * Only recomputes totals; the row's new num is already stored by the caller.
     */
    public void respUpcart(GroupGoodListVO.ListBean data) {
        updateAllPrice();
    }

    private RespKillAcDetailVO.DataDTO mActData;

    /**
     * vo itself must be non-null; vo.data may be null, and then every quota check keeps failing.
     */
    public void respActDetail(RespKillAcDetailVO vo) {
        mActData = vo.data;
        // 商品列表先于活动详情返回时，重新加载以按活动过滤
        if (mAllGoodList != null) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Lists each good found in list with the larger of good_num and com_num.
     */
    public void showStoreNotFull(List<OrderSettleVO.ListBean> list) {
        // Rows are matched by id against the goods on screen, in screen order, one line each.
        Map<Integer, OrderSettleVO.ListBean> settleVOListMap = new HashMap<>();
        for (OrderSettleVO.ListBean item : list) {
            settleVOListMap.put(item.id, item);
        }

        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        StringBuilder builder = new StringBuilder();
        for (GroupGoodListVO.ListBean item : data) {
            if (settleVOListMap.containsKey(item.id)) {
                builder.append("“" + item.good_name + "” 当前库存：" + (item.good_num > item.com_num ? item.good_num : item.com_num) + "\n");
            }
        }
        if (builder.length() > 0) {
            // Drops the trailing newline after the last line.
            builder.deleteCharAt(builder.length() - 1);
        }
        String tips = builder.toString();

        XPopup.Builder builder1 = new XPopup.Builder(getContext());
        // Shown as a confirm popup with no confirm action.
        builder1.hasShadowBg(true)
                .asConfirm("库存不足", tips, null).show();
    }

    public void showUpdateDialog(String tips) {
        XPopup.Builder builder1 = new XPopup.Builder(getContext());
        // Confirming opens the class page from the host activity.
        builder1.asConfirm("确认升级", tips, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                AppPageDispatch.beginMineClassActivity(getBaseActivity());
            }
        }).show();
    }

    public void respSettleCartOrder(OrderSettleVO orderSettleVO) {
        // A null reply is ignored and the page stays open.
        if (orderSettleVO == null) {
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        //重新获取用户余额信息
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        String orderId = orderSettleVO.map.orderId;
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopOrderBean(orderId,
                String.format(Locale.US, "%.2f", orderSettleVO.map.price)
        ));
        getBaseActivity().finish();
    }

    /**
     * Matches each limit entry to a row on screen by goodId and skips entries with no such row;
     * each match becomes a GoodStockVO with name, picture, proxy_price as a double and the limit
     * number.
     */
    public void respLimitList(List<OrderSettleVO.LimitBean> data) {
        List<GroupGoodListVO.ListBean> list = mBaseAdapter.getData();
        if (list == null) {
            return;
        }
        Map<Integer, GroupGoodListVO.ListBean> listsBeanMap = new HashMap<>();
        for (GroupGoodListVO.ListBean item : list) {
            listsBeanMap.put(item.id, item);
        }

        List<GoodStockVO> result = new ArrayList<>();
        for (OrderSettleVO.LimitBean item : data) {
            GroupGoodListVO.ListBean serverBean = listsBeanMap.get(item.goodId);
            if (serverBean == null) {
                continue;
            }

            GoodStockVO infoBean = new GoodStockVO();
            infoBean.good_name = serverBean.good_name;
            infoBean.proxy_price = DateUtil.isDouble(serverBean.proxy_price);
            infoBean.list_pic = serverBean.list_pic;
            if (serverBean != null) {
                infoBean.limit_buy_num = item.limitNum;
            }
            result.add(infoBean);
        }
        // The popup appears only when at least one entry matched.
        if (result.size() > 0) {
            showLimitBuyPopup(result);
        }

    }

    public void showLimitBuyPopup(List<GoodStockVO> result) {
        // Shows the matched goods in a GoodStockLimitPopup over a shadowed background.
        XPopup.Builder builder = new XPopup.Builder(getBaseActivity());
        builder.hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), result)).show();
    }
}

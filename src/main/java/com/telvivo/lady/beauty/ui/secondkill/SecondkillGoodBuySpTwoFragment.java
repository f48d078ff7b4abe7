/*
 * Shows the goods of one activity, lets the user set a quantity for each within that good's
 * activity limit, and submits the checked goods as one purchase request. loadData asks the
 * appointer for the activity detail, and the refresh widget drives paged requests for the goods
 * list. respActDetail and respListData take the replies. getActStockList keeps only the goods the
 * activity allows and copies the activity's price and limit onto them. All loaded goods stay in
 * mAllGoodList, while the adapter shows only those whose name matches the search box. The check
 * flag and quantity live on the shared beans, so they survive a search, and the totals are
 * recomputed from those beans after each change.
 */
package com.telvivo.lady.beauty.ui.secondkill;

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

import androidx.annotation.Nullable;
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
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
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

public class SecondkillGoodBuySpTwoFragment extends LadyBaseFragment {
    /**
     * Built with this fragment at field initialisation; it issues the kill_ac_detail,
     * group_good_list and ac_buy_good requests used below.
     */
    private SecondkillGoodBuySpTwoAppointer appointer = new SecondkillGoodBuySpTwoAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page last requested by the refresh or load-more action; respListData reads it to decide
     * whether to replace mAllGoodList (page 1) or append to it.
     */
    private int mPage;
    /**
     * Activity id read from the "id" argument; it stays 0 when the no-argument newInstance is
     * used, and it is sent with the detail and purchase requests.
     */
    private int mId;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private CheckBox cart_selectall;
    private boolean isDeleteMode;
    /*** 当前选中商品总价 */
    private float mPriceAll;
    private TextView cart_total_price;
    private TextView cart_vip_price;
    private LinearLayout ll_total_price;
    private View ll_price_all1;
    private RelativeLayout cart_bottomlayout;
    /**
     * Total quantity over the checked rows, rewritten by checkAllStatus and updateAllPrice.
     */
    private int mCountAll;
    private TextView tv_submit;
    private EditText set_titlebar_name;
    private TextView tv_good_count;
    /**
     * Null until the first list reply; beginSearch returns at once while it is null, so searching
     * before data arrives does nothing.
     */
    private List<GroupGoodListVO.ListBean> mAllGoodList; // 所有
    /**
     * Null until respActDetail runs; while null, getActStockList passes the list through
     * unfiltered and isCanUpdate and updateInfo return false.
     */
    private RespKillAcDetailVO.DataDTO mActData;
    /**
     * Accumulator written by diguiScore and reset by getScore.
     */
    private int mSendNumAll;
    /**
     * A reply with fewer rows than this marks the last page, so 500 goods are fetched per request.
     */
    private int mPageSize = 500;
    //禁止输入表情
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};

    /**
     * No arguments are set, so onCreate leaves mId at 0.
     */
    public static SecondkillGoodBuySpTwoFragment newInstance() {
        return new SecondkillGoodBuySpTwoFragment();
    }

    /**
     * The id is stored under "id", the key onCreate reads back.
     */
    public static SecondkillGoodBuySpTwoFragment newInstance(int id) {
        SecondkillGoodBuySpTwoFragment fragment = new SecondkillGoodBuySpTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe handlers receive events for
        // the whole fragment lifetime rather than just while the view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own layout is passed to the base class's onCreateView in place of the
        // container.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_second_kill_good_buy_sp_two, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_good_count = Views.find(view, R.id.tv_good_count);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        // 设置禁止输入表情
        set_titlebar_name.setFilters(mEmojiFilters);
        // Unspecified, search and send actions all start a search. An empty field returns false
        // before beginSearch, so clearing the text and pressing search does not by itself restore
        // the full list.
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:  // 进行搜索搜索
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case KeyEvent.KEYCODE_ENTER://回车搜索
                        String name = set_titlebar_name.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            return false;
                        }
                        hideSoftKeyboard();
                        beginSearch(name);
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
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Both actions store the requested page before asking for it, because respListData uses
        // mPage to decide between replacing and appending.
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
        // The adapter must exist before setAdapter and getItemDecoration read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with the bottom bar visible and the empty layout hidden; respListData switches to
        // the empty state when a first page has no rows.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Select-all applies only to the rows currently in the adapter, which is the search
        // result, not every loaded good.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SecondkillGoodBuySpTwoFragment.this.checkAllStatus(isChecked);
            }
        });

    }

    public void initAdapter() {
        // Each row is a GroupGoodListVO.ListBean; bind draws it from the bean, and onItemClick
        // handles the child views registered further down.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(SecondkillGoodBuySpTwoFragment.this.getContext())
                        .inflate(R.layout.item_mine_cart_list_two, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        GroupGoodListVO.ListBean data = (GroupGoodListVO.ListBean) object;
                        TextView tv_sp_breaf = (TextView) holder.getView(R.id.tv_sp_breaf);
                        holder.setNetImage(R.id.cart_item_image, data.list_pic);
                        holder.setText(R.id.cart_item_name, data.good_name);

                        // The stock text is set but the view is hidden on the next line, so the
                        // remaining-privilege line below is what shows the limit.
                        holder.setText(R.id.tv_goodnum, "库存：" + data.limit_num);
                        holder.getView(R.id.tv_goodnum).setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_price, String.format("特权金额：%.2f", DateUtil.isFloat(data.proxy_price)));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", DateUtil.isFloat(data.good_price)));
                        TextView tvPrice = (TextView) holder.getView(R.id.cart_price);
                        tvPrice.getPaint().setFlags(16);
                        tvPrice.setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_number, data.num + "");
                        TextView tv_store_error = (TextView) holder.getView(R.id.tv_store_error);
                        tv_store_error.setVisibility(View.GONE);
                        // The stock error text is only filled for a non-negative limit, and the
                        // view stays hidden either way.
                        if (data.limit_num >= 0) {
                            tv_store_error.setText("库存不足(公司库存: " + data.limit_num + ")");
                        }
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        checkBox.setChecked(data.isCheck);
                        tv_sp_breaf.setVisibility(View.VISIBLE);
                        // Remaining privilege is limit minus chosen quantity; with limit_num 5 and
                        // num 2 the row reads 2 goods and 3 remaining.
                        int leftNum = data.limit_num - data.num;
                        tv_sp_breaf.setText(String.format("活动商品： %s，剩余活动特权： %s", data.num + "", leftNum + ""));
                        // 更新当前 adapter 位置
                        data.position = holder.getAdapterPosition();
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The bean is fetched by click position and its position refreshed, so
                        // showNumDialogAct can later notify the right row.
                        GroupGoodListVO.ListBean data = (GroupGoodListVO.ListBean) getData(position);
                        data.position = position;
                        CheckBox checkBox = (CheckBox) holder.getView(R.id.cart_item_check);
                        TextView tvNumber = (TextView) holder.getView(R.id.cart_item_number);
                        TextView tv_sp_breaf = (TextView) holder.getView(R.id.tv_sp_breaf);
                        if (view.getId() == R.id.cart_item_check) {
                            // The checkbox has already toggled by the time the click arrives, so
                            // its new state is copied onto the bean before the totals are
                            // recomputed.
                            data.isCheck = checkBox.isChecked();
                            updateAllPrice();
                        } else if (view.getId() == R.id.cart_item_less) {
                            int currentNum = data.num;
                            // Quantity has a floor of 1: at num 1, 0 would be reached, so the
                            // toast is shown and nothing changes.
                            if (currentNum - 1 <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            data.num = currentNum - 1;
                            // The row's views are updated directly instead of through the adapter,
                            // then respUpcart recomputes the totals from the beans.
                            tvNumber.setText(data.num + "");
                            int leftNum = data.limit_num - data.num;
                            tv_sp_breaf.setText(String.format("活动商品： %s，剩余活动特权： %s", data.num + "", leftNum + ""));
                            respUpcart(data);
                        } else if (view.getId() == R.id.cart_item_number) {
                            showNumDialogAct(data);
                        } else if (view.getId() == R.id.cart_item_plus) {
                            int currentNum = data.num;
                            // Quantity is capped at limit_num; with limit 3 and num 3 the next
                            // step would be 4 > 3, so it is refused.
                            if (currentNum + 1 > data.limit_num) {
                                showToast("已超过最大特权数量：" + data.limit_num);
                                return;
                            }
                            data.num = currentNum + 1;
                            tvNumber.setText(data.num + "");
                            int leftNum = data.limit_num - data.num;
                            tv_sp_breaf.setText(String.format("活动商品： %s，剩余活动特权： %s", data.num + "", leftNum + ""));
                            respUpcart(data);
                        } else if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_name) {
                            AppPageDispatch.beginGoodDetailOnlyShowActivity(SecondkillGoodBuySpTwoFragment.this.getContext(), data.id);
                        }
                    }
                });
                // Only these child ids are routed to onItemClick; any other view in the row is not
                // handled there.
                holder.setItemChildViewClickListener(R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets an 8dp gap below it and none on the other sides.
                outRect.set(0, 0, 0, SecondkillGoodBuySpTwoFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        getBaseActivity().setToolBarTitle("购进");
        // Activity detail and the goods list are requested independently, so either reply can
        // arrive first; respActDetail handles the case where the list came first.
        appointer.kill_ac_detail(mId);
        updateInfo(mCountAll);
        mRefreshRecyclerView.showSwipeRefresh();
        tv_submit.setText("提交");
        // The click listener is set on each loadData call, replacing any earlier one.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    public void setCartEmpty(boolean empty) {
        // The empty state clears the adapter and hides the empty-page button; only setCartUnlogin
        // shows that button.
        if (empty) {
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
     * 未登录状态
     *
     * @param empty
     */
    public void setCartUnlogin(boolean empty) {
        // Same as setCartEmpty, except that the empty-page button is shown and prompts the user to
        // log in.
        if (empty) {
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

    public void checkAllStatus(boolean isChecked) {
        // Sums every row regardless of its earlier flag; e.g. rows (num 2, proxy "10") and (num 1,
        // proxy "5.5") give count 3 and a privilege total of 25.5. Unchecking shows zeros instead.
        int num = 0;
        float price = 0;
        float priceVip = 0;
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        for (GroupGoodListVO.ListBean listBean : data) {
            listBean.isCheck = isChecked;
            num += listBean.num;
            price += DateUtil.isFloat(listBean.good_price) * listBean.num;
            priceVip += DateUtil.isFloat(listBean.proxy_price) * listBean.num;
        }
        // A full redraw is needed because each row's checkbox is drawn from isCheck in bind.
        mBaseAdapter.notifyDataSetChanged();
        if (isChecked) {
            cart_total_price.setText("￥" + F.getPriceFormat(price));
            cart_vip_price.setText("￥" + F.getPriceFormat(priceVip));
            tv_submit.setText("提交");
            mCountAll = num;
            mPriceAll = priceVip;
            tv_good_count.setText(num + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText("0" + "件");
        }
        updateInfo(mCountAll);
    }

    public void updateAllPrice() {
        // Only checked rows count. Each row's num is at least 1 through the minus button, so a
        // zero count means nothing is checked and the zero texts are shown.
        int num = 0;
        float price = 0;
        float priceVip = 0;
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        for (GroupGoodListVO.ListBean listBean : data) {
            if (listBean.isCheck) {
                num += listBean.num;
                price += DateUtil.isFloat(listBean.good_price) * listBean.num;
                priceVip += DateUtil.isFloat(listBean.proxy_price) * listBean.num;
            }
        }
        if (num != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(price));
            cart_vip_price.setText("￥" + F.getPriceFormat(priceVip));
            tv_submit.setText("提交");
            mCountAll = num;
            mPriceAll = priceVip;
            tv_good_count.setText(num + "件");
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("提交");
            mCountAll = 0;
            mPriceAll = 0;
            tv_good_count.setText(num + "件");
        }
        updateInfo(mCountAll);
    }

    /**
     * True only when the detail is loaded and its num is not below the given count; e.g. detail
     * num 10 with count 12 gives false.
     */
    private boolean isCanUpdate(int num) {
        if (mActData == null) {
            return false;
        }
        if (mActData.num < num) {
            return false;
        }
        return true;
    }

    /**
     * Performs the same check as isCanUpdate and returns its result.
     */
    private boolean updateInfo(int num) {
        if (mActData == null) {
            return false;
        }
        if (mActData.num < num) {
            return false;
        }

        int i = mActData.num - num;
        return true;
    }

    private void beginSearch(String searchKey) {
        // Matching is a case-sensitive substring test on good_name. The result list holds the same
        // bean objects as mAllGoodList, so check flags and quantities carry over between searches.
        if (mAllGoodList == null) {
            return;
        }
        if (TextUtils.isEmpty(searchKey)) {
            // An empty key shows every loaded good again, and the totals are recomputed for what
            // is now shown.
            mBaseAdapter.setData(mAllGoodList);
            updateAllPrice();
            return;
        }
        List<GroupGoodListVO.ListBean> searchList = new ArrayList<>();
        for (GroupGoodListVO.ListBean eachBean : mAllGoodList) {
            if (eachBean.good_name.contains(searchKey)) {
                searchList.add(eachBean);
            }
        }
        mBaseAdapter.setData(searchList);
        updateAllPrice();
    }

    private void submitOrder() {
        // Only checked rows in the adapter are submitted, so goods hidden by the current search
        // are left out even if they were checked.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        List<GroupGoodListVO.ListBean> listGoodsId = new ArrayList<>();
        for (GroupGoodListVO.ListBean eachData : data) {
            if (eachData.isCheck) {
                listGoodsId.add(eachData);
            }
        }
        String goodsJson = null;
        String goodsIds = null;
        if (listGoodsId.size() == 0) {
            showToast("请选择库存的商品");
            return;
        } else {
            JSONArray jsonArray = new JSONArray();
            for (GroupGoodListVO.ListBean eachInt : listGoodsId) {
                // Each checked good becomes a JSON object with num, goodId and proxyPrice as
                // strings.
                Map<String, String> hashMap = Datas.paramsOf("num", "" + eachInt.num,
                        "goodId", "" + eachInt.id, "proxyPrice", "" + eachInt.proxy_price);
                jsonArray.put(new JSONObject(hashMap));
            }
            // At this point the array is never empty, because the empty selection returned above.
            goodsJson = jsonArray.length() == 0 ? null : jsonArray.toString();
            StringBuilder sb = new StringBuilder();
            for (GroupGoodListVO.ListBean eachInt : listGoodsId) {
                sb.append(eachInt.id + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            goodsIds = sb.toString();
        }
        GroupGoodListVO mGoodListVO = new GroupGoodListVO();
        mGoodListVO.acId = mId;
        mGoodListVO.list = listGoodsId;
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // Enforces a minimum order for users whose roleType is above -1; e.g. lowMoney_next 100
        // with a checked privilege total of 80 shows the toast and sends nothing.
        if (mPriceAll < userInfo.lowMoney_next && userInfo.roleType > -1) {
            showToast("购买的商品不能低于" + userInfo.lowMoney_next + "元");
            return;
        }
        appointer.ac_buy_good(mId, 2, goodsJson);

    }

    /**
     * Returns 0 when the detail, its needGoodIds or its steps are missing; otherwise it resets
     * mSendNumAll to 0 and returns that field.
     */
    public int getScore(GroupGoodListVO mGoodListVO) {
        if (mActData == null) {
            return 0;
        }
        Type goodVoType = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<Integer> kindGoodIds = Gsons.get().fromJson(mActData.needGoodIds, goodVoType);
        if (kindGoodIds == null) {
            return 0;
        }
        mSendNumAll = 0;
        // 过滤是否符合 或商品的
        List<GroupGoodListVO.ListBean> filterList = new ArrayList<>();
        List<GroupGoodListVO.ListBean> list = mGoodListVO.list;
        for (GroupGoodListVO.ListBean listBean : list) {
            int anInt = listBean.id;
            if (kindGoodIds.contains(anInt)) {
                filterList.add(listBean);
                if (mActData.infoType == 2) {//同一种sku不重复累加
                } else {//不同sku累加总数

                }
            }
        }
        //累加程度
        Type StepVoType = new TypeToken<List<StepSpVo>>() {
        }.getType();
        List<StepSpVo> steps = Gsons.get().fromJson(mActData.steps, StepVoType);
        if (steps == null) {
            return 0;
        }
        // Sorts the steps by limitNum, largest first; limits 10, 5, 20 become 20, 10, 5.
        Collections.sort(steps, new Comparator<StepSpVo>() {
            @Override
            public int compare(StepSpVo o1, StepSpVo o2) {
                return 0 - (o1.limitNum - o2.limitNum);
            }
        });
        return mSendNumAll;
    }

    // 按阶梯递归累加赠送数量
    public int diguiScore(List<StepSpVo> listStep, int i, int mCurrentNum) {
        // Past the last step the recursion stops. The base case returns 0, so the result is read
        // from mSendNumAll rather than from the return value.
        if (i > listStep.size() - 1) {
            return 0;
        }
        StepSpVo stepSp = listStep.get(i);
        int limitNum = stepSp.limitNum;
        int sendNum = stepSp.sendNum;
        //剩余数量达到限制采购数时按倍数累加赠送数
        if (mCurrentNum >= limitNum) {
            // Each step takes as many whole multiples of its limit as fit. With steps (20 sends 3)
            // and (5 sends 1) and 47 goods, 2×3 is added with 7 left, then 1×1 with 2 left, for 7
            // in total. limitNum must be positive, because a zero limit makes this division throw.
            int p = mCurrentNum / limitNum;
            mSendNumAll += p * sendNum;
            return diguiScore(listStep, i + 1, mCurrentNum - limitNum * p);
        } else {
            return diguiScore(listStep, i + 1, mCurrentNum);
        }
    }

    /**
     * 选择数量dialog
     *
     * @param bean
     */
    public void showNumDialogAct(final GroupGoodListVO.ListBean bean) {
        // The dialog opens at the current quantity. Its result is refused only when it is above
        // limit_num, and no lower bound is checked here.
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int goodCount, BaseModel baseModel) {
                if (goodCount > bean.limit_num) {
                    showToast("已超过最大特权数量：" + bean.limit_num);
                    return;
                }
                final int oldNum = bean.num;
                bean.num = goodCount;
                // The row is located through bean.position, which bind and onItemClick keep up to
                // date.
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean);
                // The keyboard is hidden 300 ms after the dialog returns its count.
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
     * 处理活动商品列表返回数据
     *
     * @param data
     */
    public void respListData(GroupGoodListVO data) {
        // Ends the loading state first. A null reply switches to the empty state and stops paging.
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
        for (GroupGoodListVO.ListBean each : data.list) {
            // Every loaded row starts at quantity 1, the same floor the minus button keeps.
            each.num = 1;
        }
        // Filtering by the activity happens before the page is stored, so mAllGoodList holds only
        // allowed goods once the detail is loaded.
        List<GroupGoodListVO.ListBean> actList = getActStockList(data.list);
        if (mPage == 1) {
            if (data.list.size() == 0) {
                setCartEmpty(true);
            }
            // A copy is kept, so later appends do not touch the filtered page list.
            mAllGoodList = new ArrayList<>(actList);
        } else {
            mAllGoodList.addAll(actList);
        }
        // The page-size test uses the unfiltered reply size; e.g. 120 rows out of 500 means no
        // more pages, even if filtering removed some.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        // The search base is the full list of activity goods loaded so far, shown through the
        // current search key.
        beginSearch(set_titlebar_name.getText().toString());
        // After 300 ms, if select-all is still checked, every shown row, including newly loaded
        // ones, is marked and the totals are recalculated.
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
     * 获取活动物品
     *
     * @param data
     */
    public List<GroupGoodListVO.ListBean> getActStockList(List<GroupGoodListVO.ListBean> data) {
        // Without the detail, or when the util returns null, the input list is returned as is.
        if (mActData == null) {
            return data;
        }
        Type goodVoType = new TypeToken<List<GoodVo>>() {
        }.getType();
        List<GoodVo> kindGoodIds = Gsons.get().fromJson(mActData.needGoodIds, goodVoType);
        ActKillGoodUtil util = new ActKillGoodUtil();
        List<GoodVo> listNumGoods = util.getListNumGoods(kindGoodIds, mActData.listNum, true);
        if (listNumGoods == null) {
            return data;
        }
        // Goods are indexed by id; a later entry with the same id replaces an earlier one.
        Map<Integer, GoodVo> goodListMap = new HashMap<>();
        for (GoodVo goodVo : listNumGoods) {
            goodListMap.put(goodVo.id, goodVo);
        }
        List<GroupGoodListVO.ListBean> stockList = new ArrayList<>();
        // Keeps only goods whose id the activity returned, and overwrites their proxy_price and
        // limit_num from it. For example, activity ids 7 (num 3) and 9 with page ids 7 and 8 keep
        // only good 7, with limit 3.
        for (GroupGoodListVO.ListBean each : data) {
            if (goodListMap.containsKey(each.id)) {
                GoodVo vo = goodListMap.get(each.id);
                each.proxy_price = vo.proxy_price;
                each.limit_num = vo.num;
                stockList.add(each);
            }
        }
        return stockList;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopDeliverFragment object) {
        if (object.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (object.getType().equals("close")) {
            getBaseActivity().finish();
        } else if (object.getType().equals("error")) {
            SendGoodOrderListVO obj = (SendGoodOrderListVO) object.getObject();
            List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
            if (data != null) {
                //说明存在商品库存不足
                Map<Integer, Integer> goodsMap = new HashMap<>();
                // If a goodId appears twice, the later num wins.
                for (SendGoodOrderListVO.ListBean eachBean : obj.list) {
                    goodsMap.put(eachBean.goodId, eachBean.num);
                }
                for (GroupGoodListVO.ListBean eachUpBean : data) {
                    if (goodsMap.containsKey(eachUpBean.id)) {
                        eachUpBean.num_company = goodsMap.get(eachUpBean.id);
                    }
                }
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage object) {
        if (object.getType().equals("login")) {
        } else if (object.getType().equals("logout")) {
        }
    }

    /**
     * The new quantity is already on the bean, so only the totals are recomputed.
     */
    public void respUpcart(GroupGoodListVO.ListBean model) {
        updateAllPrice();
    }

    public void respActDetail(RespKillAcDetailVO mActVo) {
        // Stores the detail that getActStockList and the limit checks read.
        mActData = mActVo.data;
        // 商品列表先于活动详情返回时，重新加载以按活动过滤
        if (mAllGoodList != null) {
            // If the list arrived before the detail, it is reloaded so that the activity filter
            // and limits are applied.
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void showStoreNotFull(List<OrderSettleVO.ListBean> notFoundStoreGoods) {
        // Matches the reply's ids against the shown rows only, and lists each match with the
        // larger of good_num and com_num; e.g. 3 and 5 show 5.
        Map<Integer, OrderSettleVO.ListBean> notFoundGoodsMap = new HashMap<>();
        for (OrderSettleVO.ListBean eachList : notFoundStoreGoods) {
            notFoundGoodsMap.put(eachList.id, eachList);
        }
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        StringBuilder sb = new StringBuilder();
        for (GroupGoodListVO.ListBean eachBean : data) {
            if (notFoundGoodsMap.containsKey(eachBean.id)) {
                sb.append("“" + eachBean.good_name + "” 当前库存：" + (eachBean.good_num > eachBean.com_num ? eachBean.good_num : eachBean.com_num) + "\n");
            }
        }
        // Drops the trailing newline; with no matches the dialog opens with empty text.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String notFoundGoodNames = sb.toString();
        new XPopup.Builder(getContext())
                .hasShadowBg(true).asConfirm("库存不足", notFoundGoodNames, null).show();
    }

    public void showUpdateDialog(String str) {
        // Confirming opens the class page from the host activity.
        new XPopup.Builder(getContext()).asConfirm("确认升级", str, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                AppPageDispatch.beginMineClassActivity(getBaseActivity());
            }
        }).show();
    }

    /**
     * 提交成功
     *
     * @param data
     */
    public void respSettleCartOrder(OrderSettleVO data) {
        // A null reply is ignored.
        if (data == null) {
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        // The price is formatted with Locale.US so the pay page always gets a dot decimal, e.g.
        // 12.5 becomes "12.50". The host activity is then finished.
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopOrderBean(data.map.orderId, String.format(Locale.US, "%.2f", data.map.price)));
        getBaseActivity().finish();
    }

    /**
     * 提交后发现有限购商品
     *
     * @param limitBeens
     */
    public void respLimitList(List<OrderSettleVO.LimitBean> limitBeens) {
        // Builds one popup entry per limit whose goodId is among the shown rows. Others are
        // skipped, and no popup opens if none match.
        List<GroupGoodListVO.ListBean> data = mBaseAdapter.getData();
        if (data == null) {
            return;
        }
        Map<Integer, GroupGoodListVO.ListBean> goodsMap = new HashMap<>();
        for (GroupGoodListVO.ListBean eachBean : data) {
            goodsMap.put(eachBean.id, eachBean);
        }
        List<GoodStockVO> list = new ArrayList<>();
        for (OrderSettleVO.LimitBean eachLimit : limitBeens) {
            GroupGoodListVO.ListBean eachGoodBean = goodsMap.get(eachLimit.goodId);
            if (eachGoodBean == null) {
                continue;
            }
            GoodStockVO each = new GoodStockVO();
            each.good_name = eachGoodBean.good_name;
            each.proxy_price = DateUtil.isDouble(eachGoodBean.proxy_price);
            each.list_pic = eachGoodBean.list_pic;
            if (eachGoodBean != null) {
                each.limit_buy_num = eachLimit.limitNum;
            }
            list.add(each);
        }
        if (list.size() > 0) {
            showLimitBuyPopup(list);
        }
    }

    /**
     * 限购商品列表
     *
     * @param list
     */
    public void showLimitBuyPopup(List<GoodStockVO> list) {
        // Shows the limited goods in a custom popup over a dimmed background.
        new XPopup.Builder(getBaseActivity()).hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), list))
                .show();
    }
}

/*
 * Shows a searchable, paged two-column grid of goods that works in one of two modes chosen by the
 * intent's key_type. With no key_type, tapping a good adds the chosen quantity to the shared
 * GoodShopData cart and updates the cart badge, and the bottom cart button opens order creation
 * for mShopId. With "selectOnlyOne", a tap returns the good and its quantity as the activity
 * result and closes the page. Refresh and load-more both store the page in mPage and call the
 * appointer, which reports back through respListData. A "settle_order" event on EventBus closes
 * the page; registration spans onCreate to onDestroy.
 */
package com.telvivo.lady.fish.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.GoodShopData;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.resp.GroupGoodListResp;
import com.telvivo.lady.fish.model.resp.GroupGoodVo;
import com.telvivo.lady.fish.ui.dialog.UI2GoodAddPop;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2GoodShopFragment extends LadyBaseFragment {

    private UI2GoodShopAppointer appointer = new UI2GoodShopAppointer(this);
    /**
     * Not read anywhere in this class.
     */
    private int mId;
    private String mType;
    /**
     * From the intent's key_id, defaulting to 0, and passed on when creating an order.
     */
    private int mShopId;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private EditText et_search;
    private View ll_empty;
    private TextView tv_cart_num;
    private View avg_drag;

    public static UI2GoodShopFragment newInstance() {
        return new UI2GoodShopFragment();
    }

    /**
     * The page of the latest request; respListData uses it to choose between replacing and
     * appending.
     */
    private int mPage;
    /**
     * Used both as the request size and as the full-page test that decides whether more pages
     * exist.
     */
    private int mPageSize = 10;
    /**
     * Sent with each list request and, in selectOnlyOne mode, picks which popup a tap opens.
     */
    private int isSend = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mShopId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mType = getBaseActivity().getIntent().getStringExtra("key_type");
        // The intent extra overrides the field default, and the fallback is 2 again.
        isSend = getBaseActivity().getIntent().getIntExtra("isSend", 2);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared cart count each time the page comes back to the foreground.
        updateGoodNum(GoodShopData.getGoodNum());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_good_shop, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {

        tv_cart_num = (TextView) contentView.findViewById(R.id.tv_cart_num);
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        ll_empty = contentView.findViewById(R.id.ll_empty);
        et_search.requestFocus();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction",actionId+"");
                // Any of these ids starts a search and consumes the action. Other editor actions
                // return false and get default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        ||(actionId == KeyEvent.KEYCODE_ENTER)
                        ||(actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
                    beginSearch();
                    return true;
                }
                return false;
            }

        });

        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        final int spanCount = 2;
        int itemMarginPixels = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_12dp);
        // The page number comes from RefreshRecyclerView. Storing it before the request lets
        // respListData tell a first page from a later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(keyWord,isSend,mPage,mPageSize);

            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(keyWord,isSend,mPage,mPageSize);
            }
        });



        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView.setLayoutManager(layoutManager);
        // Spacing uses the same two-column count as the layout manager and a 12dp margin.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemMarginPixels, false));
        // Looked up in the activity's layout rather than this fragment's view.
        avg_drag = Views.find(getBaseActivity(),R.id.avg_drag);
        avg_drag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart, zero or below, blocks order creation with a toast.
                if (GoodShopData.getGoodNum() <=0){
                    showToast("请先添加商品");
                    return;
                }
                AppPageDispatch2.beginUI2GoodOrderCreateActivity(getBaseActivity(),mShopId);
            }
        });
    }

    /**
     * The adapter binds each item's image and name. A tap routes by mode: an empty mType adds to
     * the cart, "selectOnlyOne" returns the good, and any other mType does nothing.
     */
    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(UI2GoodShopFragment.this.getContext()).inflate(R.layout.ui2_item_grid_goods_shop,parent,false),
                        new BaseViewHolder.Callbacks2(){
                            @Override
                            public void bind(BaseViewHolder holder, Object itemData) {
                                GroupGoodVo bean = (GroupGoodVo) itemData;
                                holder.setNetImage(R.id.img, bean.list_pic);
                                holder.setText(R.id.tv_name, bean.good_name);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder baseViewHolder, View v, int position) {
                                GroupGoodVo bean = (GroupGoodVo) getData(position);
                                if (TextUtils.isEmpty(mType)){
                                    addGoodPop(bean);
                                }else if (mType.equals("selectOnlyOne")){
                                    // isSend 1 returns the good without touching the cart. Any
                                    // other value adds it to the cart first and then returns it.
                                    if (isSend == 1){
                                        addGoodOtherPop(bean);
                                    } else {
                                        addGoodMainPop(bean);
                                    }
                                }

                            }
                        });
                holder.setItemChildViewClickListener(R.id.rl_good_buy);
                return holder;
            }
        };
    }
    /**
     * Returns the good under "GroupGoodVo" and the quantity under "num" with RESULT_OK, then
     * finishes so the caller receives them.
     */
    private void setResultOk(GroupGoodVo bean,int num){
        Intent intent = new Intent();
        intent.putExtra("GroupGoodVo",bean);
        intent.putExtra("num",num);
        getBaseActivity().setResult(Activity.RESULT_OK,intent);
        getBaseActivity().finish();
    }

    private void addGoodPop(final GroupGoodVo bean) {
        XPopup.Builder builder = new XPopup.Builder(getContext()).hasShadowBg(true);
        UI2GoodAddPop fullScreenPopupView = new UI2GoodAddPop(getBaseActivity(), bean.good_name, bean.list_pic, new UI2GoodAddPop.OnGoodAddListener() {
            @Override
            public void onAdd(int index, int num) {
                // The page stays open in cart mode; only the badge changes after the add.
                GoodShopData.addGood(bean,num);
                updateGoodNum(GoodShopData.getGoodNum());
            }
        });
        builder.asCustom(fullScreenPopupView).show();


    }
    private void addGoodMainPop(final GroupGoodVo bean) {
        XPopup.Builder builder = new XPopup.Builder(getContext()).hasShadowBg(true);
        UI2GoodAddPop fullScreenPopupView = new UI2GoodAddPop(getBaseActivity(), bean.good_name, bean.list_pic, new UI2GoodAddPop.OnGoodAddListener() {
            @Override
            public void onAdd(int index, int num) {
                // Unlike addGoodOtherPop, the cart is updated before the result is returned.
                GoodShopData.addGood(bean,num);
                setResultOk(bean,num);
            }
        });
        builder.asCustom(fullScreenPopupView).show();


    }
    private void addGoodOtherPop(final GroupGoodVo bean) {
        XPopup.Builder builder = new XPopup.Builder(getContext()).hasShadowBg(true);
        UI2GoodAddPop fullScreenPopupView = new UI2GoodAddPop(getBaseActivity(), bean.good_name, bean.list_pic, new UI2GoodAddPop.OnGoodAddListener() {
            @Override
            public void onAdd(int index, int num) {
                setResultOk(bean,num);
            }
        });
        builder.asCustom(fullScreenPopupView).show();


    }

    private void updateGoodNum(int goodNum){
        tv_cart_num.setText(goodNum + "");
        // INVISIBLE keeps the badge's space. A count of 3 shows "3", while 0 or less hides it.
        tv_cart_num.setVisibility(goodNum<=0 ? View.INVISIBLE : View.VISIBLE);
    }
    /**
     * Null until the first search, and read by both the refresh and load-more actions.
     */
    private String keyWord;
    public void beginSearch(){
        final String clue = et_search.getText().toString();
        // Empty input shows a toast and keeps the previous keyword and list.
        if (TextUtils.isEmpty(clue)){
            showToast("请输入关键词搜索");
            return;
        }
        getBaseActivity().hideSoftKeybord();
        // Set before showSwipeRefresh so the next request uses the new keyword.
        keyWord = clue;
        mRefreshRecyclerView.showSwipeRefresh();

    }


    @Override
    public void loadData() {
        // Hides the empty view before the first load.
        setEmptyView(false);
        mRefreshRecyclerView.showSwipeRefresh();
        //是作为下单时 选取售卖商品 隐藏 底部加入购物车
        if (!TextUtils.isEmpty(mType) && mType.equals("selectOnlyOne")){
            avg_drag.setVisibility(View.GONE);
        }


    }

    /**
     * Ends the current page first. Page 1 replaces the grid and later pages append. A count other
     * than mPageSize marks the end: with a page size of 10, 10 items on page 1 call
     * showNextMore(1), while 7 items call showNoMore. An empty page 1 shows no-data and clears the
     * grid. A null response or list shows no-data without changing the adapter.
     */
    public void respListData(GroupGoodListResp resp) {
        mRefreshRecyclerView.endPage();
        if (resp!=null && resp.list !=null){
            if (mPage==1){
                if (resp.list.size()==0) {
                    visibleNoData();
                }
                mBaseAdapter.setData(resp.list);
            } else {
                mBaseAdapter.addItems(resp.list);
            }
            if (resp.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            visibleNoData();
        }
    }
    public void setEmptyView(boolean show){
        if (show) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread, so finishing the activity from here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject event) {
       if (event.getType().equals("settle_order")){
           getBaseActivity().finish();
       }

    }
}

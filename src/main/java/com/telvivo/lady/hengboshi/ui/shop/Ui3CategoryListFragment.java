/*
 * Shows a category's goods as a two-column grid with pull-to-refresh and load-more, and lets the
 * user open a good or add it to the cart. Both the refresh and the load-more actions store the
 * requested page in mPage and call Ui3CategoryListAppointer.group_good_list with the same filters.
 * The appointer answers through respListData, which uses mPage to choose between replacing and
 * appending items. The filters and buy type come from the arguments read in onCreate, and a search
 * event on EventBus replaces the keyword and starts a reload. mBuyType drives the price text, the
 * noVip parameter and the pages opened from the header buttons.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ui3CategoryListFragment extends LadyBaseFragment implements View.OnClickListener {

    private Ui3CategoryListAppointer appointer = new Ui3CategoryListAppointer(this);


    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Last page number requested. respListData reads it, so it must be set before each
     * group_good_list call, as both actions do.
     */
    private int mPage;
    /**
     * A reply with exactly this many items means another page may follow; any other count ends
     * paging.
     */
    private int mPageSize = 10;
    private int mImageHeight = 300;
    private int mBuyType;
    //商品分类
    private int mId;

    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    private int mSuType;

    private int mPosiSelected;
    private String mSearch;
    private String mAction;

    /**
     * Packs the filters into the argument bundle that onCreate reads back; the mBuyType parameter
     * is stored under key_buy_type.
     */
    public static Ui3CategoryListFragment newInstance(String updateRoleType, String updateProvinceType, int suType,
                                                      int id, int mBuyType, String action) {
        Ui3CategoryListFragment fragment = new Ui3CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", id);
        bundle.putString("key_type", updateRoleType);
        bundle.putString("key_type_province", updateProvinceType);
        bundle.putInt("key_type_su", suType);
        bundle.putInt("key_buy_type", mBuyType);
        bundle.putString("KEY_ACTION", action);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by unregister in onDestroy, so search events are received
        // for the fragment's whole lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        mUpdateRoleType = bundle.getString("key_type");
        mUpdateProvinceType = bundle.getString("key_type_province");
        mBuyType = bundle.getInt("key_buy_type");
        mId = bundle.getInt("key_id", 0);
        // A missing key_type_su defaults the su type to 2, while a missing buy type or category id
        // defaults to 0.
        mSuType = bundle.getInt("key_type_su", 2);
        mAction = bundle.getString("KEY_ACTION");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_category_list_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        AppCompatImageView img_shop = view.findViewById(R.id.tv_shop);
        AppCompatImageView img_record = view.findViewById(R.id.tv_record);
        // For actions 购进商品 and 立即升级 the shop and order-record buttons are hidden, and any other
        // non-empty action shows them. An empty or null action leaves the layout's own visibility.
        if (!TextUtils.isEmpty(mAction)) {
            if (mAction.equals("购进商品") || mAction.equals("立即升级")) {
                img_shop.setVisibility(View.GONE);
                img_record.setVisibility(View.GONE);
            } else {
                img_shop.setVisibility(View.VISIBLE);
                img_record.setVisibility(View.VISIBLE);
            }
        }
        img_shop.setOnClickListener(this);
        img_record.setOnClickListener(this);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        final int margin12 = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(margin12, margin12, margin12, margin12);
        //刷新
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Buy type 3 sends noVip "2" and every other buy type sends "1". Load-more uses
                // the same mapping, so both paths query the same list.
                String type = mBuyType == 3 ? "2" : "1";
                appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType,
                        mSuType, mId, mPage, mPageSize, type, mSearch);
            }
        });
        //加载更多
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                String type = mBuyType == 3 ? "2" : "1";
                appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType,
                        mSuType, mId, mPage, mPageSize, type, mSearch);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, margin12, false));

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(Ui3CategoryListFragment.this.getContext()).inflate(R.layout.ui3_item_grid_goods_three, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                GroupGoodListVO.ListBean listBean = (GroupGoodListVO.ListBean) item;
                                //商品图片
                                holder.setNetImage(R.id.img, listBean.list_pic);
                                holder.setText(R.id.tv_name, listBean.good_name);
                                // For buy type 3 the text combines cash and points, each part
                                // shown only when DateUtil.isDouble gives a nonzero value. Price
                                // 12 with 100 points gives ￥12 + 100积分, price 0 with 100 points
                                // gives ￥100积分, and both zero leaves the text empty.
                                if (mBuyType == 3) {//积分商品
                                    //积分加上钱
                                    String text = "";
                                    if (DateUtil.isDouble(listBean.good_price) != 0
                                            && DateUtil.isDouble(listBean.score_price) != 0) {
                                        text = "￥" + listBean.good_price + " + " + listBean.score_price + "积分";
                                    } else if (DateUtil.isDouble(listBean.good_price) != 0) {
                                        text = "￥" + listBean.good_price;
                                    } else if (DateUtil.isDouble(listBean.score_price) != 0) {
                                        text = "￥" + listBean.score_price + "积分";
                                    }
                                    holder.setText(R.id.tv_price, text);
                                } else if (mBuyType == 2) {
                                    //显示特价
                                    holder.setText(R.id.tv_price, "￥" + listBean.special_price);
                                } else if (mBuyType == 1) {
                                    //显示销售价
                                    holder.setText(R.id.tv_price, "￥" + listBean.good_price);
                                }
                                // The img_killact_logo badge is shown only when
                                // ActKillGoodUtil.hasKillActGoodBuy accepts the good's id, and is
                                // hidden otherwise so a recycled row does not keep it.
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(listBean.id) ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                GroupGoodListVO.ListBean listBean = (GroupGoodListVO.ListBean) getData(position);
                                // Clicks on rl_good_buy arrive here because it is registered as a
                                // child click view below; every other click opens the detail page.
                                if (v.getId() == R.id.rl_good_buy) {
                                    appointer.add_cart(listBean, mBuyType, mAction);
                                } else {
                                    //跳转商品详情
                                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                                        // Without a role type the detail page is opened with only
                                        // the buy type and action; otherwise the role and province
                                        // types are passed on as well.
                                        AppPageDispatch3.beginGoodDetailActivity(Ui3CategoryListFragment.this.getContext(), listBean.id, mBuyType, mAction);
                                    } else {
                                        AppPageDispatch3.beginGoodDetailActivity(Ui3CategoryListFragment.this.getContext(), listBean.id,
                                                mUpdateRoleType, mUpdateProvinceType, mBuyType, mAction);
                                    }

                                }

                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
                return baseViewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        int padding16 = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_16dp);
        // Image height is the screen width minus three 16dp margins, halved. On a 1080px screen
        // where 16dp is 48px this gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getActivity()) - padding16 * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(GroupGoodListVO resp) {
        // endPage runs before the null check, so the refresh or load-more state ends even when the
        // request failed.
        mRefreshRecyclerView.endPage();
        if (resp == null || resp.list == null) {
            visibleNoData();
            return;
        }
        // Page 1 replaces the adapter data, so an empty first page clears old items and shows the
        // empty state; later pages append.
        if (mPage == 1) {
            if (resp.list.size() == 0) {
                visibleNoData();
            }
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // For example, with a page size of 10, a reply of 7 items shows no more, while 10 items
        // calls showNextMore with the current page.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * 订阅搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment eventBusUtils) {
        // Only events of type search are handled. The event object's text becomes the keyword for
        // every later request until the next search.
        if (eventBusUtils.getType().equals("search")) {
            mSearch = eventBusUtils.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_shop) {//我的商城
            // Both header buttons pass mBuyType on; the order record page also gets 0 as its first
            // argument.
            AppPageDispatch3.beginScoreShopActivity(getContext(), mBuyType);
        } else if (id == R.id.tv_record) {//订单记录
            AppPageDispatch3.beginMineOrderActivity(getContext(), 0, mBuyType);
        }
    }
}

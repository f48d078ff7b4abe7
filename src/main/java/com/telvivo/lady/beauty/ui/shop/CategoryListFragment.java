/*
 * Shows a two-column grid of goods for one category, filled page by page through
 * CategoryListAppointer. The arguments set in newInstance are read in onCreate and sent with each
 * request, together with the current page and the search keyword. Requests come from the refresh
 * and load-more actions. respListData receives each page, replaces or appends rows, and tells
 * RefreshRecyclerView whether more pages exist. A "search" event stores the keyword and starts a
 * refresh. Tapping the buy area adds to the server cart through the appointer, or to the local
 * upgrade cart when a role type was given; other taps open the good detail page.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListFragment extends LadyBaseFragment {
    private CategoryListAppointer appointer = new CategoryListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The page of the latest request. respListData reads it to choose between replace and append,
     * so it is set before every request.
     */
    private int mPage;
    /**
     * A returned page shorter than this ends the list.
     */
    private int mPageSize = 10;
    private int mPid;
    /**
     * Null until the first search event, and sent as the keyword.
     */
    private String mSearch;
    private int mImageHeight = 300;

    private int mPosiSelected;

    /**
     * A non-empty role type switches the fragment to upgrade mode. Buy taps then fill
     * UpShopCartDB, and the detail page also receives the role and province types.
     */
    private String mUpdateRoleType;
    private String mUpdateProvinceType;

    /**
     * type becomes role_type and id becomes good_type in every list request.
     */
    public static CategoryListFragment newInstance(String type, String provinceType, int su_type, int id) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_id", id);
        bundle.putString("key_type", type);
        bundle.putString("key_type_province", provinceType);
        bundle.putInt("key_type_su", su_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mId;
    private int mSuType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        mUpdateRoleType = bundle.getString("key_type");
        mUpdateProvinceType = bundle.getString("key_type_province");
        mId = bundle.getInt("key_id", 0);
        // su_type defaults to 2 when the argument is missing.
        mSuType = bundle.getInt("key_type_su", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(padding, padding, padding, padding);

        // Both actions receive the page number from RefreshRecyclerView and store it in mPage
        // first, so respListData knows which page the data belongs to.
        mRefreshRecyclerView.setRefreshAction(pageNo -> {
            mPage = pageNo;
            appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType, mSuType == 0 ? 0 : mSuType, mId, mPage, mPageSize, mSearch);
        });

        mRefreshRecyclerView.setLoadMoreAction(pageNo -> {
            mPage = pageNo;
            appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType, mSuType == 0 ? 0 : mSuType, mId, mPage, mPageSize, mSearch);
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        // Two columns, with spacing equal to the 12dp padding applied above.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, padding, false);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(CategoryListFragment.this.getContext()).inflate(R.layout.item_grid_goods_three, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder viewHolder, Object item) {
                                // Rows come from vo.list in respListData and are cast back to
                                // ListBean.
                                GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) item;
                                viewHolder.setNetImage(R.id.img, bean.list_pic);
                                viewHolder.setText(R.id.tv_name, bean.good_name);
                                viewHolder.setText(R.id.tv_price, "￥" + bean.good_price);
                                // The sale badge follows ActKillGoodUtil for this good's id, and
                                // the top badge shows only when top_full_status is 1.
                                viewHolder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(bean.id) ? View.VISIBLE : View.GONE);
                                viewHolder.getView(R.id.img_top_full).setVisibility(bean.top_full_status == 1 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View v, int pos) {
                                GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) getData(pos);
                                // Clicks on rl_good_buy arrive here because of the child click
                                // listener registered below; any other click opens the detail
                                // page.
                                if (v.getId() == R.id.rl_good_buy) {
                                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                                        // A user whose roleType equals 5.2f gets a toast, and
                                        // nothing is added.
                                        if (AccountUtil.getInstance().getUserInfo().roleType == 5.2f) {
                                            CategoryListFragment.this.showToast("当前身份无法购进商品");
                                            return;
                                        }
                                        appointer.add_cart(bean);
                                    } else {
                                        int limitTime = bean.com_num <= 0 ? bean.up_num : bean.up_num;

                                        // In upgrade mode, a single role cannot add goods whose
                                        // special_type is 1.
                                        if(F.isSingleRole(mUpdateRoleType) && bean.special_type == 1){
                                            CategoryListFragment.this.showToast(F.SINGLE_ROLE_TYPE_NAME + "系列还不能购买此商品，请选择其他商品");
                                            return;
                                        }

                                        // Upgrade purchases go only to the local UpShopCartDB, and
                                        // no request is sent.
                                        UpShopCartDB.addItem(bean.getSupplyCartBean());
                                        CategoryListFragment.this.showToast("已加入升级购物车");
                                    }
                                } else {
                                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                                        AppPageDispatch.beginGoodDetailActivity(CategoryListFragment.this.getContext(), bean.id);
                                    } else {
                                        AppPageDispatch.beginGoodDetailActivity(CategoryListFragment.this.getContext(), bean.id, mUpdateRoleType, mUpdateProvinceType);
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
        // The image height is half of the screen width minus three 16dp margins. For example, a
        // 1080 px screen with 48 px margins gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        // Loading starts by showing the swipe refresh, not by calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(GroupGoodListVO vo) {
        // endPage runs first on every outcome, including null.
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null) {
            visibleNoData();
            return;
        }
        // Page 1 replaces the rows and later pages append. An empty first page shows the no-data
        // view but still sets the empty list, which clears any old rows.
        if (mPage == 1) {
            if(vo.list.size() == 0){
                visibleNoData();
            }
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // Exactly mPageSize rows means another page may exist. For example, 10 rows on page 3
        // calls showNextMore(3), while 7 rows calls showNoMore.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        // Only "search" events are handled. The keyword is stored before the refresh, so the new
        // request carries it.
        if (event.getType().equals("search")) {
            mSearch = event.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

}

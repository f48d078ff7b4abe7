/*
 * Shows one category of score-shop goods in a two-column grid with pull-to-refresh and paging. The
 * goods are filtered by a role type and category id taken from its arguments, and by a search
 * keyword that arrives over EventBus. Refresh and load-more both store the requested page in mPage
 * and ask ScoreCategoryListAppointer for it. The answer comes back through respListData, which
 * replaces the grid on page 1, appends on later pages and decides whether another page is offered.
 * Tapping a cell's buy area checks the user's role before adding the good to the cart, and tapping
 * anywhere else opens the good's detail page.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreCategoryListFragment extends LadyBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The appointer is built with this fragment as its view, so its callbacks call respListData,
     * showToast and the visibility helpers here.
     */
    private ScoreCategoryListAppointer appointer = new ScoreCategoryListAppointer(this);
    /**
     * The last page number requested; respListData reads it to choose between replacing and
     * appending, so it must be set before each request.
     */
    private int mPage;
    /**
     * A response whose list size differs from this value is treated as the last page.
     */
    private int mPageSize = 10;
    private String mSearch;//搜索条件
    /**
     * mId holds the category id from the arguments; it is sent as good_type and is 0 when the
     * argument is missing.
     */
    private int mPosiSelected, mPid, mId;//选中项
    /**
     * The role type string from the arguments, sent unchanged as role_type.
     */
    private String mUpdateRoleType;
    private int mImageHeight = 300;

    /**
     * The keys written here are the ones onCreate reads, so the fragment is meant to be created
     * through this factory.
     */
    public static ScoreCategoryListFragment newInstance(String kType, int id) {
        ScoreCategoryListFragment f = new ScoreCategoryListFragment();
        Bundle args = new Bundle();
        args.putString("key_type", kType);
        args.putInt("key_id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is undone in onDestroy, so search events are
        // received for the fragment's whole lifetime, view or not.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        mUpdateRoleType = args.getString("key_type");
        mId = args.getInt("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, content, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The same 12dp size is used for the list padding and for the grid spacing below.
        int divider = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(divider, divider, divider, divider);

        // Refresh and load-more run the same request; only the page number that
        // RefreshRecyclerView passes in differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mUpdateRoleType,mId,mPage, mPageSize, mSearch);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mUpdateRoleType,mId,  mPage, mPageSize, mSearch);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        // The span count 2 here must match the first argument of GridSpacingItemDecoration, or the
        // spacing is computed for the wrong column count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, divider, false));
    }

    /**
     * 列表适配器
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<GroupGoodListVO.ListBean>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grid_goods_three, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        GroupGoodListVO.ListBean item = (GroupGoodListVO.ListBean) object;
                        holder.setNetImage(R.id.img, item.list_pic);
                        holder.setText(R.id.tv_name, item.good_name);
                        String price = "";
                        // Builds the price label from whether DateUtil.isDouble reports each price
                        // as nonzero: money plus points, money only or points only. When both are
                        // zero the label stays empty.
                        if (DateUtil.isDouble(item.good_price) != 0 && DateUtil.isDouble(item.score_price) != 0) {
                            price = item.good_price + "元" + " + " + item.score_price + "积分";
                        }
                        if (DateUtil.isDouble(item.good_price) != 0 && DateUtil.isDouble(item.score_price) == 0) {
                            price = item.good_price + "元";
                        }
                        if (DateUtil.isDouble(item.good_price) == 0 && DateUtil.isDouble(item.score_price) != 0) {
                            price = item.score_price + "积分";
                        }
                        holder.setText(R.id.tv_price, price);
                        // The top-full badge shows only when top_full_status is exactly 1.
                        holder.getView(R.id.img_top_full).setVisibility(item.top_full_status == 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        GroupGoodListVO.ListBean data = getData(position);
                        if (view.getId() == R.id.rl_good_buy) {
                            // This check reads the role type fresh from AccountUtil, while the
                            // dealer check below uses the roleType field cached in loadData, so
                            // loadData must have run before a tap.
                            if (AccountUtil.getInstance().getUserInfo().roleType == 5.2F) {
                                showToast("当前身份无法购进商品");
                                return;
                            }
                            // Goods with top_buy_status 1 can only be added by a user whose cached
                            // roleType equals 4.8F; anyone else gets the popup and nothing is
                            // sent.
                            if (data.top_buy_status == 1
                                    && roleType != 4.8F) {
                                showMsgPopup("此商品为经销商专享,您不是经销商身份无法购买");
                                return;
                            }
                            appointer.add_cart(data);
                        } else {
                            AppPageDispatch.beginGoodDetailActivity(getContext(), data.id);
                        }
                    }
                });
                // Registers the buy area for child clicks, so onItemClick receives that view and
                // the id check above can tell a buy tap from a cell tap.
                viewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
                return viewHolder;
            }
        };
    }
    /**
     * The user's role type, cached in loadData and compared in the buy check.
     */
    private float roleType;
    @Override
    public void loadData() {
        roleType = AccountUtil.getInstance().getUserInfo().roleType;
        // The image height is half of the screen width minus three 16dp margins. For example, a
        // 1080 px screen with 16dp at 48 px gives (1080 − 144) / 2 = 468 px.
        mImageHeight = (DeviceUtil.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        // Both here and after a search, a reload is started through showSwipeRefresh rather than
        // by calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 列表数据回调
     */
    public void respListData(GroupGoodListVO data) {
        // The page load is ended first in every case, including a null result.
        mRefreshRecyclerView.endPage();
        if (data != null && data.list != null) {
            if (mPage == 1) {
                // On the first page an empty list shows the no-data view, and setData still runs
                // so that old items are cleared.
                if (data.list.size() == 0) {
                    visibleNoData();
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            // With mPageSize 10, a page of 7 items shows no-more, while a page of exactly 10
            // offers another load. A final page of exactly 10 therefore costs one more request
            // that returns fewer.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            // A null result or null list shows the no-data view and leaves the adapter's current
            // items in place.
            visibleNoData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        // Only events of type "search" are handled; the keyword replaces mSearch and the list
        // reloads from the refresh action.
        if (event.getType().equals("search")) {
            mSearch = event.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

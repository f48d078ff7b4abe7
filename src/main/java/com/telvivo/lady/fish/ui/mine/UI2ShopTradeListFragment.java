/*
 * Shows the store transaction records as a header row followed by DepositChangeListVO.ListBean
 * rows. The header holds the whole first-page response and a HalfProgressBar. The refresh widget's
 * actions record the page in mPage. respListData, which UI2ShopTradeListAppointer calls, fills in
 * any null data, rebuilds the list with the header on page 1 and appends rows on later pages, then
 * tells the widget whether more pages remain. showCashDepositDialog opens a CashDepositPopup
 * through XPopup.
 */
package com.telvivo.lady.fish.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DataTest;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CashDepositPopup;
import com.telvivo.lady.fish.widget.HalfProgressBar;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class UI2ShopTradeListFragment extends LadyBaseFragment {
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    public static UI2ShopTradeListFragment newInstance() {
        return new UI2ShopTradeListFragment();
    }

    /**
     * The appointer is built with this fragment and delivers its list results through
     * respListData.
     */
    private UI2ShopTradeListAppointer appointer = new UI2ShopTradeListAppointer(this);
    /**
     * mPageSize 10 is the count respListData compares each page against to decide whether paging
     * ends.
     */
    private int mPage, mPageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class in place of the parent container.
        container = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // The list has equal padding on all sides. Because clipToPadding is false, rows scroll
        // through the padded area instead of being cut off at it.
        mRecyclerView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the request goes out, so respListData later knows
                // whether to replace or append.
                mPage = page;
                DataTest.refreshData(UI2ShopTradeListFragment.this, mRefreshRecyclerView, page);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                DataTest.loadMoreData(mRefreshRecyclerView, page);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * 提现
     */
    public void showCashDepositDialog() {
        // Shows the withdrawal popup over a dimmed shadow background.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new CashDepositPopup(getContext()))
                .show();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                // getItemViewType returns the position, so only position 0 gets the header layout
                // and every other position gets the record layout.
                if (viewType == 0) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ui2_item_shop_trade_head, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    HalfProgressBar half_progress = (HalfProgressBar) holder.getView(R.id.half_progress);
                                    // Every bind sets the progress to a fixed 90 and ignores the
                                    // item.
                                    half_progress.setProgress(90);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {

                                }
                            });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ui2_item_shop_trader_list, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    // Only non-header positions use this callback, so the item
                                    // here is a ListBean and never the header object.
                                    DepositChangeListVO.ListBean data = (DepositChangeListVO.ListBean) getData(position);
                                }
                            });
                    viewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spaceSize = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Each row gets an 8dp gap below it and no side or top space.
                outRect.set(0, 0, 0, spaceSize);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position is its own view type, so holders are never reused across
                // positions. For example, position 5 only reuses holders of type 5.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Shows the refresh indicator on the list widget.
        mRefreshRecyclerView.showSwipeRefresh();

        List<String> objects = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            objects.add(i + "");
        }
    }

    /**
     * Set only on page 1, it holds the response that the header row displays.
     */
    private DepositChangeListVO mDepositChangeListVO;

    public void respListData(DepositChangeListVO responseData) {
        // endPage runs first so the widget leaves its loading state on every path.
        mRefreshRecyclerView.endPage();
        // Null data becomes an empty response with an empty list. A failed first page therefore
        // shows only the header, and because 0 is not 10, paging ends.
        if (responseData == null) {
            responseData = new DepositChangeListVO();
        }
        if (responseData.list == null) {
            responseData.list = new ArrayList<>();
        }
        if (mPage == 1) {
            mDepositChangeListVO = responseData;
            List<Object> list1 = new ArrayList<>();
            // The header sits at index 0, so on page 1 adapter positions run one ahead of
            // responseData.list indices.
            list1.add(0, responseData);
            list1.addAll(responseData.list);
            mBaseAdapter.setData(list1);
        } else {
            // Later pages append their rows without another header.
            mBaseAdapter.addItems(responseData.list);
        }
        // Only the page's own rows are counted, never the header. For example, 10 rows offers the
        // next page, and 4 rows shows no more.
        if (responseData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }
}

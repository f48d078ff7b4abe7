/*
 * Shows a store's trade records as a paged list whose first row is a header built from the first
 * page's result. The refresh and load-more actions record the page number and pass it to
 * DataTest.refreshData and DataTest.loadMoreData. respListData takes a DepositChangeListVO: on
 * page 1 it prepends the result as the header row, and on later pages it appends only its list.
 * Because getItemViewType returns the position itself, position 0 gets the header layout and every
 * other position gets the list-row layout. showCashDepositDialog opens CashDepositPopup over a
 * shaded background.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

/**
 * 门店交易记录
 */
public class UI3ShopTradeListFragment extends LadyBaseFragment {

    private UI3ShopTradeListAppointer appointer = new UI3ShopTradeListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Compared against each returned list's size to decide whether another page may exist.
     */
    private int mPageSize = 10;
    /**
     * Set by the refresh or load-more action; respListData treats 1 as a fresh load.
     */
    private int mPage;

    public static UI3ShopTradeListFragment newInstance() {
        return new UI3ShopTradeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // 找回RecycleView底部间距
        mRecyclerView.setClipToPadding(false);
        // Applies spacing_normal padding on all four sides; with clipToPadding off, rows can
        // scroll into the padding instead of being clipped at it.
        mRecyclerView.setPadding(
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.spacing_normal),
                getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.spacing_normal));
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                DataTest.refreshData(UI3ShopTradeListFragment.this, mRefreshRecyclerView, page);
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
     * Holds the latest page-1 result, which is the same object shown as the header row.
     */
    private DepositChangeListVO mDepositChangeListVO;

    public void showCashDepositDialog(){

        // hasShadowBg dims the screen behind the popup.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new CashDepositPopup(getContext()))
                .show();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                // viewType equals the adapter position, so only position 0, the header added in
                // respListData, uses the head layout.
                if (viewType == 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(UI3ShopTradeListFragment.this.getContext()).inflate(R.layout.ui2_item_shop_trade_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }


                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            HalfProgressBar halfProgressBar = (HalfProgressBar) holder.getView(R.id.half_progress);
                            // The header's half progress bar is set to 90 on every bind,
                            // regardless of the bound data.
                            halfProgressBar.setProgress(90);
                        }

                    });

                    holder.setItemChildViewClickListener(R.id.tv_title);

                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(UI3ShopTradeListFragment.this.getContext()).inflate(R.layout.ui2_item_shop_trader_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Rows after the header are the DepositChangeListVO.ListBean items
                            // taken from result.list.
                            DepositChangeListVO.ListBean data = (DepositChangeListVO.ListBean) getData(position);

                        }

                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                        }
                    });

                    holder.setItemChildViewClickListener(R.id.tv_title);
                }

                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so RecyclerView only
                // reuses a holder at the position it was created for.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);
                // Only a bottom gap of height_8dp separates rows; the side insets come from the
                // RecyclerView padding.
                outRect.set(0, 0, 0, spacing);
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
        List<String> mDatas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mDatas.add(i + "");
        }
    }


    public void respListData(DepositChangeListVO result) {
        mRefreshRecyclerView.endPage();

        // A null result or null list is replaced with empty ones, so a failed request still ends
        // the page through the normal path.
        if (result == null) result = new DepositChangeListVO();
        if (result.list == null) result.list = new ArrayList<>();

        // Page 1 rebuilds the rows as [result, item1, item2, ...]; later pages append only list
        // items after the existing rows.
        if (mPage == 1) {
            mDepositChangeListVO = result;
            List<Object> temp = new ArrayList<>();

            // item head 添加到首次加载的第一个item
            temp.add(0, result);
            temp.addAll(result.list);
            mBaseAdapter.setData(temp);

        } else {
            mBaseAdapter.addItems(result.list);
        }

        // Example: page 1 with 10 items calls showNextMore(1); page 1 with 3 items, or with none
        // after a null result, calls showNoMore.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}

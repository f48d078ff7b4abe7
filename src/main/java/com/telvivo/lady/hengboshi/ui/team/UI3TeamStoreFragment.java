/*
 * Shows a user's stock as a header with totals above a paged, pull-to-refresh list of goods, with
 * data from UI3TeamStoreAppointer. The user id comes from the hosting activity's intent. A refresh
 * requests a list page and the totals together, while load-more requests only the next list page.
 * Responses come back through respListData, which uses mPage to replace or append rows and to
 * decide whether another page exists, and through respStockCount, which fills the header. Tapping
 * a row opens the stock record screen for that good.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.StockCountVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3TeamStoreFragment extends LadyBaseFragment {
    private UI3TeamStoreAppointer appointer = new UI3TeamStoreAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page of the most recently issued list request. respListData reads it when the answer
     * arrives, so each action sets it before calling the appointer.
     */
    private int mPage;
    /**
     * Rows per request. A returned page with exactly this many rows is taken to mean more may
     * follow.
     */
    private int mPageSize = 10;
    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";
    private int mId;
    private TextView tv_goodnum;
    private TextView tv_stocknum;

    public static UI3TeamStoreFragment newInstance() {
        return new UI3TeamStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads the user id from the host activity's intent rather than from fragment arguments,
        // and falls back to 0 when the extra is absent.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_team_store, container, false);
        // The inflated page layout is handed to the base class's onCreateView as its container
        // argument.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        tv_goodnum = contentView.findViewById(R.id.tv_goodnum);
        tv_stocknum = contentView.findViewById(R.id.tv_stocknum);
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh reloads the list page it is given together with the header totals, which keeps
        // the two in step.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(mId,mPage, mPageSize);
                appointer.stock_count(mId);
            }
        });
        // Load-more fetches only list rows; the totals are not requested again while paging.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(mId,mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter, whose getItemOffsets adds a 1dp gap beneath every
        // row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // Only shows the swipe-refresh indicator; the requests themselves are issued by the
        // refresh action registered in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ui3_item_team_store_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        // Rows hold StockListVO.ListBean items from the response list. proxy_price
                        // is printed with two decimals, so 12.5 appears as ￥12.50.
                        StockListVO.ListBean categoryBean = (StockListVO.ListBean) o;
                        baseViewHolder.setNetImage(R.id.cart_item_image, categoryBean.list_pic);
                        baseViewHolder.setText(R.id.cart_item_name, categoryBean.good_name);
                        baseViewHolder.setText(R.id.tv_num, "当前库存：" + categoryBean.good_num);
                        baseViewHolder.setText(R.id.cart_item_price,String.format("￥%.2f", categoryBean.proxy_price));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View v, int position) {
                        StockListVO.ListBean listBean = (StockListVO.ListBean) getData(position);
                        switch (v.getId()) {
                            case R.id.cart_item_layout:
                                AppPageDispatch.beginStoreRecordActivity(getContext(),listBean.good_id);
                                break;
                        }
                    }
                });
                // Only the cart_item_layout view is wired for clicks, which is how onItemClick
                // receives that id.
                baseViewHolder.setItemChildViewClickListener(R.id.cart_item_layout);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type. RecyclerView therefore
                // reuses a holder only for the same position, and getViewHolder runs for each new
                // position.
                return position;
            }
        };
    }

    public void respListData(StockListVO data) {
        // endPage runs first so the loading state closes even when data is null after an error.
        mRefreshRecyclerView.endPage();
        if (data == null) return;
        // Page 1 replaces the adapter contents, and any other page appends to them.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // With mPageSize at 10, a page of 10 rows calls showNextMore(mPage), while 7 rows, or 0,
        // mark the list as finished.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage msg) {
        if (msg.getType().equals("login")) {
        } else if (msg.getType().equals("logout")) {
        }
    }

    public void respStockCount(StockCountVO result) {
        // goodNum fills the goods-count label and stockNum fills the piece-count label.
        tv_goodnum.setText("库存共" + result.map.goodNum + "种商品：");
        tv_stocknum.setText(result.map.stockNum + "件");
    }
}

/*
 * Shows the team stock screen: a header with the number of kinds of goods and the total pieces in
 * stock, above a pull-to-refresh list of stocked goods loaded ten per page. RefreshRecyclerView
 * drives paging by calling the refresh or load-more action with a page number. The fragment stores
 * that number in mPage and asks TeamStoreAppointer for data, and the appointer's callbacks return
 * into respListData and respStockCount. respListData reads mPage to choose between replacing and
 * appending rows, so mPage must be set before each request. Tapping a row opens the stock in/out
 * record page for that good.
 */
package com.telvivo.lady.beauty.ui.team;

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

//团队-库存
public class TeamStoreFragment extends LadyBaseFragment {


    public static TeamStoreFragment newInstance() {
        return new TeamStoreFragment();
    }

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private TeamStoreAppointer appointer = new TeamStoreAppointer(this);
    /**
     * This page size is sent with every list request. respListData also compares each page's row
     * count against it to detect the last page.
     */
    private int mPageSize = 10;
    private int mPage ;
    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";

    private TextView tv_goodnum, tv_stocknum;
    private int mId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The user whose stock is shown comes from the host activity's intent extra "key_id";
        // without that extra it falls back to 0.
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
        final ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_team_store, container, false);
        // The inflated layout is passed to the base class in place of the container argument.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_goodnum = view.findViewById(R.id.tv_goodnum);
        tv_stocknum = view.findViewById(R.id.tv_stocknum);

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//重点
        // With clipping off, rows can draw into the RecyclerView's padding area instead of being
        // cut at it.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // A refresh reloads both the list and the header totals. mPage is set first
                // because respListData relies on it when the answer arrives.
                mPage = page;
                appointer.stock_list(mId, mPage, mPageSize);
                appointer.stock_count(mId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Loading more fetches only the next list page; the header totals are left
                // unchanged.
                appointer.stock_list(mId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
 
    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();/*初始化自动请求*/
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_team_store_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        StockListVO.ListBean bean = (StockListVO.ListBean)data;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        holder.setText(R.id.tv_num, "当前库存："+bean.good_num);
                        // proxy_price is printed with two decimals after a yuan sign, so 12.5
                        // shows as ￥12.50.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", bean.proxy_price));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        StockListVO.ListBean data = (StockListVO.ListBean)getData(position);
                        switch (view.getId()){
                            case R.id.cart_item_layout ://跳转至出入库记录页面
                                // Opens the record page for the good_id of the tapped row.
                                AppPageDispatch.beginStoreRecordActivity(getContext(), data.good_id);
                                break;
                        }
                    }
                });
                // Registers cart_item_layout as the clickable child that feeds onItemClick above.
                holder.setItemChildViewClickListener(R.id.cart_item_layout);
                return holder;
            }
            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, so RecyclerView only reuses a holder
                // for the same position and getViewHolder runs for every new row.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of view_margin_1dp under every row as the divider between
                // items.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }

    public void respListData(StockListVO listVO){
        mRefreshRecyclerView.endPage();
        if (listVO == null) return;
        // Page 1 comes from a refresh and replaces every row; any later page is appended after the
        // rows already shown.
        if(mPage == 1 ){
            mBaseAdapter.setData(listVO.list);

        }else{
            mBaseAdapter.addItems(listVO.list);
        }
        // With mPageSize 10, a page of 7 rows shows the no-more state, while a full page of 10
        // passes mPage to showNextMore. A final page of exactly 10 rows therefore ends only after
        // a later request returns fewer rows.
        if(listVO.list.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message){
        if (message.getType().equals("login")) {

        } else if (message.getType().equals("logout")) {

        }
    }

    public void respStockCount (StockCountVO listVO ){
        // Fills the header from the count response's map: goodNum goes into the goods line and
        // stockNum into the pieces line.
        tv_goodnum.setText("库存共"+listVO.map.goodNum+"种商品：" );
        tv_stocknum.setText(listVO.map.stockNum+"件" );
    }

}

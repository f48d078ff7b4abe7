/*
 * Shows the account's deposit balance above a paged list of deposit changes. Refresh and load-more
 * store the page number from the refresh widget in mPage and request that page with a page size of
 * 10. On page 1, respListData puts the whole response object at position 0 as a header row,
 * followed by its rows. Later pages append only their rows. Paging stops once a page's row count
 * differs from the page size. showCashDepositDialog opens a popup for adding deposit.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CashDepositPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保证金
 */
public class CashDepositFragment extends LadyBaseFragment  {
    private CashDepositAppointer appointer = new CashDepositAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    private int mPage;
    private int mPageSize=10;
    /**
     * Keeps the most recent page-1 response.
     */
    private DepositChangeListVO mDepositChangeListVO;


    public static CashDepositFragment newInstance() {
        return new CashDepositFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                // mPage is set before the request because respListData reads it to choose between
                // replacing and appending.
                appointer.deposit_change_list(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.deposit_change_list(mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * 展示加保证金弹窗
     */
    public void showCashDepositDialog(){
      // The popup is shown over the current context with a dimmed background.
      new XPopup.Builder(getContext()).
              hasShadowBg(true).
              asCustom(new CashDepositPopup(getContext())).show();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // The view type equals the position, so type 0 is always the first row. That is
                // where respListData places the header on page 1.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                if (viewType==0){
                    holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_cash_deposit_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            DepositChangeListVO data = (DepositChangeListVO) item;
                            // A null or empty deposit string is shown as 0.00; data.map itself
                            // must be non-null.
                            holder.setText(R.id.tv_price,TextUtils.isEmpty(data.map.deposit)?"0.00":data.map.deposit);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {

                        }
                    });
                }else{
                    holder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_cash_deposit_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            DepositChangeListVO.ListBean data = (DepositChangeListVO.ListBean) item;
                            holder.setText(R.id.tv_content,data.content);
                            // createTime is passed to Date(long), so it is read as epoch
                            // milliseconds.
                            holder.setText(R.id.tv_time,  DateUtil.getDateYear2(new Date(data.createTime)));
                            // Only infoType 1 shows as an increase; 3, 4 and every other type show
                            // as a decrease. For example, changeMoney 50 with infoType 1 reads
                            // +￥50, and with infoType 4 it reads -￥50.
                            if (data.infoType==1){
                                holder.setText(R.id.tv_price,"+￥"+data.changeMoney);
                            }else if (data.infoType==3){
                                holder.setText(R.id.tv_price,"-￥"+data.changeMoney);
                            }else if (data.infoType==4){
                                holder.setText(R.id.tv_price,"-￥"+data.changeMoney);
                            }else {
                                holder.setText(R.id.tv_price,"-￥"+data.changeMoney);
                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            DepositChangeListVO.ListBean data = (DepositChangeListVO.ListBean) getData(position);
                        }
                    });
                }

                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the header included, gets only a bottom offset of height_1dp.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };

    }

    @Override
    public void loadData() {
        // Shows the loading state, then starts loading through the refresh widget.
        visibleLoading();
        mRefreshRecyclerView.showSwipeRefresh();
        List datas = new ArrayList();
        for (int i = 0; i < 10; i++) {
            datas.add(""+i);
        }
    }

    public void respListData(DepositChangeListVO data){
        // endPage runs before the null check, so the paging in progress still ends after a failed
        // request.
        mRefreshRecyclerView.endPage();
        if (data==null){
            return;
        }
        // A missing list becomes empty, so the size check below shows no more instead of throwing.
        if (data.list==null){
            data.list=new ArrayList<>();
        }

        // On page 1 the response itself comes first and its rows follow. With 3 rows, the adapter
        // holds 4 items: the header, then the 3 rows.
        if (mPage==1){
            mDepositChangeListVO = data;
            List list = new ArrayList<>();
            list.add(0,data);
            list.addAll(data.list);
            mBaseAdapter.setData(list);
        }else{
            mBaseAdapter.addItems(data.list);
        }
        // A page with exactly mPageSize rows means more may exist. For example, 10 rows on page 2
        // enables the next page, while 7 rows shows no more.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}

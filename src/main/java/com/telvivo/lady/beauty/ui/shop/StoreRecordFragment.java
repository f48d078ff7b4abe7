/*
 * Shows a paged list of stock-change records for one goods id, which it reads from the host
 * activity's intent. The refresh and load-more actions both store the requested page and call the
 * appointer's stock_change_list with mGoodId, that page and a page size of 10. respListData takes
 * the returned StockChangeListVO. It replaces the adapter data on page 1 and appends on later
 * pages, then uses the size of the returned list to decide whether to offer another page. Each row
 * shows a signed quantity and an icon chosen by info_type, and clicking some types opens an order
 * detail page.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.StockChangeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Date;

public class StoreRecordFragment extends LadyBaseFragment {

    public static StoreRecordFragment newInstance() {
        return new StoreRecordFragment();
    }

    private StoreRecordAppointer appointer = new StoreRecordAppointer(this);

    private int mGoodId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the id is set before the refresh and load-more actions from initView
        // use it; it falls back to 0 when the intent has no "key_id" extra.
        mGoodId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page most recently requested; respListData relies on it to tell whether a response
     * should replace the list (page 1) or extend it.
     */
    private int mPage;
    /**
     * Also serves as the full-page threshold in respListData: only a page of exactly 10 items
     * keeps load-more enabled.
     */
    private int mPageSize = 10;

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus keeps row children from taking focus, so focus does not go to
        // views inside the rows.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is recorded before the request is made, so respListData treats the next
                // response as belonging to this page; if requests overlap, the last one set wins.
                StoreRecordFragment.this.mPage = page;
                appointer.stock_change_list(mGoodId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                StoreRecordFragment.this.mPage = page;
                appointer.stock_change_list(mGoodId, mPage, mPageSize);
            }
        });
        // initAdapter must run before these lines, because both setAdapter and addItemDecoration
        // read mBaseAdapter, which is null until then.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets only a bottom offset of view_margin_1dp pixels, whatever its
                // position, which spaces the rows apart.
                int margin = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, margin);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_store_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, final Object data) {
                        // The cast requires every adapter item to be a StockChangeListVO.ListBean,
                        // which holds as long as the data comes from result.list in respListData.
                        StockChangeListVO.ListBean bean = (StockChangeListVO.ListBean) data;
                        holder.setText(R.id.tv_name, bean.getInfoType());
                        holder.setText(R.id.tv_order_code, "订单编号：" + bean.order_code);
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(bean.create_time)));
                        ImageView imgLog = (ImageView) holder.getView(R.id.img_logo);
                        // Types 1, 4 and 11 show "+num" with bl_cgrk, and types 2, 3, 5 and 10
                        // show "-num" with bl_xsck2x; for example, info_type 2 with num 5 shows
                        // "-5". Any other value leaves tv_num and the icon untouched.
                        if (bean.info_type == 1) {
                            holder.setText(R.id.tv_num, "+" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_cgrk);
                        } else if (bean.info_type == 2) {
                            holder.setText(R.id.tv_num, "-" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_xsck2x);
                        } else if (bean.info_type == 3) {
                            holder.setText(R.id.tv_num, "-" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_xsck2x);
                        } else if (bean.info_type == 4) {
                            holder.setText(R.id.tv_num, "+" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_cgrk);
                        } else if (bean.info_type == 5) {
                            holder.setText(R.id.tv_num, "-" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_xsck2x);
                        } else if (bean.info_type == 10) {
                            holder.setText(R.id.tv_num, "-" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_xsck2x);
                        } else if (bean.info_type == 11) {
                            holder.setText(R.id.tv_num, "+" + bean.num);
                            imgLog.setImageResource(R.drawable.bl_cgrk);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Only info_type 1, 2 and 3 open the order detail page with the row's
                        // order_id; clicks on other types do nothing.
                        StockChangeListVO.ListBean data = (StockChangeListVO.ListBean) getData(position);
                        if (data.info_type == 1) {
                            AppPageDispatch.beginMineOrderDetailActivity(getContext(), data.order_id);
                        } else if (data.info_type == 2) {
                            AppPageDispatch.beginMineOrderDetailActivity(getContext(), data.order_id);
                        } else if (data.info_type == 3) {
                            AppPageDispatch.beginMineOrderDetailActivity(getContext(), data.order_id);
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(StockChangeListVO result) {
        // endPage runs before the null check, so the refresh or load-more state is ended even when
        // the request failed and result is null.
        mRefreshRecyclerView.endPage();
        if (result == null) return;
        if (mPage == 1) {
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }

        // Any size other than mPageSize ends paging. For example, if page 3 returns 7 items,
        // showNoMore is called; if it returns exactly 10, showNextMore(3) is called and load-more
        // stays available.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}

/*
 * Shows the paged stock change records of one goods item in a pull-to-refresh list. onCreate takes
 * the goods id from the hosting activity's intent. initView registers refresh and load-more
 * actions that store the page number in mPage and ask the appointer for that page. respListData
 * then uses the same mPage to replace or append rows and to decide whether another page can
 * follow. Each row shows a signed quantity and an icon chosen by change type, and tapping some
 * types opens the order detail.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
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

public class UI3StoreRecordFragment extends LadyBaseFragment {

    /**
     * Built around this fragment; every page request in this class goes through its
     * stock_change_list call.
     */
    private UI3StoreRecordAppointer appointer = new UI3StoreRecordAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Goods id read from the intent in onCreate; it is 0 when the extra is missing, and it is sent
     * with every page request.
     */
    private int mGoodId;

    /**
     * Page number last requested by either action. respListData reads it to choose between
     * replacing and appending rows, so it must be set before the request is sent.
     */
    private int mPage;
    /**
     * A page shorter than this is taken as the last one: for example, 7 rows out of 10 ends
     * paging.
     */
    private int mPageSize = 10;
    private long mTime;

    public static UI3StoreRecordFragment newInstance() {
        return new UI3StoreRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the activity's intent rather than from fragment arguments, so
        // newInstance takes no parameters.
        Intent intent = getBaseActivity().getIntent();
        mGoodId = intent.getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        mRefreshRecyclerView = (RefreshRecyclerView) v.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Blocks focus from moving into row children. clipToPadding false lets rows scroll into
        // the list's padding.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more send the same request and differ only in the page number the
        // widget passes in. Storing that number in mPage first is what lets respListData tell a
        // first page from a later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_change_list(mGoodId, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_change_list(mGoodId, mPage, mPageSize);
            }
        });


        // initAdapter must run first, because the adapter and its item decoration are read on the
        // next two lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every row gets the same bottom gap of the view_margin_1dp dimension. The
                // position is not used, so the last row gets the gap too.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type. RecyclerView pools holders by type, so a
                // holder is only reused at the position it was created for.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_store_record_list, parent, false),
                        new BaseViewHolder.Callbacks2() {

                            @Override
                            public void bind(BaseViewHolder holder, Object item) {

                                // Items must be StockChangeListVO.ListBean; anything else fails
                                // this cast.
                                StockChangeListVO.ListBean bean = (StockChangeListVO.ListBean) item;
                                holder.setText(R.id.tv_name, bean.getInfoType());
                                holder.setText(R.id.tv_order_code, "订单编号：" + bean.order_code);
                                // create_time is handed to Date as milliseconds since the epoch.
                                holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(bean.create_time)));

                                // Inbound types 1, 4 and 11 show a plus sign with the bl_cgrk
                                // icon; outbound types 2, 3, 5 and 10 show a minus sign with
                                // bl_xsck2x. For example, info_type 5 with num 3 shows -3. Any
                                // other type leaves the count and the icon as they were inflated.
                                ImageView img_logo = holder.getView(R.id.img_logo);
                                //1 采购入库; 2 电商销售出库; 3 活动订单出库 4 微商分销入库 5 分销销售出库; 10 调拨出库;11 调拨入库
                                if (bean.info_type == 1) {//采购入库
                                    holder.setText(R.id.tv_num, "+" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_cgrk);
                                } else if (bean.info_type == 2) {//电商销售出库
                                    holder.setText(R.id.tv_num, "-" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_xsck2x);
                                } else if (bean.info_type == 3) { // 活动订单出库
                                    holder.setText(R.id.tv_num, "-" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_xsck2x);

                                } else if (bean.info_type == 4) {//微商分销入库
                                    holder.setText(R.id.tv_num, "+" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_cgrk);
                                } else if (bean.info_type == 5) {//分销销售出库
                                    holder.setText(R.id.tv_num, "-" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_xsck2x);
                                } else if (bean.info_type == 10) {//调拨出库
                                    holder.setText(R.id.tv_num, "-" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_xsck2x);
                                } else if (bean.info_type == 11) {//调拨入库
                                    holder.setText(R.id.tv_num, "+" + bean.num);
                                    img_logo.setImageResource(R.drawable.bl_cgrk);
                                }

                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {

                                // Only info_type 1, 2 and 3 open the order detail, using the row's
                                // order_id; taps on rows of any other type do nothing.
                                Object object = getData(position);
                                StockChangeListVO.ListBean listBean = (StockChangeListVO.ListBean) object;
                                //1 采购入库; 2 电商销售出库; 3 活动订单出库 4 微商分销入库 5 分销销售出库; 10 调拨出库;11 调拨入库
                                if (listBean.info_type == 1 || listBean.info_type == 2 || listBean.info_type == 3) {
                                    //跳转订单详情

                                    AppPageDispatch.beginMineOrderDetailActivity(getContext(), listBean.order_id);
                                }
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
        };

    }


    @Override
    public void loadData() {
        // Only shows the refresh state; this method sends no request itself, since requests in
        // this class go out only from the actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(StockChangeListVO bean) {
        // Runs before the null check, so the widget ends its loading state even when no data came
        // back.
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            return;
        }
        // Page 1 replaces all rows; any later page is appended to the rows already shown.
        if (mPage == 1) {
            mBaseAdapter.setData(bean.list);
        } else {
            mBaseAdapter.addItems(bean.list);
        }
        // A full page of 10 rows means more may follow, and showNextMore gets the current page.
        // Any other count, an empty list included, marks the end of the list.
        if (bean.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }


    }
}

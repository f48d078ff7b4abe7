/*
 * Shows shop notices as rows in a pull-to-refresh RecyclerView, loading them through
 * UI2NoticeListAppointer. Both the refresh action and the load-more action store the page number
 * and call shop_notice_index. That request ignores the page, so every load returns the whole list.
 * The results come back through respListData, which ends the page, replaces the adapter data with
 * the full list and marks that nothing more follows. Each row gets its icon and label from
 * info_type. Tapping a row opens the message list for that info_type.
 */
package com.telvivo.lady.fish.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

import java.util.Date;

public class UI2NoticeListFragment extends LadyBaseFragment {
    /**
     * Built while the fields initialise and given this fragment, so its callbacks can reach
     * respListData and the progress methods.
     */
    private UI2NoticeListAppointer appointer = new UI2NoticeListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Written by both refresh actions; the request does not send it and respListData does not read
     * it.
     */
    private int mPage;
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;
    private long mTime;

    public static UI2NoticeListFragment newInstance() {
        return new UI2NoticeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is handed to the base class as the container argument instead of
        // being returned directly.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // FOCUS_BLOCK_DESCENDANTS stops the views inside the rows from taking focus away from the
        // list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping off, rows scroll through the RecyclerView's padding instead of being cut
        // off at its edge.
        mRecyclerView.setClipToPadding(false);
        //设置刷新与加载回调
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load-more behave the same way: each reloads the complete list,
                // because paging is not sent.
                mPage = page;
                appointer.shop_notice_index();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_notice_index();
            }
        });
        // Must run before setAdapter and getItemDecoration, since mBaseAdapter stays null until
        // initAdapter assigns it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_notice_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ShopNoticeIndexVO.ListBean listBean = (ShopNoticeIndexVO.ListBean) item;
                        // Each info_type from 1 to 5 picks its own icon and category label; any
                        // other value sets neither, so the row keeps what its layout already
                        // shows.
                        if (listBean.info_type == 1) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_xtxx_2x);
                            holder.setText(R.id.tv_name, "系统通知");
                        } else if (listBean.info_type == 2) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_dlbd_2x);
                            holder.setText(R.id.tv_name, "代理变动");
                        } else if (listBean.info_type == 3) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name, "钱包消息");
                        } else if (listBean.info_type == 4) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_ddxx_2x);
                            holder.setText(R.id.tv_name, "订单消息");
                        } else if (listBean.info_type == 5) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_jdxx_2x);
                            holder.setText(R.id.tv_name, "保证金消息");
                        }
                        holder.setText(com.telvivo.base.lib.R.id.tv_content, listBean.title);
                        // Date(long) reads create_time as milliseconds since the epoch before
                        // DateUtil formats it.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(listBean.create_time)));

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The tapped row's info_type is passed on, so the next page shows only
                        // messages of that category.
                        ShopNoticeIndexVO.ListBean data = (ShopNoticeIndexVO.ListBean) getData(position);
                        AppPageDispatch2.beginUI2MsgListActivity(UI2NoticeListFragment.this.getContext(), data.info_type);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets a 1dp gap below it and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes each row its own view type, so RecyclerView never
                // reuses a holder from one position for another.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Only shows the refresh indicator; this method makes no request itself.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(ShopNoticeIndexVO data) {
        // endPage runs before the null check, so a failed load still ends the loading state.
        mRefreshRecyclerView.endPage();
        if (data == null) {
            return;
        }
        // The whole list replaces the adapter content and no further page is offered, because the
        // endpoint returns everything at once.
        mBaseAdapter.setData(data.list);
        mRefreshRecyclerView.showNoMore();
    }
}

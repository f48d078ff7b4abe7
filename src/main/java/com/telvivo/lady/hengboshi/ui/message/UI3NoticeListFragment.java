/*
 * Lists shop notices in a refreshable list, one row per notice, and starts the message list page
 * for a row's info_type when that row is tapped. Refresh and load-more both store the page they
 * are given and ask UI3NoticeListAppointer for the list. The appointer later calls respListData,
 * which replaces the adapter data and switches paging to no-more. Because the request carries no
 * page, every load sends the same request. Each row's icon and label are picked from its
 * info_type.
 */
package com.telvivo.lady.hengboshi.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.util.Date;

public class UI3NoticeListFragment extends LadyBaseFragment {

    /**
     * Created with this fragment as its view, so its callbacks report into respListData and the
     * base view methods.
     */
    private UI3NoticeListAppointer appointer = new UI3NoticeListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page number last handed over by the refresh or load-more action.
     */
    private int mPage;
    private int mPageSize = 10;
    private long mTime;

    public static UI3NoticeListFragment newInstance() {
        return new UI3NoticeListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView( View rootView ) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Rows' children cannot take focus, so focus stays on the list itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows draw into the list's padding area while scrolling.
        mRecyclerView.setClipToPadding(false);
        // Both actions do the same work; whether the list is refreshed or extended only changes
        // the page value the widget passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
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
        // The adapter must exist before setAdapter and addItemDecoration, which both read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {

        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder<ShopNoticeIndexVO.ListBean>(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_notice_list, parent, false), new BaseViewHolder.Callbacks2<ShopNoticeIndexVO.ListBean>() {
                    @Override
                    public void bind(BaseViewHolder holder, ShopNoticeIndexVO.ListBean data) {

                        // info_type 1, 2, 3, 5 and 6 each set an icon and a fixed label, and 5 and
                        // 6 share one icon; any other value sets neither.
                        if (data.info_type == 1) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_xtxx_2x);
                            holder.setText(R.id.tv_name, "系统通知");
                        } else if (data.info_type == 2) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_dlbd_2x);
                            holder.setText(R.id.tv_name, "代理变动");
                        } else if (data.info_type == 3) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name, "钱包消息");
                        } else if (data.info_type == 5) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_ddxx_2x);
                            holder.setText(R.id.tv_name, "订单消息");
                        } else if (data.info_type == 6) {
                            holder.setImageResource(R.id.img_logo, R.drawable.nl_ddxx_2x);
                            holder.setText(R.id.tv_name, "服务费消息");
                        }

                        holder.setText(com.telvivo.base.lib.R.id.tv_content, data.title);

                        // create_time goes through new Date(long), so it is read as milliseconds
                        // since the epoch.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(data.create_time)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The item is cast to ListBean, so every adapter item must be a notice
                        // row; its info_type picks which message list opens.
                        ShopNoticeIndexVO.ListBean itemData = (ShopNoticeIndexVO.ListBean) getData(position);
                        AppPageDispatch3.beginUI3MsgListActivity(UI3NoticeListFragment.this.getContext(), itemData.info_type);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets( Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(itemView);
                // Adds the view_margin_1dp dimension as a bottom gap under every row and nothing
                // on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so RecyclerView only
                // reuses a holder for the same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Only shows the refresh state; requests go out through the refresh and load-more actions
        // set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData( ShopNoticeIndexVO subCateVO ) {
        // endPage runs before the null check, so a failed or non-2xx load, which arrives as null,
        // still ends the loading state.
        mRefreshRecyclerView.endPage();
        if (subCateVO == null) return;

        // setData replaces the adapter's items with this response's list, whatever the page.
        mBaseAdapter.setData(subCateVO.list);

        // Runs after every non-null response, so no further load-more is offered once a list has
        // arrived.
        mRefreshRecyclerView.showNoMore();
    }




}

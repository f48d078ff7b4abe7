/*
 * Shows shop notices in a pull-to-refresh list. A refresh or load-more gesture stores the page
 * number the widget passes in mPage and asks NoticeListAppointer for shop_notice_index; the result
 * comes back through respListData. Each row takes its icon and label from the notice's info_type,
 * and shows the title and the formatted creation time. Tapping a row opens the message list for
 * that info_type. respListData replaces all adapter data and then marks the list as having no more
 * pages.
 */
package com.telvivo.lady.beauty.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Date;

public class NoticeListFragment extends LadyBaseFragment {
    /**
     * The appointer is built with this fragment as its view, so its request results can reach
     * respListData.
     */
    private NoticeListAppointer appointer = new NoticeListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    private int mPage;
    private int mPageSize=10;
    private long mTime;

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared refresh-recycler layout and hands it to the base class as the
        // container. initView later looks up rrv_refresh_recycleview inside it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus stops child views inside the list from taking focus ahead of
        // the RecyclerView.
        mRecyclerView.setDescendantFocusability(
                ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping to padding turned off, items can draw into the padded area while
        // scrolling.
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more issue the same request. They differ only in the page number they
        // record first.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.shop_notice_index();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.shop_notice_index();
            }
        });
        // The adapter must exist before setAdapter and addItemDecoration, because the decoration
        // is read from it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_notice_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ShopNoticeIndexVO.ListBean data = (ShopNoticeIndexVO.ListBean) item;
                        // info_type picks the icon and label. Types 21, 67 and 68 reuse the icon
                        // of type 3. A type not listed here leaves the icon and label views as
                        // they were.
                        if (data.info_type==1){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_xtxx_2x);
                            holder.setText(R.id.tv_name,"系统通知");
                        }else if (data.info_type==2){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_dlbd_2x);
                            holder.setText(R.id.tv_name,"代理变动");
                        }else if (data.info_type==3){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name,"钱包消息");
                        }else if (data.info_type==4){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_jdxx_2x);
                            holder.setText(R.id.tv_name,"接单消息");
                        }else if (data.info_type==5){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_ddxx_2x);
                            holder.setText(R.id.tv_name,"订单消息");
                        }else if (data.info_type==6){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_tsxx_2x);
                            holder.setText(R.id.tv_name,"投诉消息");
                        }else if (data.info_type==7){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_scxx_2x);
                            holder.setText(R.id.tv_name,"素材消息");
                        }else if (data.info_type==21){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name,"积分消息");
                        }
                        else if (data.info_type==67){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name,"学习积分消息");
                        }
                        else if (data.info_type==68){
                            holder.setImageResource(R.id.img_logo,R.drawable.nl_qbxx_2x);
                            holder.setText(R.id.tv_name,"换货消息");
                        }

                        holder.setText(R.id.tv_content,data.title);
                        // create_time is passed straight to Date(long), so it is read as epoch
                        // milliseconds.
                        holder.setText(R.id.tv_time,  DateUtil.getDateYear3(new Date(data.create_time)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ShopNoticeIndexVO.ListBean data = (ShopNoticeIndexVO.ListBean) getData(position);
                        // Passes the tapped row's info_type to the message list screen.
                        AppPageDispatch.beginMsgListActivity(getContext(),data.info_type);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Each row gets only a bottom offset, view_margin_1dp in size.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };

    }

    @Override
    public void loadData() {
        // Loading starts through the refresh widget rather than by calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(ShopNoticeIndexVO data){
        // endPage runs before the null check, so it runs even when the response is null.
        mRefreshRecyclerView.endPage();
        if (data==null){
            return;
        }

        // setData replaces the list with this response's rows, and showNoMore follows, so every
        // response is treated as the only page.
        mBaseAdapter.setData(data.list);
        mRefreshRecyclerView.showNoMore();
    }
}

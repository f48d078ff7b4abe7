/*
 * Shows the red-packet balance with a paged list of income and expense records, and opens the
 * transfer screen for the current balance. Both the refresh action and the load-more action pass
 * their page number to the appointer's red_balance_list, with a page size of 10. respListData
 * takes each page that comes back: page 1 replaces the list and the stored balance, and later
 * pages are appended. The transfer button reads only the balance kept from the last page-1
 * response, so it does nothing until one has arrived. initView must run initAdapter before the
 * adapter and its divider are attached to the RecyclerView.
 */
package com.telvivo.lady.beauty.ui.mine;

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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.RedBalanceListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RedPacketPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

/**
 * 红包页面
 **/
public class RedPacketFragment extends LadyBaseFragment {
    private RedPacketAppointer appointer = new RedPacketAppointer(this);
    private TextView tv_price;
    private TextView tv_trans;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page size sent with every request; respListData also compares each page's length with it to
     * decide whether more pages exist.
     */
    private int mPageSize = 10;
    /**
     * Page most recently requested by the refresh or load-more action; respListData reads it to
     * choose between replacing and appending.
     */
    private int mPage;

    public static RedPacketFragment newInstance() {
        return new RedPacketFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class in place of the container, so the root
        // of this layout must be a ViewGroup for the cast to hold.
        View inflate = inflater.inflate(R.layout.fragment_red_packet, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setThemeTransparent();
        tv_price = view.findViewById(R.id.tv_price);
        tv_trans = view.findViewById(R.id.tv_trans);
        tv_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until a page-1 response has been stored, so taps before then are ignored.
                if (mRedBalanceListVO == null)return;
                if (mRedBalanceListVO.data <= 0) {
                    showToast("无红包金额");
                    return;
                }
                // The balance is passed on as a string, e.g. 12.5 becomes "12.5".
                AppPageDispatch.beginRedPacketTransActivity(getBaseActivity(), mRedBalanceListVO.data + "");
            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
                appointer.red_balance_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pager) {
                mPage = pager;
                appointer.red_balance_list(mPage, mPageSize);
            }
        });

        // initAdapter must come first, because mBaseAdapter is null before it and both setAdapter
        // and getItemDecoration read it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    public void showRedpacketDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(),null))
                .show();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the list into its refreshing state every time the page comes back into view;
        // respChangeRed does the same.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }

    private BaseAdapter mBaseAdapter;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public int getItemViewType(int pos) {
                // Each position gets its own view type, so RecyclerView reuses a holder only for
                // the same position and never across rows.
                return pos;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                holder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_red_packet_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int pos) {
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Items are cast to RedBalanceListVO.ListBean, which matches the response
                        // lists that respListData gives the adapter.
                        RedBalanceListVO.ListBean bean = (RedBalanceListVO.ListBean) item;
                        holder.setText(R.id.tv_content, bean.getInfo());
                        // createTime goes to new Date(long), so it is read as milliseconds since
                        // the epoch.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear2(new Date(bean.createTime)));
                        if (bean.infoType == 1) {//0支出，1收入
                            holder.setText(R.id.tv_price, "+" + bean.getMoney);
                        } else {
                            // Any infoType other than 1 is shown with a minus sign.
                            holder.setText(R.id.tv_price, "-" + bean.getMoney);
                        }

                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of the height_1dp dimension below every row, which acts as the
                // divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    private RedBalanceListVO mRedBalanceListVO;

    public void respListData(RedBalanceListVO redBalanceListVO) {
        // The loading state is ended first, so it is cleared even when the response is null or
        // empty.
        mRefreshRecyclerView.endPage();
        // A null response is treated as an empty page: on page 1 it clears the list and stores an
        // empty balance object.
        if (redBalanceListVO == null) {
            redBalanceListVO = new RedBalanceListVO();
        }
        if (redBalanceListVO.list == null) {
            redBalanceListVO.list = new ArrayList<>();
        }
        if (mPage == 1) {
            mRedBalanceListVO = redBalanceListVO;
            tv_price.setText(String.format("%.2f", redBalanceListVO.data));
            mBaseAdapter.setData(redBalanceListVO.list);
        } else {
            mBaseAdapter.addItems(redBalanceListVO.list);
        }
        // Any page whose length differs from mPageSize ends paging. For example, 7 records on page
        // 2 calls showNoMore, while exactly 10 calls showNextMore with the current page.
        if (redBalanceListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respChangeRed(){
        // Called after a balance change; it enters the same refresh state as onResume.
        mRefreshRecyclerView.showSwipeRefresh();
    }

}

/*
 * Shows the user's deposit as a header row with the amount and a progress bar, followed by paged
 * deposit-change records, and opens the charge page from the submit button. Refresh and load-more
 * store the page from the widget and call deposit_change_list with it and a page size of 10.
 * respListData then builds page 1 as the whole response in row 0 followed by its records, and it
 * appends only records for later pages. The header is bound from userInfoHengBean, which loadData
 * reads from AccountUtil. Every resume starts a refresh.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CashDepositPopup;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.widget.HalfProgressBar;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UI3CashDepositFragment extends LadyBaseFragment {

    private UI3CashDepositAppointer appointer = new UI3CashDepositAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private DepositChangeListVO mDepositChangeListVO;
    private int mPage;
    /**
     * Page size sent with every request; respListData compares each page's record count against it
     * to decide whether more pages exist.
     */
    private int mPageSize = 10;
    /**
     * Account info read in loadData; the header's deposit and giveBalance come from here, not from
     * the list response.
     */
    private UserInfoHengBean userInfoHengBean;

    public static UI3CashDepositFragment newInstance() {
        return new UI3CashDepositFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume reloads the list after the user returns from the charge page
        // opened by tv_submit.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_cash_deposit, container, false), savedInstanceState);
    }

    @Override
    protected void initView( View rootView ) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.deposit_change_list(mPage , mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.deposit_change_list(mPage , mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));


        // Only opens the charge page; the balance and list update through the refresh in onResume
        // when the user comes back.
        Views.find(rootView, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginChargeCashDepositActivity(getBaseActivity());
            }
        });

    }

    /**
     * Shows a CashDepositPopup over a shaded background.
     */
    public void showCashDepositDialog() {

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new CashDepositPopup(getContext()))
                .show();
    }


    public void initAdapter() {

        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                // viewType equals the adapter position (see getItemViewType), so only position 0
                // gets the header layout and every other position gets a record row.
                if (viewType == 0) {
                    holder = new BaseViewHolder<Object>(LayoutInflater.from(UI3CashDepositFragment.this.getContext()).inflate(R.layout.ui2_item_cash_deposit_head, parent, false), new BaseViewHolder.Callbacks2<Object>() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            // A zero deposit shows the literal "0.00"; any other amount goes
                            // through F.getPriceFormat.
                            holder.setText(R.id.tv_price, userInfoHengBean.deposit == 0 ? "0.00" : F.getPriceFormat(userInfoHengBean.deposit));

                            // Progress is deposit over giveBalance times 100, cut to an int by the
                            // cast before it is set on the half progress bar.
                            int progress = (int) ((userInfoHengBean.deposit)  / ( userInfoHengBean.giveBalance ) * 100);

                            HalfProgressBar viewById = holder.getView(R.id.half_progress);
                            viewById.setProgress(progress);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                        }
                    });
                    holder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    holder = new BaseViewHolder<DepositChangeListVO.ListBean>(LayoutInflater.from(UI3CashDepositFragment.this.getContext()).inflate(R.layout.ui2_item_cash_deposit_list, parent, false), new BaseViewHolder.Callbacks2<DepositChangeListVO.ListBean>() {
                        @Override
                        public void bind(BaseViewHolder holder, DepositChangeListVO.ListBean data) {
                            holder.setText(com.telvivo.base.lib.R.id.tv_content, data.content);

                            // createTime is turned into a Date as milliseconds since the epoch.
                            holder.setText(R.id.tv_time, DateUtil.getDateYear2(new Date(data.createTime)));

                            // Only infoType 1 selects the logo and shows a plus sign before
                            // changeMoney; types 3 and 4 and every other value deselect it and
                            // show a minus sign.
                            if (data.infoType == 1) {
                                holder.getView(R.id.tv_logo).setSelected(true);
                                holder.setText(R.id.tv_price, "+￥" + data.changeMoney);
                            } else if (data.infoType == 3) {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + data.changeMoney);
                            } else if (data.infoType == 4) {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + data.changeMoney);
                            } else {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + data.changeMoney);
                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            DepositChangeListVO.ListBean itemData = (DepositChangeListVO.ListBean) getData(position);
                        }
                    });
                    holder.setItemChildViewClickListener(R.id.tv_title);
                }
                return holder;
            }

            @Override
            protected void getItemOffsets( Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                // Adds the height_1dp dimension as a bottom gap under every row, the header
                // included.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, which lets
                // getViewHolder tell the header from the records.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Header rows read this field when they are bound, so it must be set before the first
        // page's data reaches the adapter.
        userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("" + i);
        }

    }

    public void respListData( DepositChangeListVO data ) {
        // endPage runs first, so a null response or a null list still ends the refresh state.
        mRefreshRecyclerView.endPage();
        if (data == null || data.list == null) return;
        if (data == new DepositChangeListVO() && data.list == null) {
            data.list = new ArrayList<>();
        }

        // Page 1 replaces everything. With 10 records the adapter holds 11 items: the response at
        // position 0 and the records after it.
        if (mPage == 1) {
            mDepositChangeListVO = data;
            // first row is the header built from the whole response
            List<Object> list = new ArrayList<>();
            list.add(0, data);
            list.addAll(data.list);
            mBaseAdapter.setData(list);
        } else {
            // Later pages append only their records, and the header from page 1 stays.
            mBaseAdapter.addItems(data.list);
        }

        // A page with exactly mPageSize records offers another page, and any other count ends
        // paging. With 10 per page, a page of 4 ends it. A last page of exactly 10 leads to one
        // more request, whose shorter result then ends it.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


}

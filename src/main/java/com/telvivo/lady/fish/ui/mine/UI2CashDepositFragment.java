/*
 * Shows the user's deposit amount and progress in a header row, with a paged list of deposit
 * changes below it. The list is loaded through UI2CashDepositAppointer. Every onResume shows the
 * swipe refresh. The refresh and load-more actions store the page and request mPageSize records.
 * respListData rebuilds the adapter on page 1, with the response object first as the header item,
 * and appends the records on later pages. A page shorter than mPageSize ends the paging. loadData
 * must have stored userInfoRui before the header binds, because the header reads it directly. The
 * submit button opens the charge-deposit page.
 */
package com.telvivo.lady.fish.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoRuiBean;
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

public class UI2CashDepositFragment extends LadyBaseFragment {
    private UI2CashDepositAppointer appointer = new UI2CashDepositAppointer(this);
    private RecyclerView mRecyclerView;
    private int mPage;
    /**
     * Used both as the request size and as the full-page test in respListData.
     */
    private int mPageSize = 10;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Set in loadData and read by the header row when it binds.
     */
    private UserInfoRuiBean userInfoRui;
    private DepositChangeListVO mDepositChangeListVO;

    public static UI2CashDepositFragment newInstance() {
        return new UI2CashDepositFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the charge page started by tv_submit reloads
        // the list; it needs initView to have set mRefreshRecyclerView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_cash_deposit, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        //设置刷新与加载回调
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // mPage is stored before the request, because respListData reads it to decide
                // between replacing and appending.
                appointer.deposit_change_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.deposit_change_list(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch2.beginChargeCashDepositActivity(getBaseActivity());
            }
        });
    }

    /**
     * Opens CashDepositPopup in an XPopup with a dimmed background.
     */
    public void showCashDepositDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true) // 是否有阴影背景
                .asCustom(new CashDepositPopup(getContext()))
                .show();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder;
                // Because getItemViewType returns the position, only position 0 gets type 0 and
                // becomes the header.
                if (viewType == 0) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI2CashDepositFragment.this.getContext()).inflate(R.layout.ui2_item_cash_deposit_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            // A zero deposit is shown as "0.00"; any other amount goes through
                            // F.getPriceFormat.
                            holder.setText(R.id.tv_price, userInfoRui.deposit == 0 ? "0.00" : F.getPriceFormat(userInfoRui.deposit));
                            // The deposit-to-giveBalance ratio is scaled to a percentage and cast
                            // to int, which drops the fraction; a ratio of 0.257 gives 25.
                            int progress = (int) ((userInfoRui.deposit / userInfoRui.giveBalance) * 100);
                            HalfProgressBar halfProgressBar = (HalfProgressBar) holder.getView(R.id.half_progress);
                            halfProgressBar.setProgress(progress);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                } else {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI2CashDepositFragment.this.getContext()).inflate(R.layout.ui2_item_cash_deposit_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            // Only positions from 1 up reach here, since position 0 holds the
                            // DepositChangeListVO header item.
                            DepositChangeListVO.ListBean listBean = (DepositChangeListVO.ListBean) item;
                            holder.setText(com.telvivo.base.lib.R.id.tv_content,listBean.content);
                            // Date(long) reads createTime as milliseconds since the epoch.
                            holder.setText(R.id.tv_time, DateUtil.getDateYear2(new Date(listBean.createTime)));
                            // Only infoType 1 selects the logo and shows "+￥". Every other value,
                            // including 3 and 4, deselects it and shows "-￥". changeMoney is
                            // appended as it comes.
                            if (listBean.infoType == 1) {
                                holder.getView(R.id.tv_logo).setSelected(true);
                                holder.setText(R.id.tv_price, "+￥" + listBean.changeMoney);
                            } else if (listBean.infoType == 3) {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + listBean.changeMoney);
                            } else if (listBean.infoType == 4) {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + listBean.changeMoney);
                            } else {
                                holder.getView(R.id.tv_logo).setSelected(false);
                                holder.setText(R.id.tv_price, "-￥" + listBean.changeMoney);
                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Reads the tapped record but starts no action.
                            DepositChangeListVO.ListBean data = (DepositChangeListVO.ListBean) getData(position);
                        }
                    });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                }
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the header included, gets a bottom gap of height_1dp.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Position 0 is the header type; every other position gets its own type, so
                // holders are never shared between positions.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Snapshot of the account's user info that the header row reads for deposit and
        // giveBalance.
        userInfoRui = AccountUtil.getInstance().getUserInfoRui();
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            datas.add("" + i);
        }
    }

    public void respListData(DepositChangeListVO data) {
        // endPage runs first, so the loading state ends even when the data is null or empty.
        mRefreshRecyclerView.endPage();
        // A null response becomes an empty object with an empty list, so page 1 can still show the
        // header row.
        if (data == null) {
            data = new DepositChangeListVO();
        }
        if (data.list == null) {
            data.list = new ArrayList<>();
        }
        // Page 1 replaces everything with the header followed by the records; for example, 10
        // records give 11 adapter entries. Later pages append their records after the existing
        // ones.
        if (mPage == 1) {
            mDepositChangeListVO = data;
            List<Object> ds = new ArrayList<>();
            ds.add(0, data);
            List<DepositChangeListVO.ListBean> list = data.list;
            ds.addAll(list);
            mBaseAdapter.setData(ds);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // A short page ends paging. A full page offers the next one, so a last page of exactly 10
        // records leads to one more request that returns 0 and then shows no more.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}

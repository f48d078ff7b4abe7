/*
 * Lists trade records page by page in a refreshable RecyclerView. Pull-to-refresh and load-more
 * both store the page number the widget supplies and request that page, filtered by the user id
 * and cut type from the intent. The appointer answers through respListData, which replaces the
 * list for page 1 and appends for any other page. Each row shows its icon, title, amount and state
 * from TraderRecordData, and a tap hands navigation to TraderRecordData. mPage is shared by the
 * request actions and respListData, so each response is read against the page requested most
 * recently.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.bean.TraderRecordData;

import java.util.ArrayList;
import java.util.Date;

//交易记录
public class UI3TraderRecordFragment extends LadyBaseFragment {

    private UI3TraderRecordAppointer appointer = new UI3TraderRecordAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * This is the page of the latest request. Both actions write it, and respListData reads it to
     * choose between replacing and appending.
     */
    private int mPage;
    /**
     * This also serves as the full-page size: a response with any other item count ends paging.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;
    private long mTime;

    private int userId;
    private int cutType;

    public static UI3TraderRecordFragment newInstance() {
        return new UI3TraderRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give 0, which the appointer sends as an empty userId and a cutType of
        // "0".
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        cutType = getBaseActivity().getIntent().getIntExtra("cutType", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Focus goes to the RecyclerView itself, never to views inside the rows.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more send the same request; they differ only in the page number the
        // widget passes.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(userId, cutType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(userId, cutType, mPage, mPageSize);
            }
        });
        // The adapter has to exist before setAdapter and getItemDecoration read it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_trader_record_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // Items are cast to TrialListVO.ListBean, the element type that
                                // respListData adds from TrialListVO.list.
                                TrialListVO.ListBean item = (TrialListVO.ListBean) data;
                                TraderRecordData traderRecordData = new TraderRecordData(item.info_type, item.status, item.info_money, item.pay_type);

                                holder.setImageResource(R.id.img_logo, traderRecordData.imgLogoRes);
                                holder.setText(R.id.tv_name, traderRecordData.title);
                                holder.setText(R.id.tv_time, DateUtil.getDateYear3_1(new Date(item.create_time)));

                                TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                                TextView tv_state = (TextView) holder.getView(R.id.tv_state);

                                tv_money.setText(traderRecordData.price);
                                tv_state.setText(traderRecordData.state);
                                // The selected state of the state text follows isStateRed.
                                tv_state.setSelected(traderRecordData.isStateRed);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                TrialListVO.ListBean item = (TrialListVO.ListBean) getData(position);
                                TraderRecordData traderRecordData = new TraderRecordData(item.info_type, item.status, item.info_money, item.pay_type);
                                // Navigation is handed to TraderRecordData, with the record's
                                // type, status and id.
                                traderRecordData.setClick(getBaseActivity(), item.info_type, item.status, item.id);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Each row gets a bottom gap the size of the view_margin_1dp dimension.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // RecyclerView only reuses a holder for the same view type, so returning the
                // position gives every row its own type and holders are not shared between
                // positions.
                return position;
            }

        };
    }

    @Override
    public void loadData() {
        // Loading starts through the refresh widget rather than by calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(TrialListVO data) {
        // Paging state is closed for every response, including null results.
        mRefreshRecyclerView.endPage();
        // A null result, from a failure or a non-2xx response, returns here and leaves the current
        // list unchanged.
        if (data == null) {
            data = new TrialListVO();
            data.list = new ArrayList<>();
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // With a page size of 10, a page of 10 items calls showNextMore(mPage) to allow another
        // page, while a page of 7 items shows no more.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}

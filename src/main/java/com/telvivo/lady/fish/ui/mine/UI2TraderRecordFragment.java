/*
 * Shows a paged, pull-to-refresh list of trade records for the user id and cutType taken from the
 * host intent. The refresh and load-more actions both store the requested page and ask the
 * appointer for it. The appointer returns through respListData, which replaces the adapter data
 * for page 1, appends later pages, and then tells the list whether more pages exist. Each row is
 * drawn from a TraderRecordData built from the item's type, status, amount and pay type.
 */
package com.telvivo.lady.fish.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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

public class UI2TraderRecordFragment extends LadyBaseFragment {
    private UI2TraderRecordAppointer appointer = new UI2TraderRecordAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;

    private int userId;
    private int cutType;
    /**
     * mPage is set before each request so respListData can tell the first page from later ones.
     * mPageSize is both sent to the server and used to detect the last page.
     */
    private int mPage;
    private int mPageSize = 10;
    private long mTime;


    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    public static UI2TraderRecordFragment newInstance() {
        return new UI2TraderRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        cutType = getBaseActivity().getIntent().getIntExtra("cutType", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);

        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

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


        // The adapter must exist before setAdapter and getItemDecoration use it, which is why
        // initAdapter runs first.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));


    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_trader_record_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        TrialListVO.ListBean listBean = (TrialListVO.ListBean) item;
                        TraderRecordData data = new TraderRecordData(listBean.info_type, listBean.status, listBean.info_money, listBean.pay_type);

                        holder.setImageResource(R.id.img_logo, data.imgLogoRes);
                        holder.setText(R.id.tv_name, data.title);
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3_1(new Date(listBean.create_time)));

                        TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);

                        tv_money.setText(data.price);
                        tv_state.setText(data.state);
                        // An empty state text hides the badge with INVISIBLE rather than GONE, so
                        // the row keeps its layout space. isStateRed drives the badge's selected
                        // state.
                        holder.getView(R.id.tv_state).setVisibility(TextUtils.isEmpty(data.state) ? View.INVISIBLE : View.VISIBLE);
                        tv_state.setSelected(data.isStateRed);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // A tap rebuilds TraderRecordData from the adapter item at the tapped
                        // position. It then passes the activity, type, status and record id to
                        // setClick.
                        TrialListVO.ListBean listBean = (TrialListVO.ListBean) getData(position);
                        TraderRecordData data = new TraderRecordData(listBean.info_type, listBean.status, listBean.info_money, listBean.pay_type);

                        data.setClick(getBaseActivity(), listBean.info_type, listBean.status, listBean.id);

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every row gets the same bottom offset, taken from the view_margin_1dp dimension,
                // and no other inset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));

            }

            @Override
            public int getItemViewType(int position) {

                // Returning the position makes each row its own view type. RecyclerView therefore
                // reuses a holder only at the same position and calls getViewHolder for each new
                // position.
                return position;
            }
        };
    }

    /**
     * This only shows the refresh indicator. Requests are sent from the actions bound in initView.
     */
    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();

    }

    /**
     * endPage runs first, so the refresh or load-more state ends even on failure. A null result,
     * from an HTTP error or a failure, leaves the current list unchanged.
     */
    public void respListData(TrialListVO result) {
        mRefreshRecyclerView.endPage();

        if (result == null) {
            result = new TrialListVO();
            result.list = new ArrayList<>();
            return;
        }

        // Page 1 replaces the data, so a pull-to-refresh drops the earlier pages; later pages are
        // appended.
        if (mPage == 1) {
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }

        // Any page size other than mPageSize ends paging. For example, 7 items with a page size of
        // 10 shows no more, while exactly 10 calls showNextMore with the current page.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}

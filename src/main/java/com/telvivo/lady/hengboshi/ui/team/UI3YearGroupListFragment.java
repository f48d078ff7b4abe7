/*
 * Displays a paged, pull-to-refresh list of year group members, each with progress toward a yearly
 * amount, using UI3YearGroupListAppointer for data. Type and name are fixed when newInstance
 * creates the fragment, and every page request sends them. Refresh and load-more both set mPage
 * and request that page. respListData later uses mPage to replace or append rows and to decide
 * whether more pages exist. The fragment is registered on the default EventBus from onCreate to
 * onDestroy and receives login status messages on the main thread.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.YearGroupListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3YearGroupListFragment extends LadyBaseFragment {
    private UI3YearGroupListAppointer appointer = new UI3YearGroupListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPage;
    private int mType;
    private String mName;
    private int mPageSize = 10;
    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";

    /**
     * Stores type and name in the arguments bundle so onCreate can read them back, including after
     * the framework recreates the fragment.
     */
    public static UI3YearGroupListFragment newInstance(int type, String name) {
        UI3YearGroupListFragment fragment = new UI3YearGroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy, so the subscriber method is
        // registered from onCreate until onDestroy.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // getArguments is read without a null check, so the fragment expects to be created through
        // newInstance.
        mType = bundle.getInt("type");
        mName = bundle.getString("name");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more issue the same request and differ only in the page number they
        // receive.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.year_group_list(mType, mName, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.year_group_list(mType, mName, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_yeargroup_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object o) {
                        YearGroupListVO.ListBean categoryBean = (YearGroupListVO.ListBean) o;
                        int position = baseViewHolder.getAdapterPosition();
                        // Each row shows the avatar, the name, a role label built from roleType
                        // and provinceType, and progress toward yearMoney.
                        ImageDisplayUtil.displayAvatarFormUrl(categoryBean.userHead, (ImageView) baseViewHolder.getView(R.id.img_icon));
                        baseViewHolder.setText(R.id.tv_name, categoryBean.username);
                        baseViewHolder.setText(R.id.tv_content, getRoleName(categoryBean.roleType,categoryBean.provinceType));
                        ProgressBar progressBar1 = baseViewHolder.getView(R.id.progressbar1);
                        // Progress is the share of yearMoney already reached, truncated to a whole
                        // percent. For example, in_money 2500 against yearMoney 10000 gives 0.25 *
                        // 100 = 25.
                        int prpgrsessNum = (int) ((categoryBean.in_money / categoryBean.yearMoney) * 100.0);
                        // Amounts above yearMoney give more than 100, and ProgressBar clamps the
                        // value to its maximum.
                        progressBar1.setProgress(prpgrsessNum);
                        TextView tv_lock = baseViewHolder.getView(R.id.tv_lock);
                        // The lock view is selected, and the state text reads as completed, once
                        // in_money reaches yearMoney. The two checks are complementary, so they
                        // always agree.
                        tv_lock.setSelected(categoryBean.in_money >= categoryBean.yearMoney);
                        baseViewHolder.setText(R.id.tv_price, "金额 " + String.format("%.2f", categoryBean.in_money));
                        // begin_day and end_day are treated as epoch milliseconds and shown as the
                        // start and end of the assessment cycle.
                        baseViewHolder.setText(R.id.tv_info, "年度考核计算周期：" + DateUtil.getDateYear6(new Date(categoryBean.begin_day)) + "-" + DateUtil.getDateYear6(new Date(categoryBean.end_day)));
                        baseViewHolder.setText(R.id.tv_state, categoryBean.in_money < categoryBean.yearMoney ? "未完成" : "已完成");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View v, int position) {
                        YearGroupListVO.ListBean listBean = (YearGroupListVO.ListBean) getData(position);
                        switch (v.getId()) {
                            case R.id.tv_title:
                                break;
                        }
                    }
                });
                // Only tv_title is wired for item clicks, so onItemClick receives only that view's
                // id.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row, applied through the decoration added in
                // initView.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }
            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is reused only for the same
                // position.
                return position;
            }
        };
    }
    /**
     * The first parameter receives the row's roleType. provinceType is passed through
     * DateUtil.isInteger before both values go to F.getRoleName.
     */
    public String getRoleName( float in_money,String provinceType){
        return F.getRoleName(in_money,DateUtil.isInteger(provinceType));
    }
    public void respListData(YearGroupListVO data) {
        // Ends the page first so a null result after an error still clears the loading state.
        mRefreshRecyclerView.endPage();
        if (data == null) return;
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // A full page of 10 rows keeps load-more enabled for the next page; fewer rows end paging.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage msg) {
        if (msg.getType().equals("login")) {
        } else if (msg.getType().equals("logout")) {
        }
    }
}

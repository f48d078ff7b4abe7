/*
 * Shows the yearly assessment list. Each row is a member with avatar, name and role, the amount
 * reached against the yearly target, a progress bar, a completed or not-completed state, and the
 * start and end dates of the assessment cycle. The type and name filters arrive as fragment
 * arguments from newInstance and are sent with every page request through YearGroupListAppointer.
 * RefreshRecyclerView supplies page numbers to the refresh and load-more actions, mPage records
 * the latest one, and respListData uses it to replace or append rows. The fragment is registered
 * with EventBus for login status events from onCreate until onDestroy.
 */
package com.telvivo.lady.beauty.ui.team;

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

//年度考核列表
public class YearGroupListFragment extends LadyBaseFragment {
    /**
     * These filters are read from the arguments in onCreate and sent unchanged with every list
     * request.
     */
    private int mType ;
    private String mName ;

    /**
     * Stores the filters in the argument bundle, which onCreate reads back under the keys "type"
     * and "name".
     */
    public static YearGroupListFragment newInstance(int type, String name) {
        YearGroupListFragment fragment = new YearGroupListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private YearGroupListAppointer appointer = new YearGroupListAppointer(this);
    private int mPageSize = 10;
    private int mPage ;
    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy. EventBus refuses to register a
        // class that has no @Subscribe method, so onEventBusListener is needed for this call to
        // succeed.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        // getArguments() must not be null here; that holds when the fragment is built through
        // newInstance.
        Bundle bundle = getArguments();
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
        final ViewGroup view = (ViewGroup)inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//重点
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Refresh and load more send the same request with the same filters; only the page
                // number differs.
                appointer.year_group_list( mType,mName ,  mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.year_group_list( mType, mName ,  mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
 
    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();/*初始化自动请求*/
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_yeargroup_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        YearGroupListVO.ListBean bean = (YearGroupListVO.ListBean)data;
                        int position = holder.getAdapterPosition();
                        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead , (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, bean.username);
                        // The role text comes from getRoleName below, built from roleType and
                        // provinceType.
                        holder.setText(R.id.tv_content,  getRoleName(bean.roleType, bean.provinceType));
                        ProgressBar bar = (ProgressBar) holder.getView(R.id.progressbar1);
                        // This is the percentage of the yearly target reached, truncated toward
                        // zero. For example, in_money 2500 against yearMoney 10000 gives 25. An
                        // amount above the target gives a value over 100.
                        int progress =(int) ( bean.in_money / bean.yearMoney * 100);
                        bar.setProgress(progress);
                        TextView tv_lock = (TextView) holder.getView(R.id.tv_lock);
                        // The lock label is selected at the same threshold that makes tv_state
                        // read as completed, so the two always agree.
                        tv_lock.setSelected( bean.in_money >= bean.yearMoney );

                        holder.setText(R.id.tv_price, "金额 " + String.format("%.2f", bean.in_money));
                        // begin_day and end_day are passed to the Date constructor as epoch
                        // milliseconds and formatted with DateUtil.getDateYear6.
                        holder.setText(R.id.tv_info, "年度考核计算周期：" + DateUtil.getDateYear6(new Date(bean.begin_day)) + "-" + DateUtil.getDateYear6(new Date(bean.end_day)));
                        holder.setText(R.id.tv_state,   bean.in_money < bean.yearMoney ? "未完成" : "已完成");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        YearGroupListVO.ListBean data = (YearGroupListVO.ListBean)getData(position);
                        switch (view.getId()){
                            case R.id.tv_title ://按钮
                                break;
                        }
                    }
                });
                // Registers tv_title as the clickable child that feeds onItemClick.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, so holders are only reused for the same
                // position and getViewHolder runs for every new row.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of view_margin_1dp under every row as the divider between
                // items.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }


    public String getRoleName(float roleType, String provinceType  ) {
        // provinceType is first passed through DateUtil.isInteger, and that result goes to
        // F.getRoleName together with roleType.
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType));
    }


    public void respListData(YearGroupListVO listVO){
        mRefreshRecyclerView.endPage();
        if (listVO == null) return;
        // Page 1 comes from a refresh and replaces every row; any later page is appended after the
        // rows already shown.
        if(mPage == 1 ){
            mBaseAdapter.setData(listVO.list);

        }else{
            mBaseAdapter.addItems(listVO.list);
        }
        // With mPageSize 10, a short page such as 4 rows shows the no-more state, while a full
        // page of 10 passes mPage to showNextMore so loading can continue.
        if(listVO.list.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message){
        if (message.getType().equals("login")) {

        } else if (message.getType().equals("logout")) {

        }
    }

}

/*
 * Shows a paged, ranked list of team members for one user and list type, and opens a member's
 * store or detail page when that row's store label or avatar is tapped. The arguments from
 * newInstance set the type, the user id and whether a search menu appears. initView connects the
 * refresh and load-more actions to the appointer's group_count_list, storing the page number
 * first. respListData then replaces the rows for page 1 and appends them for later pages. mPage is
 * the state that a request and its reply share, so each reply is read against the page requested
 * last.
 */
package com.telvivo.lady.beauty.ui.team;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamListFragment extends LadyBaseFragment {

    /**
     * Sends the list requests that the refresh and load-more actions make.
     */
    private TeamListAppointer appointer = new TeamListAppointer(this);

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Rows asked for per page; respListData also compares the reply size with it to decide whether
     * more pages exist.
     */
    private int mPageSize = 10;
    /**
     * Page requested last, set by the refresh or load-more action just before the request;
     * respListData reads it to choose between replacing and appending.
     */
    private int mPage;
    /**
     * Defaults to 1, but onCreate overwrites it whenever arguments exist, and Bundle.getInt gives
     * 0 for a missing key.
     */
    private int mType = 1;
    private int userId ;
    /**
     * A value of 1 turns on the search options menu; the two-argument newInstance never stores it,
     * so fragments built that way read 0.
     */
    private int special;

    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/" +
            "u=2279952540,2544282724&fm=26&gp=0.jpg";

    /**
     * Builds the fragment without the special flag, so it shows no options menu.
     */
    public static TeamListFragment newInstance(int type, int userId) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores special; pass 1 to get the search menu.
     */
    public static TeamListFragment newInstance(int type, int userId, int special) {
        TeamListFragment fragment = new TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userId", userId);
        bundle.putInt("special", special);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the field defaults stay: type 1, user id 0 and special 0.
        if(args != null){
            mType = args.getInt("type");
            userId = args.getInt("userId");
            special = args.getInt("special");
            if (special == 1) {
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//recyclerView焦点放在自身
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page must be stored before the request, because respListData decides from
                // mPage whether to replace or append.
                mPage = page;
                appointer.group_count_list(mType,userId,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(mType,userId, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is set on the list and before its item decoration is
        // read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public void loadData() {
        // Starts loading by showing the list widget's swipe refresh rather than calling the
        // appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * Builds the adapter. Binding fills in rank, avatar, name, role, code and direct member count,
     * and a click on the store label or avatar opens a page for that row's id.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(TeamListFragment.this.getActivity()).inflate(R.layout.item_team_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        GroupCountListVO.ListBean itemData1 = (GroupCountListVO.ListBean) itemData;
                        int position =  holder.getAdapterPosition();
                        // Positions 0 to 2 show a badge image and hide the number. From position 3
                        // on, the number shows position+1, so position 3 shows 4.
                        if(position == 0){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve);
                        }else if(position == 1){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve2);
                        }else if(position == 2){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve3);
                        }else{
                            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                            holder.getView(R.id.img_num).setVisibility(View.GONE);
                            holder.setText(R.id.tv_num, position+1+"");
                        }
                        ImageDisplayUtil.displayAvatarFormUrl(itemData1.userHead, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, itemData1.username);
                        // The role text comes from getRoleName, which first turns provinceType
                        // into an int.
                        holder.setText(R.id.tv_content, getRoleName(itemData1.roleType, itemData1.provinceType));
                        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                        // The relative compound-drawable call needs API 17, so below that level no
                        // marker is drawn. An su_type of 1 puts the icon at the start of the role
                        // text, and any other value clears it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(itemData1.su_type == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
                        }
                        holder.setText(R.id.tv_code, "授权码："+itemData1.recommendCode);
                        holder.setText(R.id.tv_first, "直属成员："+itemData1.firstN);
                    }
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The row is looked up by the clicked position; a view id other than the
                        // two checked here falls through and does nothing.
                        GroupCountListVO.ListBean itemData = (GroupCountListVO.ListBean) getData(position);
                        if (view.getId() == R.id.tv_store) {
                            AppPageDispatch.beginTeamStoreActivity(TeamListFragment.this.getContext(), itemData.id);
                        }else if (view.getId() == R.id.img_icon) {
                            AppPageDispatch.beginTeamDetailActivity(TeamListFragment.this.getContext(), itemData.id);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_store,R.id.img_icon);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so RecyclerView never reuses a holder
                // built for one row in another row's slot, and it creates one holder per position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a gap of the view_margin_1dp dimension below every row and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };

    }

    /**
     * The paging state is ended before the rows change. A null reply, from a failed request, only
     * ends it. The reply's list must be non-null, because both the adapter update and the size
     * check read it.
     */
    public void respListData(GroupCountListVO list) {
        mRefreshRecyclerView.endPage();
        if (list == null)
            return;
        // Page 1 replaces the rows, as after a pull to refresh, and any later page is appended.
        if (mPage == 1)
            mBaseAdapter.setData(list.list);
        else
            mBaseAdapter.addItems(list.list);
        // A short page marks the end. With a page size of 10, a reply of 7 rows shows no-more, and
        // so does an empty first page; exactly 10 rows calls showNextMore with the current page.
        if (list.list.size() != mPageSize)
            mRefreshRecyclerView.showNoMore();
        else
            mRefreshRecyclerView.showNextMore(mPage);
    }

    public String getRoleName(float roleType, String provinceType){
        // provinceType is converted through DateUtil.isInteger to an int, which F.getRoleName uses
        // together with roleType to pick the name.
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType).intValue());
    }

    /**
     * 处理账号变化的实例
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage loginStatusMessage) {
        if(loginStatusMessage.getType().equals("login")) {//登录
        }else if(loginStatusMessage.getType().equals("logout")){//退出登录
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only when setHasOptionsMenu(true) has run, which happens only for special == 1.
        inflater.inflate(R.menu.menu_search_black, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_search) {
            // The search item opens the team search page; every item, this one included, still
            // goes on to the super call.
            AppPageDispatch.beginTeamSearchActivity(getContext());
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

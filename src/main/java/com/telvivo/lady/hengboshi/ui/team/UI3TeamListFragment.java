/*
 * Shows a ranked, paged list of team members for the type and userId passed to newInstance.
 * RefreshRecyclerView's refresh and load-more actions record the requested page in mPage and ask
 * UI3TeamListAppointer for that page. respListData then receives each page and either replaces or
 * extends the adapter's rows. mPage is the state shared between the request side and the response
 * side, so respListData must run after the action that set it. Rows are numbered by adapter
 * position: the first three show medal images and the rest show a number.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3GroupCountListVO;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3TeamListFragment extends LadyBaseFragment {

    /**
     * The appointer is created with this fragment as its view when the fragment object is
     * constructed, so it exists before onCreate runs.
     */
    private UI3TeamListAppointer appointer = new UI3TeamListAppointer(this);

    /**
     * Used both as the requested page size and as the threshold in respListData for deciding
     * whether more pages exist, so changing it changes both together.
     */
    private int mPageSize = 10;
    /**
     * Holds the page of the most recently started request. Both actions overwrite it, so if a
     * refresh and a load-more overlap, the response is read against the later page.
     */
    private int mPage;
    /**
     * The default of 1 is always replaced in onCreate; if the argument is absent, Bundle.getInt
     * gives 0, not 1.
     */
    private int mType = 1;
    private int userId;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";

    /**
     * Stores type and userId in the fragment's arguments, which the framework keeps across
     * recreation; onCreate reads them back.
     */
    public static UI3TeamListFragment newInstance(int type, int userId) {
        UI3TeamListFragment mallFragment = new UI3TeamListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userId", userId);
        mallFragment.setArguments(bundle);
        return mallFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Expects the fragment to have been built through newInstance; otherwise getArguments
        // returns null and the next line fails.
        Bundle bundle = getArguments();
        mType = bundle.getInt("type");
        userId = bundle.getInt("userId");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_team_list, container, false);

        // The inflated layout is handed to LadyBaseFragment.onCreateView, and its result is the
        // view the framework shows.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Blocking descendant focus keeps row children from taking focus; turning off padding
        // clipping lets rows scroll into the list's padding area.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more issue the same request and differ only in the page number
        // RefreshRecyclerView passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(mType, userId, mPage, mPageSize);

            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(mType, userId, mPage, mPageSize);
            }
        });
        // Must run before setAdapter and addItemDecoration, since mBaseAdapter is null until
        // initAdapter assigns it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // Only shows the swipe-refresh indicator; the request itself is made by the refresh action
        // set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Items are untyped, and bind casts each one to UI3GroupCountListVO.ListBean, so only such
        // beans may reach setData or addItems.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ui3_item_team_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        UI3GroupCountListVO.ListBean bean = (UI3GroupCountListVO.ListBean) item;

                        // Ranking comes from the adapter position: positions 0, 1 and 2 get the
                        // three medal drawables, and position 3 shows the text "4" (po + 1).
                        int po = holder.getAdapterPosition();
                        // Every branch sets the visibility of both tv_num and img_num, so a
                        // rebound holder never keeps the other branch's state.
                        if (po == 0) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve);
                        } else if (po == 1) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve2);
                        } else if (po == 2) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve3);
                        } else {
                            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                            holder.getView(R.id.img_num).setVisibility(View.GONE);
                            holder.setText(R.id.tv_num, "" + (po + 1));
                        }

                        ImageDisplayUtil.displayAvatarFormUrl(bean.user_head, (ImageView) holder.getView(com.telvivo.base.lib.R.id.img_icon));
                        holder.setText(R.id.tv_name, bean.username);
                        // The role label is looked up through the logged-in user's info object
                        // using the row's role_type.
                        String sname = AccountUtil.getInstance().getUserInfoHeng().getRoleName(bean.role_type);
                        holder.setText(com.telvivo.base.lib.R.id.tv_content,sname);

                        // The labels read "Authorization code:" and "Direct members:" followed by
                        // the row's values.
                        holder.setText(R.id.tv_code, "授权码：" + bean.recommendCode);
                        holder.setText(R.id.tv_first, "直属成员：" + bean.firstN);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                        // The bean is fetched by position from the adapter's data. Only a tv_store
                        // click opens the team store for bean.id; the img_icon click registered
                        // below reaches the default branch and does nothing.
                        UI3GroupCountListVO.ListBean bean = (UI3GroupCountListVO.ListBean) getData(position);
                        switch (v.getId()) {
                            case R.id.tv_store:
                                AppPageDispatch3.beginTeamStoreActivity(getContext(), bean.id);
                                break;
                            default:

                                break;
                        }
                    }

                });

                // Makes tv_store and img_icon clickable, routing their clicks to onItemClick
                // above.
                holder.setItemChildViewClickListener(R.id.tv_store, com.telvivo.base.lib.R.id.img_icon);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom offset of the view_margin_1dp dimension and no other
                // spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so RecyclerView never
                // reuses a holder across positions; getViewHolder ignores viewType and inflates
                // the same layout for all of them.
                return position;
            }
        };

    }

    /**
     * Handles one page of results. Page 1 replaces the list and later pages append. A page shorter
     * than mPageSize (e.g. 7 of 10) ends paging. A full page of 10 offers the next page, so a last
     * page of exactly 10 still allows one more load. A null resp, from a failed request, only ends
     * the page.
     */
    public void respListData(UI3GroupCountListVO resp) {
        // endPage runs before the null check so the loading state ends even when the request
        // failed.
        mRefreshRecyclerView.endPage();
        if (resp == null) {
            return;
        }

        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }
    //--------------------------EventBus start------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage status) {
        if (status.getType().equals("login")) {
        }

        if (status.getType().equals("logout")) {
        }

    }
    //--------------------------EventBus end------------------------------
}

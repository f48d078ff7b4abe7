/*
 * Shows a paged, ranked list of the user's team members with their store counts and sales.
 * loadData starts at page 1, and the list widget's refresh and load-more actions each store the
 * page they are given and request it. The appointer then calls respData with the result or null.
 * respData reads mPage to decide whether to replace or append rows and whether to show the empty
 * view, so mPage must match the request the response belongs to.
 */
package com.telvivo.lady.hengboshi.ui.district;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.TeamMineBean;
import com.bumptech.glide.Glide;

public class UI3DistrictAgentFragment extends LadyBaseFragment {
    private TextView tv_all_team;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private View ll_empty;
    /**
     * Page of the latest request; respData treats 1 as a fresh list and any other value as an
     * appended page.
     */
    private int mPage;
    private BaseAdapter mBaseAdapter;
    private int mPageSize = 10;
    /**
     * Created with the fragment itself, so the appointer reports back through this instance's
     * methods.
     */
    private UI3DistrictAgentAppointer appointer = new UI3DistrictAgentAppointer(this);

    public static UI3DistrictAgentFragment newInstance() {
        return new UI3DistrictAgentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_district_agent, container, false);
        // The inflated layout is handed to the base class as the container, and the base class
        // builds the returned view around it.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        ll_empty = Views.find(parentView, R.id.ll_empty);
        mRefreshRecyclerView = parentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置刷新事件
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Stored before the request so that the matching response knows which page it
                // fills.
                mPage = page;
                //请求数据
                appointer.team_data( mPage, mPageSize);
            }
        });
        //设置加载更多事件
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                //请求数据
                appointer.team_data( mPage, mPageSize);
            }
        });
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(UI3DistrictAgentFragment.this.getContext()).inflate(R.layout.ui3_fragment_district_layout, parent, false);
                // The icon's layout background is captured once per row view, so a recycled row
                // that showed a top-three badge can get the plain background back.
                final Drawable defaultIconBg = view.findViewById(R.id.iv_icon).getBackground();
                return new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        TeamMineBean.ListBean list = (TeamMineBean.ListBean) data;
                        holder.setText(R.id.tv_nickname, list.username);
                        holder.setText(R.id.tv_shop_local, "当月服务门店数量：" + list.cur_num);
                        holder.setText(R.id.tv_service_all, "总服务门店数量：" + list.total_num);
                        holder.setText(R.id.tv_shop, "当月服务门店业绩：" + list.cur_money + "元");
                        holder.setText(R.id.tv_shop_all, "总服务门店业绩：" + list.total_money + "元");
                        ImageView mHead = (ImageView) holder.getView(R.id.iv_head);
                        TextView mIcon = (TextView) holder.getView(R.id.iv_icon);
                        Glide.with(UI3DistrictAgentFragment.this.getContext()).load(list.user_head).into(mHead);
                        // Ranks come from the row position: positions 0 to 2 show badge images
                        // with no text, and later rows show a 1-based number, so position 3 shows
                        // "4".
                        if (holder.getLayoutPosition() < 3) {
                            mIcon.setText("");
                        }
                        if (holder.getLayoutPosition() == 0) {
                            mIcon.setBackgroundResource(R.drawable.icon_team_1);
                        } else if (holder.getLayoutPosition() == 1) {
                            mIcon.setBackgroundResource(R.drawable.icon_team_2);
                        } else if (holder.getLayoutPosition() == 2) {
                            mIcon.setBackgroundResource(R.drawable.icon_team_3);
                        } else {
                            // Both the background and the text are reset here because a recycled
                            // row may still carry a badge from a top-three position.
                            mIcon.setBackground(defaultIconBg);
                            mIcon.setText((holder.getLayoutPosition()+1)+"" );
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        tv_all_team = parentView.findViewById(R.id.tv_all_team);
    }

    @Override
    public void loadData() {
        // Each first load restarts at page 1 and sets the empty-state image and text shown when
        // that page has no rows.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无团队列表哦~");
        mPage = 1;
        appointer.team_data( mPage, mPageSize);
    }

    public void respData(TeamMineBean data) {
        // The widget's loading state is ended on every response, including null, before anything
        // else is checked.
        mRefreshRecyclerView.endPage();
        // A failed later page leaves the rows already shown untouched; only a failed first page
        // switches to the empty view.
        if (data == null || data.list == null) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        if (mPage == 1) {
            if (data.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }
        // Page 1 replaces the adapter's data, which also drops rows from an earlier refresh; later
        // pages are added to the end.
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        tv_all_team.setText(data.count + "");
        // A page whose size differs from mPageSize is taken as the last one. With a size of 10, a
        // page of 7 rows shows no more, while a page of exactly 10 lets the widget offer the page
        // after mPage.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}

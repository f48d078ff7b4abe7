/*
 * Shows the signed-in user's score balance and a paged list of their score records. The refresh
 * action and the load-more action both store the requested page in mPage and ask the appointer for
 * that page. When the reply reaches respListData, page 1 replaces the adapter data and any later
 * page is appended. If the reply holds exactly mPageSize items, the list offers another page; any
 * other count ends paging. Rows get a sign that depends on info_type, and tapping a row opens an
 * order detail page unless its type is 3.
 */
package com.telvivo.lady.beauty.ui.team;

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
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ScoreRecordMineListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RedPacketPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

public class ScoreRecordMineFragment extends LadyBaseFragment {

    private TextView tv_score;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The appointer is given this fragment, and red_balance_list receives the page and size;
     * respListData reads mPage when the reply arrives, so mPage must still hold the page that was
     * requested.
     */
    private ScoreRecordMineAppointer appointer = new ScoreRecordMineAppointer(this);
    /**
     * Last page asked for by either action; respListData uses it to choose between replacing and
     * appending.
     */
    private int mPage;
    /**
     * A reply with any item count other than this value is treated as the last page.
     */
    private int mPageSize = 10;
    private TextView tv_trans;
    private ScoreRecordMineListVO mRedBalanceListVO;

    /**
     * Return a new instance of fragment
     */
    public static ScoreRecordMineFragment newInstance() {
        return new ScoreRecordMineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_score_record_mine, container, false);
        // The inflated layout goes to the base class in the container slot, and the base class
        // decides which view is returned.
        return super.onCreateView(inflater, layoutView, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        setThemeTransparent();
        tv_score = (TextView) rootView.findViewById(R.id.tv_score);
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                // Both actions record the page before the request so that respListData can tell
                // the first page from later ones.
                mPage = page;
                appointer.red_balance_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.red_balance_list(mPage, mPageSize);
            }
        });
        initAdapter();
        // initAdapter must run before this line, because both setAdapter and getItemDecoration
        // need mBaseAdapter.
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void showRedpacketDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), null))
                .show();
    }


    @Override
    public void onResume() {
        super.onResume();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void setThemeTransparent() {
        //Activity动态沉浸=============================
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public int getItemViewType(int position) {
                // The position is used as the view type, so viewType equals the position;
                // getViewHolder ignores it and inflates the same row layout.
                return position;
            }


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(ScoreRecordMineFragment.this.getContext()).inflate(R.layout.item_score_record_mine_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ScoreRecordMineListVO.ListBean listBean = (ScoreRecordMineListVO.ListBean) item;
                        holder.setText(R.id.tv_content, listBean.getInfo());
                        // create_time goes to the Date constructor, so it is read as milliseconds
                        // since the epoch.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear2(new Date(listBean.create_time)));
                        // Type 1 always gets a "+" prefix. Type 3 gets "+" only when
                        // DateUtil.isInteger of the value is above zero and is shown unchanged
                        // otherwise. Any other type gets "-", so type 2 with score_price "8" shows
                        // "-8".
                        if(listBean.info_type==1){
                            holder.setText(R.id.tv_price, "+" + listBean.score_price);
                        }else if(listBean.info_type==3){
                            holder.setText(R.id.tv_price, DateUtil.isInteger(listBean.score_price).intValue()>0? "+" + listBean.score_price:listBean.score_price);
                        }else{
                            holder.setText(R.id.tv_price, "-" + listBean.score_price);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ScoreRecordMineListVO.ListBean listBean = (ScoreRecordMineListVO.ListBean) getData(position);
                        // Type 3 rows do nothing on tap; every other type opens the order detail
                        // page for info_id.
                        if (listBean.info_type != 3) {
                            AppPageDispatch.beginMineOrderDetailActivity(ScoreRecordMineFragment.this.getContext(), listBean.info_id);
                        }
                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);

                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a 1dp bottom offset is set, which leaves a thin gap under each row as a
                // divider.
                outRect.set(0, 0, 0, ScoreRecordMineFragment.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // Joining with "" turns sendScore into text, so setText shows the number instead of taking
        // it as a resource id.
        tv_score.setText(""+userInfo.sendScore);
    }

    /**
     * 列表数据返回
     *
     * @param body
     */
    public void respListData(ScoreRecordMineListVO body) {
        // Called first on every reply, including an empty one, so the refresh or load-more state
        // always ends.
        mRefreshRecyclerView.endPage();
        // A null reply or null list becomes an empty page. On page 1 this clears the list, and
        // since 0 differs from mPageSize, "no more" is shown.
        if (body == null) {
            body = new ScoreRecordMineListVO();
        }
        if (body.list == null) {
            body.list = new ArrayList<>();
        }
        if (mPage == 1) {
            mRedBalanceListVO=body;
            mBaseAdapter.setData(body.list);
        } else {
            mBaseAdapter.addItems(body.list);
        }

        // With 10 items, showNextMore gets the current page; with 7 items, showNoMore ends paging.
        // A last page of exactly 10 still offers more, and the next empty reply then ends paging.
        if (body.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respChangeRed() {
        // Shows the swipe-refresh state again after respChangeRed is called.
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

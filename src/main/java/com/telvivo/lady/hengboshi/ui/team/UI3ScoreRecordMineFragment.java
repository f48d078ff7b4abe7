/*
 * Shows the signed-in user's score balance and a paged list of score records, each with a
 * description, a date and a signed amount. The refresh and load-more actions both store the
 * requested page in mPage and ask the appointer for that page with mPageSize rows. respListData
 * then reads mPage to decide whether to replace or append the adapter data, and whether more pages
 * exist. initView must run before onResume and respListData, because both use the recycler view
 * and adapter it sets up. The store link posts an event and then opens another screen.
 */
package com.telvivo.lady.hengboshi.ui.team;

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
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ScoreRecordMineListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RedPacketPopup;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description 积分购买 -  购物明细
 */
public class UI3ScoreRecordMineFragment extends LadyBaseFragment{
    private UI3ScoreRecordMineAppointer appointer = new UI3ScoreRecordMineAppointer(this);

    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Rows requested per page; respListData also compares each page's row count against this value
     * to detect the last page.
     */
    private int mPageSize = 10;
    /**
     * Last page requested by either action; respListData reads it, so a reply is treated as
     * belonging to the latest request.
     */
    private int mPage;
    /**
     * Holds only the page-1 response; later pages are appended to the adapter, not to this object.
     */
    private ScoreRecordMineListVO mRedBalanceListVO;
    private TextView tv_score;
    private TextView tv_trans;

    public static UI3ScoreRecordMineFragment newInstance() {
        return new UI3ScoreRecordMineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_score_record_mine, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        setThemeTransparent();

        tv_score = contentView.findViewById(R.id.tv_score);

        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more are handled the same way: the page number supplied by
        // RefreshRecyclerView is kept and requested with the fixed page size.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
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
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        TextView tv_store = contentView.findViewById(R.id.tv_store);
        tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DispatchEventBusUtils.sendNavigationScoreShop();
                AppPageDispatch3.beginNavigationNewActivity(getBaseActivity());
            }
        });
    }

    public void showRedpacketDialog(){
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), null))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the refresh indicator is shown each time
        // the screen comes back.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Makes the toolbar transparent, sets a white back icon and gives the title the primary text
     * colour; initView calls it before building the list.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.app_text_color_primary));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp bottom gap under each row as a divider, with no other offsets.
                outRect.set(0,0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so getViewHolder receives the row position
                // as viewType and a holder is only reused for the same position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder mBaseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3ScoreRecordMineFragment.this.getContext()).inflate(R.layout.item_score_record_mine_list, parent, false), new BaseViewHolder.Callbacks2(){
                    @Override
                    public void bind(BaseViewHolder mBaseViewHolder, Object item2) {
                        // Every item is cast to ScoreRecordMineListVO.ListBean, so the adapter
                        // must only hold that type.
                        ScoreRecordMineListVO.ListBean item = (ScoreRecordMineListVO.ListBean) item2;
                        mBaseViewHolder.setText(com.telvivo.base.lib.R.id.tv_content, item.getInfo());
                        // create_time is passed to java.util.Date as milliseconds since the epoch,
                        // and DateUtil formats the result.
                        mBaseViewHolder.setText(R.id.tv_time, com.telvivo.base.lib.utils.DateUtil.getDateYear2(new Date(item.create_time)));
                        // The sign depends on info_type. Type 1 always prefixes '+', so
                        // score_price 20 shows '+20'. Type 3 prefixes '+' only when
                        // DateUtil.isInteger returns a positive value, and otherwise shows the
                        // value unchanged. Any other type prefixes '-', so 20 shows '-20'.
                        if (item.info_type == 1){
                            mBaseViewHolder.setText(R.id.tv_price, "+"+item.score_price);
                        }else if (item.info_type == 3){
                            mBaseViewHolder.setText(R.id.tv_price,  DateUtil.isInteger(item.score_price)>0?"+"+item.score_price:item.score_price);
                        }else{
                            mBaseViewHolder.setText(R.id.tv_price, "-"+item.score_price);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder mBaseViewHolder, View view, int position) {
                        ScoreRecordMineListVO.ListBean item = (ScoreRecordMineListVO.ListBean) getData(position);
                    }
                });
                mBaseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return mBaseViewHolder;
            }

        };

    }

    @Override
    public void loadData() {
        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        // The balance comes from the cached account info's sendScore field, not from the list
        // request.
        tv_score.setText(""+userInfoHeng.sendScore);
    }

    public void respListData(ScoreRecordMineListVO listData) {
        mRefreshRecyclerView.endPage();
        // A null response becomes an empty record so the steps below still run; a null reply on
        // page 1 clears the list and, with 0 rows, shows no more.
        if (listData == null) {
            listData = new ScoreRecordMineListVO();
            if (listData.list == null) {
                listData.list = new ArrayList<>();
            }
        }
        // Page 1 replaces the adapter data and keeps the response in mRedBalanceListVO; any later
        // page appends its rows.
        if (mPage == 1) {
            mRedBalanceListVO = listData;
            mBaseAdapter.setData(mRedBalanceListVO.list);
        } else {
            mBaseAdapter.addItems(listData.list);
        }
        // A row count other than mPageSize ends paging. For example, 7 of 10 rows shows no more,
        // while exactly 10 offers the next page, so a final full page leads to one more request
        // that returns 0 rows.
        if (listData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Shows the swipe-refresh indicator again, as onResume does.
     */
    public void respChangeRed() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

}

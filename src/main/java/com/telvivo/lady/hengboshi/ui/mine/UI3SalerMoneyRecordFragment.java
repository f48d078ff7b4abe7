/*
 * Shows the signed-in user's paged list of point and shopping-credit entries in a pull-to-refresh
 * list, with the account's sendMoney value in a header. The refresh and load-more actions store
 * the page number that the widget passes in mPage and ask the appointer for that page. The answer
 * comes back through respListData, which reads mPage to decide whether to replace or append rows.
 * Each row is bound by the adapter built in initAdapter, which maps info_type to a label and a
 * sign for the amount. initView must run initAdapter before it sets the adapter and its item
 * decoration.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.UI3UserMoneyListResp;

import java.util.ArrayList;
import java.util.Date;

public class UI3SalerMoneyRecordFragment extends LadyBaseFragment{

    public static UI3SalerMoneyRecordFragment newInstance() {
        return new UI3SalerMoneyRecordFragment();
    }

    /**
     * Created together with the fragment and given this fragment as the view it works with.
     */
    private UI3SalerMoneyRecordAppointer appointer = new UI3SalerMoneyRecordAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private TextView    tv_send_money;

    private long              mTime;
    private Date mDateStart, mDateEnd;

    private int                mPage;
    /**
     * Sent with each request and compared with each reply's length to decide whether another page
     * exists.
     */
    private int                mPageSize   = 10;
    private BaseAdapter        mBaseAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is passed to the base class in place of the container, and the view
        // the base class returns is what this method returns.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_saler_money_record, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Rows and their children cannot take focus, so focus is not moved into the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        tv_send_money = Views.find(rootView, R.id.tv_send_money);
        // Filled once from the cached account info when the view is built; reloading the list does
        // not update it.
        tv_send_money.setText(AccountUtil.getInstance().getUserInfoHeng().sendMoney);


        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Refresh and load-more send the same request and differ only in the page number
                // the widget supplies, so mPage always holds the page of the latest request.
                appointer.user_money_list(mPage, mPageSize, 2);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_money_list(mPage, mPageSize, 2);
            }
        });
        // The adapter must exist before the next two lines read it and its decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.ui2_item_trader_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object itemData) {
                        // Items must be UI3UserMoneyListResp.ListBean, or this cast throws
                        // ClassCastException.
                        UI3UserMoneyListResp.ListBean data = (UI3UserMoneyListResp.ListBean) itemData;
                        String typename="购进获得积分";
                        String operate = "+";

                        // Types 2 and 4 get a "-" prefix and types 1, 3 and 5 to 7 get a "+".
                        if(data.info_type==1){
                            operate = "+";
                            typename = "购进获得积分";
                        }else if(data.info_type==2){
                            operate = "-";
                            typename = "购买支出积分";
                        }else if(data.info_type==3){
                            operate = "+";
                            typename = "打版998获得购物金";
                        }else if(data.info_type==4){
                            operate = "-";
                            typename = "购物支出购物金";
                        }else if(data.info_type==5){
                            typename = "55分服务费获得积分";
                        }else if(data.info_type==6){
                            typename = "手工费加购物金";
                        }else if(data.info_type==7){
                            typename = "零售业绩饭点费加购物金";
                        }else{
                            // Any other type, for example 9, gets no sign and keeps the type 1
                            // label that typename started with.
                            operate = "";
                        }
                        viewHolder.setText(R.id.tv_name, typename);
                        // create_time is read as epoch milliseconds by the Date constructor.
                        viewHolder.setText(R.id.tv_time, DateUtil.getDateYear3_1(new Date(data.create_time)));
                        TextView tv_money= viewHolder.getView(R.id.tv_money);
                        TextView tv_state= viewHolder.getView(R.id.tv_state);
                        // The sign is put in front of the formatted score_price, so a type 2 entry
                        // shows "-" followed by the price.
                        tv_money.setText(operate+F.getPriceFormat(data.score_price));
                        tv_state.setText("已完成");
                        // The state text is set but the view is hidden, as is the arrow, so rows
                        // show only the name, time and amount.
                        tv_state.setVisibility(View.GONE);
                        viewHolder.getView(R.id.img_arrow).setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int pos) {
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets the same 1dp-dimension gap below it and nothing on the other
                // sides, whatever its position.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView only reuses a holder at the
                // position it was created for, and getViewHolder runs for each new position.
                return position;
            }
        };

    }

    @Override
    public void loadData() {
        // Only the spinner is shown here; within this file, requests are sent only from the
        // refresh and load-more actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(UI3UserMoneyListResp resp){
        // The paging widget leaves its loading state before any early return below.
        mRefreshRecyclerView.endPage();
        // A null list leaves the rows as they are and returns before either showNoMore or
        // showNextMore is called.
        if(resp.list == null){
            resp.list = new ArrayList<>();
            return;
        }
        // mPage still holds the page this reply was asked for, so page 1 replaces the rows and
        // later pages are appended.
        if(mPage == 1){
            mBaseAdapter.setData(resp.list);
        }else{
            mBaseAdapter.addItems(resp.list);
        }

        // With a page size of 10, a 7-item page 2 is appended and ends paging, while a full
        // 10-item page 1 calls showNextMore(1).
        if(resp.list.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}

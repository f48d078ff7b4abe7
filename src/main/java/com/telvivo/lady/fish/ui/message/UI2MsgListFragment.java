/*
 * Lists the notices of one type, taken from the launching intent's key_id extra, in a
 * pull-to-refresh list that loads ten per page through UI2MsgListAppointer. The refresh and
 * load-more actions store the page in mPage and then request it. respListData replaces the data
 * for page 1, appends it for later pages, and stops paging when a page comes back short. A tap
 * sends the mark-read request and opens the detail screen at once. respLookNotice later redraws
 * the row and, for second type 71, fills the red-packet popup if one exists.
 */
package com.telvivo.lady.fish.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.LookNoticeVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RedPacketPopup;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.MsgBean;
import com.lxj.xpopup.XPopup;

import java.util.Date;

public class UI2MsgListFragment extends LadyBaseFragment {
    private UI2MsgListAppointer appointer=new UI2MsgListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * respListData reads this to choose between replacing and appending, so it must be set before
     * each request.
     */
    private int mPage;
    /**
     * Sent as the page size and also used as the threshold for detecting the last page.
     */
    private int mPageSize = 10;
    private int infoType;//消息类型，1系统通知 2代理变动通知 3钱包通知 4订单通知 5保证金通知
    private long mTime;
    /**
     * Set only by showRedpacketDialog; respLookNotice checks it for null.
     */
    private RedPacketPopup mRedPacketPopup;


    public static UI2MsgListFragment newInstance() {
        return new UI2MsgListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which selects the generic title.
        infoType=getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Together with setClipToPadding(false), this top padding leaves a 16dp gap above the
        // first row that scrolls away with the content.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_16dp), 0, 0);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        //设置下拉刷新方法
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                // Both actions set mPage before requesting, because respListData compares it with
                // 1.
                mPage = page;
                appointer.shop_notice_list(infoType,mPage,mPageSize);
            }
        });

        //设置上拉加载的方法
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_notice_list(infoType,mPage,mPageSize);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_msg_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ShopNoticeListVO.ListBean listBean = (ShopNoticeListVO.ListBean) data;
                        // Date(long) reads create_time as epoch milliseconds.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(listBean.create_time)));
                        holder.setText(R.id.tv_title, listBean.title);
                        // read_status 1 shows the unread marker and, for info_type 7, also the
                        // red-packet view. Once look_notice sets 2, both are hidden but still hold
                        // their space.
                        holder.getView(R.id.img_read_status).setVisibility(listBean.read_status==1?View.VISIBLE:View.INVISIBLE);
                        holder.getView(R.id.ll_red_chashou).setVisibility(listBean.info_type==7&&listBean.read_status==1?View.VISIBLE:View.INVISIBLE);
                        holder.setText(com.telvivo.base.lib.R.id.tv_content,listBean.description);
                        if(listBean.info_type==4){
                            holder.getView(R.id.ll_see_order).setVisibility(View.VISIBLE);
                        }else{
                            holder.getView(R.id.ll_see_order).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ShopNoticeListVO.ListBean listBean=(ShopNoticeListVO.ListBean)getData(position);
                        // Navigation does not wait for the read response; the row is redrawn only
                        // when respLookNotice runs.
                        appointer.look_notice(position,listBean);
                        //点击进入消息详情
                        MsgBean msgBean = new MsgBean();
                        msgBean.info_type = listBean.info_type;
                        msgBean.second_type = listBean.second_type;
                        msgBean.info_id = listBean.info_id;
                        msgBean.info_url=listBean.info_url;
                        AppPageDispatch2.beginUI2MsgDetail(getBaseActivity(), msgBean);
                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // One view type per position keeps RecyclerView from reusing a holder at another
                // position.
                return position;
            }
        };

    }

    @Override
    public void loadData() {
        getBaseActivity().setToolBarTitle(getTitleName());

        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Any value outside 1 to 5, including 0 from a missing extra, falls back to the generic title.
     */
    public String getTitleName(){
        if(infoType==1){
            return "系统通知";
        }else   if(infoType==2){
            return "代理变动";
        }else   if(infoType==3){
            return "钱包消息";
        }else   if(infoType==4){
            return "订单消息";
        }else   if(infoType==5){
            return "保证金消息";
        }else{
            return "消息";
        }
    }

    public void respListData(ShopNoticeListVO respData) {
        // Runs before the null check, so the loading indicator closes even when the request
        // failed.
        mRefreshRecyclerView.endPage();
        if (respData == null)
            return;

        if (mPage == 1)
            mBaseAdapter.setData(respData.list);
        else
            mBaseAdapter.addItems(respData.list);

        // A short page ends paging. With a page size of 10, a page of 7 items calls showNoMore,
        // while a full page of 10 calls showNextMore(mPage); a last page of exactly 10 therefore
        // needs one more, empty request before paging ends.
        if (respData.list.size() != mPageSize)
            mRefreshRecyclerView.showNoMore();
        else
            mRefreshRecyclerView.showNextMore(mPage);

    }

    /**
     * Routes a notice to a screen by info_type; types outside 1 to 5 open nothing.
     */
    public void clickMsg(int position, ShopNoticeListVO.ListBean bean) {
        if (bean.info_type == 1) {
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "系统通知", bean.info_url);
        } else if (bean.info_type == 2) {
            AppPageDispatch2.beginUI2DistrictMemberListActivity(getBaseActivity());
        } else if (bean.info_type == 3) {
            AppPageDispatch2.beginUI2MineWalletActivity(getBaseActivity());
        } else if (bean.info_type == 4) {
            AppPageDispatch2.beginUI2OrderDetailActivity(getBaseActivity(), bean.info_id);
        } else if (bean.info_type == 5) {
            AppPageDispatch2.beginUI2CashDepositActivity(getBaseActivity());
        }
    }

    /**
     * Stores the popup so respLookNotice can fill it later; its click sends look_notice for the
     * same row.
     */
    public void showRedpacketDialog(int position, ShopNoticeListVO.ListBean bean) {
        mRedPacketPopup = (RedPacketPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.look_notice(position,bean);
                    }
                }));
        mRedPacketPopup.show();
    }

    public void respLookNotice(int position, ShopNoticeListVO.ListBean bean,LookNoticeVO respData) {
        mBaseAdapter.notifyItemChanged(position);
        // The popup is filled only for second_type 71, only once showRedpacketDialog has created
        // it, and only when the response carried a result.
        if(bean.second_type==71&&mRedPacketPopup!=null&&respData!=null){
            mRedPacketPopup.setOpenRed(respData.data);
        }
    }
}

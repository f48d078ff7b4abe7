/*
 * Shows one paged list of notices, filtered by the infoType read from the hosting activity's
 * "key_id" extra. Refresh and load-more both store the page in mPage and ask MsgListAppointer for
 * it. The answer comes back through respListData, which replaces or appends according to mPage and
 * uses the returned count to decide whether another page exists. A row click sends the mark-read
 * request and opens a detail page; an unread type 7 red packet instead opens a popup whose button
 * sends that request. respLookNotice then redraws the row and passes red-packet data to the popup
 * held in mRedPacketPopup.
 */
package com.telvivo.lady.beauty.ui.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.lxj.xpopup.XPopup;

import java.util.Date;

/**
 * 消息列表
 */
public class MsgListFragment extends LadyBaseFragment {
    private MsgListAppointer appointer = new MsgListAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page of the latest request, set by the refresh and load-more actions before the appointer is
     * called. respListData reads it when the answer arrives, so page 1 replaces the list and any
     * other page appends.
     */
    private int mPage;
    /**
     * Sent as pageSize and compared with the returned count: fewer than 10 items means the last
     * page.
     */
    private int mPageSize = 10;
    private long mTime;
    /**
     * Most recent popup from showRedpacketDialog; respLookNotice hands it the opened red packet's
     * data. It is null until the first popup opens.
     */
    private RedPacketPopup mRedPacketPopup;
    private int infoType; // 3 钱包消息  2 代理变动  4 接单消息 5 订单消息 6 投诉消息  1 系统通知

    public static MsgListFragment newInstance() {
        return new MsgListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate, before initView and loadData use it. A missing extra gives 0,
        // which getTitleName maps to the generic title and which is sent as infoType 0.
        infoType = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is passed to the base class as the container rather than returned,
        // and the base class's result becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The 16dp top padding, together with clipToPadding false below, lets rows scroll through
        // the padded band instead of being cut off at it.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_16dp), 0, 0);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//防止View失去焦点
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be stored before the request so that respListData matches the answer
                // to its page.
                mPage = page;
                appointer.shop_notice_list(infoType,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_notice_list(infoType,mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets override, which adds a 1dp gap
        // under every row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @NonNull
            @Override
            public BaseViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).
                        inflate(R.layout.item_msg_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        ShopNoticeListVO.ListBean bean = (ShopNoticeListVO.ListBean) o;
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(bean.create_time)));
                        holder.setText(R.id.tv_title, bean.title);
                        // Only read_status 1 counts as unread. INVISIBLE keeps the dot's space,
                        // whereas GONE on the see-order row below removes it.
                        holder.getView(R.id.img_read_status).setVisibility(bean.read_status == 1 ? View.VISIBLE : View.INVISIBLE);
                        // The red-packet marker needs both type 7 and unread status, so it hides
                        // once look_notice sets read_status to 2 and the row is redrawn.
                        holder.getView(R.id.ll_red_chashou).setVisibility(bean.info_type == 7 && bean.read_status == 1 ? View.VISIBLE : View.INVISIBLE);
                        holder.setText(R.id.tv_content, bean.description);
                        holder.getView(R.id.ll_see_order).setVisibility(bean.info_type == 2 || bean.info_type == 5 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ShopNoticeListVO.ListBean item = (ShopNoticeListVO.ListBean) getData(position);
                        // The read request is sent on every click, even for read items, before any
                        // navigation. An unread red packet leaves it to the popup's button.
                        if (item.info_type != 7 || item.second_type != 71 || item.read_status != 1) {
                            appointer.look_notice(position, item);
                        }
                        // Every type other than 7 opens beginMsgDetail with both type codes, the
                        // id and the url. For type 7, only second_type 71 with read_status 1 opens
                        // the popup; for example, 71 with read_status 2 only shows the
                        // already-claimed toast.
                        if(item.info_type != 7) {
                            AppPageDispatch.beginMsgDetail(getBaseActivity(),item.info_type,item.second_type,item.info_id,item.info_url);
                        } else {
                            if(item.second_type == 71 && item.read_status == 1 ) {
                                showRedpacketDialog(position,item);
                            } else {
                                showToast("红包已领");
                            }
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView reuses a holder only for the
                // same position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Replaces the fixed title set by the activity with the one for infoType; for example, 4
        // gives 接单消息.
        getBaseActivity().setToolBarTitle(getTitleName());
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Codes 1 to 7 each have a title; any other value, including the 0 left by a missing extra,
     * falls back to 消息.
     */
    public String getTitleName() { // 3 钱包消息  2 代理变动  4 接单消息 5 订单消息 6 投诉消息  1 系统通知
        if(infoType ==1) {
            return "系统通知";
        } else if(infoType ==2) {
            return "代理变动";
        } else if(infoType ==3) {
            return "钱包消息";
        } else if(infoType ==4) {
            return "接单消息";
        } else if(infoType ==5) {
            return "订单消息";
        } else if(infoType ==6) {
            return "投诉消息";
        } else if(infoType ==7) {
            return "素材消息";
        } else {
            return "消息";
        }
    }
    public void respListData(ShopNoticeListVO vo) {
        // Called before the null check so that the null from a failed request still stops loading,
        // while the rows stay as they were.
        mRefreshRecyclerView.endPage();
        if (vo == null)
            return;
        // Page 1 replaces all rows; any other page appends to them.
        if (mPage == 1) {
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        // Example with mPageSize 10: a full page of 10 calls showNextMore, while a page of 4 calls
        // showNoMore. A final page of exactly 10 still offers one more load.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Routes a notice by info_type and second_type. Types 1 to 6 send the mark-read request first
     * and then navigate; types 21, 67 and 68 navigate without it; type 7 goes through the
     * red-packet popup. Types not listed here do nothing.
     */
    public void clickMsg(int position, ShopNoticeListVO.ListBean item) {
        if (item.info_type == 1) { // 系统通知
            appointer.look_notice(position, item);
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "系统通知",item.info_url);
        } else if (item.info_type == 2) { // 代理变动
            appointer.look_notice(position, item);
            AppPageDispatch.beginTeamDetailActivity(getBaseActivity(), item.info_id);
        } else if (item.info_type == 3) { // 钱包消息
            appointer.look_notice(position, item);
            // Wallet notices pick a page by second_type, and any code not listed falls through to
            // the trader record list; for example, 40 opens the deposit page and 12 opens the
            // record list.
            if (item.second_type == 91 || item.second_type == 92) {
                AppPageDispatch.beginScoreRecordDetailActivity(getBaseActivity(), item.info_id);
            } else if (item.second_type == 85 || item.second_type == 86) {
                AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), item.info_id);
            } else if (item.second_type == 38 ) { // 供货商订单
                AppPageDispatch.beginSupplyOrderDetailActivity(getBaseActivity(), item.info_id);
            } else if (item.second_type == 39) { // 普通商家订单
                AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), item.info_id);
            } else if (item.second_type == 40) { // 商家保证金
                AppPageDispatch.beginCashDepositActivity(getBaseActivity());
            } else if (item.second_type == 723 || item.second_type == 724) {
                AppPageDispatch.beginTraderRecordDetailActivity(getBaseActivity(), item.info_type, item.second_type, item.info_id);
            } else {
                AppPageDispatch.beginTraderRecordActivity(getBaseActivity());
            }
        } else if (item.info_type == 4) { // 接单消息
            appointer.look_notice(position, item);
            // A second_type other than 41, 42 or 43 is marked read but opens nothing.
            if (item.second_type == 41) {
                AppPageDispatch.beginOrderReceiveList1Activity(getBaseActivity());
            } else if (item.second_type == 42) {
                AppPageDispatch.beginOrderReceiveList2Activity(getBaseActivity());
            } else if (item.second_type == 43) {
                AppPageDispatch.beginOrderReceiveActivity(getBaseActivity());
            }
        }  else if (item.info_type == 5) { // 订单消息
            appointer.look_notice(position, item);
            if (item.second_type == 51) { // 订单详情
                AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(),item.info_id);
            } else if (item.second_type == 52) {
                AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(),item.info_id);
            } else if (item.second_type == 53) { // 供货商订单详情
                AppPageDispatch.beginSupplyOrderDetailActivity(getBaseActivity(),item.info_id);
            }
        } else if (item.info_type == 6) { // 投诉消息
            appointer.look_notice(position, item);
            AppPageDispatch.beginFeedbackListActivity(getBaseActivity());

        }  else if (item.info_type == 7) {
            // Same red-packet rule as the row click: only an unread second_type 71 opens the
            // popup, and the popup's button sends the mark-read request.
            if(item.second_type == 71 && item.read_status == 1 ) {
                showRedpacketDialog(position,item);
            } else {
                showToast("红包已领");
            }
        } else if(item.info_type == 21) {
            AppPageDispatch.beginMineCourseScoreActivity(getBaseActivity());
        } else if(item.info_type == 68) {
            // Types 68 and 67 open a page only for the second_types checked; any other is neither
            // opened nor marked read.
            if(item.second_type == 681 ) {
                AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
            }
        } else if(item.info_type == 67) {
            if(item.second_type== 671 ) {
                AppPageDispatch.beginCourseScoreDetailActivity(getBaseActivity(),item.info_id);
            }  else if(item.second_type== 672 ) {
                AppPageDispatch.beginCourseScoreDetailActivity(getBaseActivity(),item.info_id);
            }
        }
    }

    public void showRedpacketDialog(int position,ShopNoticeListVO.ListBean item) {
        // Each call builds a new popup and replaces the stored reference, so respLookNotice feeds
        // the most recently opened one.
        mRedPacketPopup = (RedPacketPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For an unread red packet, the button sends the mark-read request instead
                        // of the row click; position and item let respLookNotice refresh that row.
                        appointer.look_notice(position, item);
                    }
                }));
        mRedPacketPopup.show();
    }


    public void respLookNotice(int position, ShopNoticeListVO.ListBean item, LookNoticeVO data) {
        // Redraws the row from the item whose read_status the appointer has just set to 2.
        mBaseAdapter.notifyItemChanged(position);
        // Only a second_type 71 notice with a popup already built and a non-null result opens the
        // red packet; for other notices only the row is redrawn.
        if (item.second_type == 71 && mRedPacketPopup != null && data != null) {
            mRedPacketPopup.setOpenRed(data.data);
        }
    }
}

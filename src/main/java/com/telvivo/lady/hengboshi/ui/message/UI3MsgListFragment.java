/*
 * Shows a paged list of notices of one type. The type is read from the intent extra "key_id" in
 * onCreate and used for the title and every request. The refresh and load-more actions store the
 * page and call the appointer. respListData replaces the list on page 1, appends on later pages,
 * and decides whether more pages remain. Tapping a title marks the notice read and opens the
 * detail screen. A red-packet popup, once created, is filled with the look_notice result when
 * second_type is 71.
 */
package com.telvivo.lady.hengboshi.ui.message;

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
import com.telvivo.lady.fish.model.bean.MsgBean;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.lxj.xpopup.XPopup;

import java.util.Date;

public class UI3MsgListFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds the last requested page; respListData reads it to choose between replacing and
     * appending, so it is set before each request.
     */
    private int mPage;
    /**
     * Used both as the request size and as the test for the last page.
     */
    private int mPageSize = 10;
    private long mTime;
    private UI3MsgListAppointer appointer = new UI3MsgListAppointer(this);
    private int infoType;

    /**
     * The most recently created red-packet popup; respLookNotice fills it.
     */
    private RedPacketPopup mRedPacketPopup;

    public static UI3MsgListFragment newInstance() {
        return new UI3MsgListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, infoType is 0, so the title falls back to "消息".
        infoType = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);

        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Adds 16dp of top padding; with clipping off, rows scroll through it.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_16dp), 0, 0);
        // Stops rows and their children from taking focus ahead of the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both request the page number given by the widget.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_notice_list(infoType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_notice_list(infoType, mPage, mPageSize);
            }
        });

        // init adapter
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // add decoration
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // set layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_msg_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        ShopNoticeListVO.ListBean data = (ShopNoticeListVO.ListBean) o;
                        // create_time is treated as milliseconds since the epoch by the Date
                        // constructor.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear3(new Date(data.create_time)));

                        holder.setText(R.id.tv_title, data.title);
                        // INVISIBLE keeps the icon's space, so read and unread rows line up.
                        holder.getView(R.id.img_read_status).setVisibility(data.read_status == 1 ? View.VISIBLE : View.INVISIBLE);
                        // The red cash area appears only for unread notices of info_type 7.
                        holder.getView(R.id.ll_red_chashou).setVisibility(data.info_type == 7 && data.read_status == 1 ? View.VISIBLE : View.INVISIBLE);
                        holder.setText(com.telvivo.base.lib.R.id.tv_content, data.description);
                        // The see-order area appears only for order notices (info_type 4); GONE
                        // removes its space.
                        if (data.info_type == 4) {
                            holder.getView(R.id.ll_see_order).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.ll_see_order).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ShopNoticeListVO.ListBean data = (ShopNoticeListVO.ListBean) getData(position);

                        // The read request and the jump to the detail screen start together;
                        // navigation does not wait for the response.
                        appointer.look_notice(position, data);
                        MsgBean bean = new MsgBean();
                        bean.info_type = data.info_type;
                        bean.second_type = data.second_type;
                        bean.info_id = data.info_id;
                        bean.info_url = data.info_url;
                        AppPageDispatch3.beginUI3MsgDetail(getBaseActivity(), bean);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title); // by clickId
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Adds a 1dp gap below each row.
                outRect.set(0, 0, 0, UI3MsgListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are not recycled across rows.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        getBaseActivity().setToolBarTitle(getTitleName());
        // No request is made directly here; the list is filled only through the refresh action set
        // in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Types without a case fall back to "消息"; for example, infoType 4 returns "消息".
     */
    public String getTitleName() {
        if (infoType == 1) {
            return "系统通知";
        } else if (infoType == 2) {
            return "代理变动";
        } else if (infoType == 3) {
            return "钱包消息";
        } else if (infoType == 5) {
            return "订单消息";
        } else if (infoType == 6) {
            return "服务费消息";
        }
        return "消息";
    }

    public void respListData(ShopNoticeListVO result) {
        // The page always ends first, so error responses, which pass null, also stop the loading
        // state.
        mRefreshRecyclerView.endPage();
        if (result == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }
        // Only a full page suggests more data. With size 10, 10 items calls showNextMore(mPage),
        // while 7 or 0 items calls showNoMore.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Sends the user to a screen by info_type 1 to 5; any other type does nothing.
     */
    public void clickMsg(int position, ShopNoticeListVO.ListBean listBean) {
        if (listBean.info_type == 1) { // 系统通知
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "系统通知", listBean.info_url);
        } else if (listBean.info_type == 2) {
            // 代理变动消息
            AppPageDispatch3.beginUI3DistrictMemberListActivity(getBaseActivity());
        } else if (listBean.info_type == 3) {
            AppPageDispatch3.beginUI3MineWalletActivity(getBaseActivity());
        } else if (listBean.info_type == 4) {
            // 订单消息
            AppPageDispatch3.beginUI3OrderDetailActivity(getBaseActivity(), listBean.info_id);
        } else if (listBean.info_type == 5) {
            AppPageDispatch3.beginUI3CashDepositActivity(getBaseActivity());
        }
    }

    /**
     * Tapping inside the popup calls look_notice, whose response reaches respLookNotice with the
     * same position and bean.
     */
    public void showRedpacketDialog(int position, ShopNoticeListVO.ListBean bean) {
        mRedPacketPopup = (RedPacketPopup) new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appointer.look_notice(position, bean);
                    }
                }));

        mRedPacketPopup.show();
    }

    public void respLookNotice(int position, ShopNoticeListVO.ListBean bean, LookNoticeVO result) {
        // Redraws the row with its updated read_status.
        mBaseAdapter.notifyItemChanged(position);
        if (bean.second_type == 71) {
            // The popup is filled only if one was created and the response carried a result.
            if (mRedPacketPopup != null && result != null) {
                mRedPacketPopup.setOpenRed(result.data);
            }
        }
    }
}

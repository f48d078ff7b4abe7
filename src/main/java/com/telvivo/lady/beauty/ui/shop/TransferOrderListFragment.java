/*
 * Shows a paged list of transfer orders in a pull-to-refresh recycler view. Refresh and load-more
 * both store the requested page in mPage and ask the appointer for that page. respListData takes a
 * page of results and either replaces or appends rows, then decides from the row count whether
 * more pages exist. Rows with status 1 show cancel and pay buttons. A confirmed cancel, a
 * payment-success event or a reload event each restart the list through showSwipeRefresh. The
 * fragment is on the EventBus from onCreate to onDestroy.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.RespTransferListVo;
import com.telvivo.lady.beauty.model.bean.TransferListVo;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.model.event.EventTransferOrderListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.widget.ItemGoodTransferRecordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferOrderListFragment extends LadyBaseFragment {


    /**
     * Built with this fragment as its view; every network request in this screen goes through it.
     */
    private TransferOrderListAppointer appointer = new TransferOrderListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Page most recently requested by refresh or load-more; respListData reads it to choose
     * between replacing and appending, so it must be set before each request.
     */
    private int mPage;
    /**
     * Sent as the page size and also used as the full-page threshold that decides whether a next
     * page is offered.
     */
    private int mPageSize = 10;
    private long mTime;

    public static TransferOrderListFragment newInstance() {
        return new TransferOrderListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the two @Subscribe methods receive events for
        // the fragment's whole lifetime and the bus drops its reference afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared refresh-list layout is handed to the base fragment's onCreateView as its
        // container.
        ViewGroup contentview = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, contentview, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus keeps the row buttons from taking focus. Turning off padding
        // clipping lets rows scroll under the list padding.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more run the same code; only the page number supplied by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.transferList(mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.transferList(mPage, mPageSize);
            }
        });

        // The adapter must exist before setAdapter and getItemDecoration read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each row inflates item_order_transfer_list; its Callbacks2 both binds data and
                // handles clicks on the row and on its two buttons.
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_order_transfer_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                TransferListVo datasBean = (TransferListVo) item;
                                holder.setText(R.id.tv_orderNo, "订单号：" + datasBean.order_code);

                                // Buttons and the selected state are reset before the status
                                // check, so a row whose status changed on refresh does not keep
                                // the pending look.
                                View ll_btn_status = holder.getView(R.id.ll_btn_status);
                                ll_btn_status.setVisibility(View.GONE);
                                holder.getView(R.id.tv_order_cancle).setVisibility(View.GONE);

                                TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                                tv_state.setSelected(false);

                                // Status 1 is pending payment and shows both buttons with a
                                // selected state label. Status 4 is cancelled. Any other value,
                                // including unknown ones, shows as completed.
                                if (datasBean.status == 1) {
                                    ll_btn_status.setVisibility(View.VISIBLE);
                                    holder.getView(R.id.tv_order_cancle).setVisibility(View.VISIBLE);
                                    tv_state.setSelected(true);
                                    tv_state.setText("待支付");
                                } else if (datasBean.status == 4) {
                                    tv_state.setText("已取消");
                                } else {
                                    tv_state.setText("已完成");
                                }
                                // pay_price is a string, converted through DateUtil.isFloat and
                                // formatted by F.getPriceFormat, then prefixed with the yuan sign.
                                holder.setText(R.id.tv_money_order, "￥" + F.getPriceFormat(DateUtil.isFloat(datasBean.pay_price).floatValue()));

                                ItemGoodTransferRecordView iv_view1 = (ItemGoodTransferRecordView) holder.getView(R.id.igtv_view1);
                                // The upper view shows the goods being exchanged with
                                // stock_in_price, and the lower view the replacement goods with
                                // stock_out_price.
                                iv_view1.setData("被换货商品", datasBean.inGoods, datasBean.stock_in_price);

                                ItemGoodTransferRecordView iv_view2 = (ItemGoodTransferRecordView) holder.getView(R.id.igtv_view2);
                                iv_view2.setData("换货商品", datasBean.outGoods, datasBean.stock_out_price);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // The item is looked up by adapter position at click time rather
                                // than captured during bind.
                                TransferListVo datasBean = (TransferListVo) getData(position);
                                if (view.getId() == R.id.tv_order_cancle) {
                                    // 取消订单
                                    showOrderCancleDialog(datasBean);
                                } else if (view.getId() == R.id.tv_order_pay) {
                                    // The pay screen gets the order id and its price packed into a
                                    // PayTypeBean.
                                    AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayTransferOrderBean(datasBean.id, datasBean.pay_price));
                                } else {
                                    // A click anywhere else on the row opens the order detail.
                                    AppPageDispatch.beginTransferOrderDetailActivity(getContext(), datasBean);
                                }
                            }
                        });
                // Registers the two buttons so their clicks reach onItemClick with the button as
                // the view.
                viewHolder.setItemChildViewClickListener(R.id.tv_order_cancle, R.id.tv_order_pay);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row gets a bottom gap of the view_margin_1dp dimension and no other
                // offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a holder is never reused for a
                // different position.
                return position;
            }
        };
    }

    /**
     * Confirmation dialog for cancelling one transfer order; the title text is set in the show
     * listener because the dialog's views exist only once it is shown.
     */
    public void showOrderCancleDialog(final TransferListVo bean) {
        MessageTwoAlertDialog alertDialog = new MessageTwoAlertDialog();
        alertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = (TextView) Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定取消换货吗！");
            }
        });

        alertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only the ok button sends the cancel request; any other button does nothing here.
                if (view.getId() == R.id.ok_btn) {
                    appointer.return_send_transfer_goods(bean.id, new OnResponseCallback() {
                        @Override
                        public void onResponse(Object... args) {
                            // After the server answers, the list restarts the same way loadData
                            // starts it.
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    });
                }
            }
        });
        // Showing it through the child fragment manager ties the dialog to this fragment.
        alertDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void loadData() {
        // The first load goes through the swipe-refresh indicator instead of calling the appointer
        // directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(RespTransferListVo bean) {
        // endPage runs before the null check, so the loading state ends even when no data arrives.
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            return;
        }

        // Page 1 replaces the rows; any later page appends to them.
        if (mPage == 1) {
            mBaseAdapter.setData(bean.list);
        } else {
            mBaseAdapter.addItems(bean.list);
        }

        // Any count other than mPageSize ends paging. With a page size of 10, a second page of 7
        // rows calls showNoMore. A page of exactly 10 offers a next page, even when that next page
        // turns out to be empty.
        if (bean.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        // Only the "success" type reloads the list; other payment results leave it unchanged.
        if (event.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTransferOrderListFragment event) {
        // Other screens can post the "reload" type to restart this list.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

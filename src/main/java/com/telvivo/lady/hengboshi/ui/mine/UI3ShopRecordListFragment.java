/*
 * Shows a paged list of the user's shop application orders for one status filter, and lets each
 * row be cancelled, paid or opened in detail. Refresh and load-more both record the requested page
 * and ask the appointer for it. Results come back through respListData, which replaces or appends
 * rows depending on that page. Cancelling goes through a confirmation dialog. respShopCancle and
 * the "reload" event both put the refresh view back into its refresh state. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3ShopRecordListFragment extends LadyBaseFragment {
    /**
     * Issues the list and cancel requests for this fragment.
     */
    private UI3ShopRecordListAppointer appointer = new UI3ShopRecordListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    private int mType;
    private int acId;//所属活动id
    /**
     * Page last requested by refresh or load-more; respListData treats page 1 as a full replace
     * and any other page as an append.
     */
    private int mPage;
    /**
     * Page size sent with each request; a reply whose row count differs from it marks the end of
     * the list.
     */
    private int mPageSize = 10;
    private boolean isAcKill;

    private int mineUserId;
    private int userId;
    /**
     * Order status filter sent with every list request.
     */
    private int mStatus;

    /**
     * Packs type, status and noVip into the fragment arguments so they survive re-creation;
     * onCreate reads them back.
     */
    public static UI3ShopRecordListFragment newInstance(int type, int status,int noVip) {
        UI3ShopRecordListFragment fragment = new UI3ShopRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("status", status);
        args.putInt("noVip",noVip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {

    }

    /**
     * Stays 1 when no arguments are present or the noVip key is missing.
     */
    private int mNoVip = 1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reload events reach the fragment for
        // its whole lifetime, including while it is stopped.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type", 0);
            acId = arguments.getInt("acId", 0);
            mStatus = arguments.getInt("status", 0);
            mNoVip = arguments.getInt("noVip", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from the pay or detail screens that a row
        // click opens.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Image and text used for the empty state.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg,"暂无订单");
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page before requesting it, so respListData can tell a
                // first-page reload from an appended page.
                mPage = page;
                appointer.shop_apply_list(mStatus,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_apply_list(mStatus, mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    /**
     * Builds one label/value row for an order card's details block, with the arrow hidden.
     */
    private View getSubViewInfo(String name, String value) {
        View view = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView mName = Views.find(view, R.id.tv_part_name);
        TextView mValue = Views.find(view, R.id.tv_part_content);
        TextView mArrow = Views.find(view, R.id.tv_part_arrow);
        mName.setText(name);
        mValue.setText(value);
        mArrow.setVisibility(View.GONE);
        return view;
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3ShopRecordListFragment.this.getContext()).inflate(R.layout.ui2_item_shop_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ShopApplyOrderVo shopApplyOrderBo = (ShopApplyOrderVo) item;

                        holder.setText(R.id.tv_orderNo,"订单号："+shopApplyOrderBo.order_code);
                        holder.setText(R.id.tv_state,ShopApplyOrderVo.getStatuName(shopApplyOrderBo.status));
                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        // Statuses 1, 2 and 3 mark the status text as selected so the layout can
                        // style it differently; any other status clears the flag so a rebound view
                        // does not keep an old state.
                        if(shopApplyOrderBo.status == 1|| shopApplyOrderBo.status == 2 || shopApplyOrderBo.status == 3){
                            tv_state.setSelected(true);
                        }else{
                            tv_state.setSelected(false);
                        }

                        LinearLayout mAddView = (LinearLayout) holder.getView(R.id.ll_addview);
                        // Cleared first because a holder can be bound again; without this, rows
                        // from a previous bind would pile up.
                        mAddView.removeAllViews();
                        mAddView.addView(getSubViewInfo("门店名称:",shopApplyOrderBo.shop_name));
                        mAddView.addView(getSubViewInfo("老板姓名:",shopApplyOrderBo.username));
                        mAddView.addView(getSubViewInfo("联系电话:",shopApplyOrderBo.link_phone));
                        // Address parts are joined with no separator, so province A, city B,
                        // district C and detail D give "ABCD".
                        mAddView.addView(getSubViewInfo("门店地址:",shopApplyOrderBo.province+shopApplyOrderBo.city+shopApplyOrderBo.district+shopApplyOrderBo.address_detail));
                        // The receiving-address row appears only when get_province is non-empty;
                        // the other receiving fields are not checked.
                        if(!TextUtils.isEmpty(shopApplyOrderBo.get_province)){
                            mAddView.addView(getSubViewInfo("收获地址:",shopApplyOrderBo.get_province+shopApplyOrderBo.get_city+shopApplyOrderBo.get_district+shopApplyOrderBo.get_address_detail));
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View childView, int position) {
                        // The order is looked up by position at click time and captured by the
                        // dialog's click listener below.
                        ShopApplyOrderVo mat = (ShopApplyOrderVo) getData(position);
                        if (childView.getId() == R.id.tv_order_del) {
                            final MessageTwoAlertDialog messageTwoAlertDialog = new MessageTwoAlertDialog();
                            messageTwoAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog messageTwoAlertDialog = (Dialog) dialog;
                                    TextView tv_title = Views.find(messageTwoAlertDialog, R.id.tv_title);
                                    tv_title.setText("您确定取消订单！");

                                    Button tv_ok = Views.find(messageTwoAlertDialog, R.id.ok_btn);
                                    tv_ok.setText("取消订单");
                                }
                            });
                            messageTwoAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialog, View v, int position) {
                                    // Only the confirm button cancels the order; any other button
                                    // does nothing here.
                                    if(v.getId() == R.id.ok_btn){
                                        appointer.shop_apply_cancel(mat.id);
                                    }
                                }
                            });
                            messageTwoAlertDialog.show(getChildFragmentManager(),null);
                        } else if(childView.getId() == R.id.tv_order_pay){
                            AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(),mat.id,mat.pay_money);
                        }
                        else {
                            AppPageDispatch2.beginUI2ShopRecordDetailActivity(getBaseActivity(),mat);
                        }
                    }

                });
                // Clicks on these four child views reach onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_order_all,R.id.tv_order_back, R.id.tv_order_del, R.id.tv_order_pay);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a gap of the height_8dp dimension below every row.
                outRect.set(0, 0, 0, UI3ShopRecordListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }


            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type. RecyclerView therefore
                // recycles a holder only back into the same position and creates a new holder for
                // each position.
                return position;
            }
        };
    }


    /**
     * Shows a confirm-only popup with score_award multiplied by F.scoreFee. String.format rounds
     * the value to two decimals, so a product of 3.456 shows as 3.46.
     */
    private void setScoreAlert(double score_award,View.OnClickListener listener){
        float v = (float) (score_award*(F.scoreFee));
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分",v);
        configure.isOnlyConfirm = true;
        configure.confirm = "确定";
        configure.confirmColorRes = com.baidu.ocr.ui.R.color.colorAccent;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new MessageAlertPopup(getBaseActivity(),configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        if(listener != null){
                            // The listener is called with a null view, so it must not rely on its
                            // argument.
                            listener.onClick(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                })).show();
    }

    public void respListData(ShopApplyListResp orderListBo) {
        // endPage runs before any branch, so the refresh or load-more indicator stops even on an
        // empty reply.
        mRefreshRecyclerView.endPage();
        // Covers a null reply, a null list or zero rows. On the first page the empty state is
        // shown; on a later page the existing rows stay and nothing else changes.
        if ((orderListBo == null || orderListBo.list == null || orderListBo.list.size() == 0)) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(orderListBo.list);
        } else {
            mBaseAdapter.addItems(orderListBo.list);
        }
        // With a page size of 10, a page of 7 rows shows no-more, while a full page of 10 offers
        // the next page. A full last page therefore leads to one more request, which comes back
        // empty.
        if (orderListBo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Delivered on the main thread, so the refresh view can be touched directly; only events typed
     * "reload" act.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }


    /**
     * Puts the list back into its refresh state after a cancellation.
     */
    public void respShopCancle() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

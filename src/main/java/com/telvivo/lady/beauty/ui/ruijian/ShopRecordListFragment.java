/*
 * Shows a paged list of shop application orders for the status passed in its arguments. Refresh
 * and load-more both send the requested page to appointer's shop_apply_list. respListData takes
 * each page back: it replaces the adapter data on page 1 and appends on later pages, using mPage,
 * which the actions set, to tell the two apart. Each card lists the shop's details and offers
 * cancel, pay and detail actions; a cancel goes through a confirm dialog to shop_apply_cancel.
 * respShopCancle, onResume and a "reload" EventPayTypeSuccess event all show the swipe refresh
 * again.
 */
package com.telvivo.lady.beauty.ui.ruijian;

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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopRecordListFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Request helper bound to this fragment, used for both the list fetch and the order cancel.
     */
    private ShopRecordListAppointer appointer = new ShopRecordListAppointer(this);

    /**
     * Page of the last request, written by both the refresh and load-more actions; respListData
     * reads it, so each response is treated as belonging to the most recently requested page.
     */
    private int mPage;
    /**
     * Size of a full page; a response with any other item count ends paging in respListData.
     */
    private int mPageSize =  10;
    private int mType;
    private int acId;

    /**
     * Packs type, status and noVip into the arguments Bundle that onCreate reads back.
     */
    public static ShopRecordListFragment newInstance(int type, int status,int noVip) {
        ShopRecordListFragment shopRecordListFragment = new ShopRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        bundle.putInt("noVip", noVip);
        shopRecordListFragment.setArguments(bundle);
        return shopRecordListFragment;
    }

    private int mStatus;
    private boolean isAcKill;
    private int userId;
    private int mineUserId;
    private int mNoVip = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received from creation
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its initial value, e.g. mStatus 0 and mNoVip 1; a
        // missing acId key also gives 0.
        if (arguments != null) {
            mType = arguments.getInt("type", 0);
            acId = arguments.getInt("acId", 0);
            mStatus = arguments.getInt("status", 0);
            mNoVip = arguments.getInt("noVip", 1);
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Shows the swipe-refresh indicator every time the fragment resumes, as respShopCancle and
        // the reload event also do.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The common refresh-recycler layout is inflated without attaching it and is handed to the
        // base implementation as its container argument.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Empty-state image and text that visibleNoData shows when the first page comes back
        // empty.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无订单");
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Refresh and load-more send the same request; only the page number the widget passes in
        // differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_apply_list(mStatus,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_apply_list(mStatus,mPage,mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Builds one label/content row for a card, with its arrow hidden.
     */
    private View getSubViewInfo(String name, String content) {
        View subview = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tvName = Views.find(subview, R.id.tv_part_name);
        TextView tvContent = Views.find(subview, R.id.tv_part_content);
        TextView tvArrow = Views.find(subview, R.id.tv_part_arrow);
        tvName.setText(name);
        tvContent.setText(content);
        tvArrow.setVisibility(View.GONE);
        return subview;
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }

            // Each position gets its own view type, so RecyclerView reuses a holder only for the
            // position it was created for.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_shop_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every item in the adapter must be a ShopApplyOrderVo, or this cast
                        // throws ClassCastException.
                        ShopApplyOrderVo item = (ShopApplyOrderVo) data;
                        holder.setText(R.id.tv_orderNo, "订单号："+item.order_code);
                        holder.setText(R.id.tv_state, ShopApplyOrderVo.getStatuName(item.status));

                        TextView tvState = (TextView) holder.getView(R.id.tv_state);
                        // Statuses 1, 2 and 3 mark the state label as selected; every other status
                        // clears it, so a rebound holder does not keep an old state.
                        if (item.status == 1 || item.status == 2 || item.status == 3) {
                            tvState.setSelected(true);
                        } else {
                            tvState.setSelected(false);
                        }

                        LinearLayout clViewInfo = (LinearLayout) holder.getView(R.id.ll_addview);
                        // Cleared first so that rebinding the same holder does not stack duplicate
                        // rows.
                        clViewInfo.removeAllViews();

                        clViewInfo.addView(getSubViewInfo("门店名称:", item.shop_name));
                        clViewInfo.addView(getSubViewInfo("老板姓名:", item.username));
                        clViewInfo.addView(getSubViewInfo("联系电话:", item.link_phone));
                        // Address parts are joined with no separator; e.g. province A, city B,
                        // district C and detail D display as ABCD.
                        clViewInfo.addView(getSubViewInfo("门店地址:", item.province + item.city + item.district + item.address_detail));
                        // The receiving-address row is added only when get_province is non-empty;
                        // the four rows above are always present.
                        if (!TextUtils.isEmpty(item.get_province)) {
                            clViewInfo.addView(getSubViewInfo("收获地址:", item.get_province + item.get_city + item.get_district + item.get_address_detail));
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Declared final so the dialog's click listener can capture it for the
                        // cancel request.
                        final ShopApplyOrderVo bean = (ShopApplyOrderVo) getData(position);
                        if (v.getId() == R.id.tv_order_del) {
                            MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
                            dialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Dialog d = (Dialog) dialog;
                                    TextView tvTitle = Views.find(d, R.id.tv_title);
                                    tvTitle.setText("您确定取消订单！");
                                    Button btn_ok = (Button) Views.find(d, R.id.ok_btn);
                                    btn_ok.setText("取消订单");
                                }
                            });
                            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v, int index) {
                                    // Only the ok button sends the cancel; any other button does
                                    // nothing here.
                                    if (v.getId() == R.id.ok_btn) {
                                        appointer.shop_apply_cancel(bean.id);
                                    }
                                }

                            });
                            dialog.show(getChildFragmentManager(), null);
                            return;
                        }

                        // Pay opens the payment screen with the order id and amount and skips the
                        // detail navigation below.
                        if (v.getId() == R.id.tv_order_pay) {
                            AppPageDispatch.beginShopPayMoneyActivity(getBaseActivity(), bean.id, bean.pay_money);

                            return;
                        }


                        // Any other registered click, from ll_order_all or tv_order_back, opens
                        // the detail screen with the whole order.
                        AppPageDispatch.beginShopRecordDetailActivity(getBaseActivity(), bean);
                    }
                });

                // Only these four child ids deliver clicks to onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_order_all, R.id.tv_order_back, R.id.tv_order_del, R.id.tv_order_pay);
                return baseViewHolder;
            }
        };


    }


    /**
     * Points are score multiplied by F.scoreFee and shown with two decimals in a confirm-only
     * popup; e.g. a product of 12.5 is shown as 12.50.
     */
    private void setScoreAlert(double score, final View.OnClickListener listener) {
        float points = (float) (score * F.scoreFee);

        MessageAlertPopup.MsgPopConfigure msgPopConfigure = new MessageAlertPopup.MsgPopConfigure();
        msgPopConfigure.title = "温馨提示";
        msgPopConfigure.content = String.format("本次操作赠送 %.2f积分", points);
        msgPopConfigure.isOnlyConfirm = true;
        msgPopConfigure.confirm = "确定";
        msgPopConfigure.confirmColorRes = R.color.colorAccent;

        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)//是否有阴影背景
                .asCustom(new MessageAlertPopup(getBaseActivity(), msgPopConfigure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // The listener is called with a null view, so it must not rely on its
                        // argument.
                        if (listener != null)
                            listener.onClick(null);
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }


    public void respListData(@Nullable ShopApplyListResp resp) {
        // Ends the widget's paging state first, even for a null or empty response.
        mRefreshRecyclerView.endPage();
        if (resp == null || resp.list == null || resp.list.size() == 0) {
            // An empty result shows the no-data view only on page 1; an empty later page leaves
            // the existing list as it is.
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }

        // Page 1 replaces the adapter data, so a refresh drops the earlier pages; any later page
        // is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        // An item count other than mPageSize means the last page: e.g. 7 items call showNoMore,
        // while exactly 10 call showNextMore with the current page.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * 收到类型为reload的事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess eventRefundSuccess) {
        // Only the "reload" type triggers a refresh; getType() must not return null here.
        if (eventRefundSuccess.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respShopCancle() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

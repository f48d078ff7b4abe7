/*
 * Shows a paged list of shop application orders for the status passed to newInstance, and lets the
 * user cancel, pay for or open each order. Pull-to-refresh and load-more both store the widget's
 * page number in mPage and ask the appointer for that page. The reply comes back through
 * respListData, which replaces the rows for page 1 and appends them for later pages. Cancelling
 * goes through a confirmation dialog and then the appointer; respShopCancle, onResume and a
 * "reload" EventPayTypeSuccess event all call showSwipeRefresh on the list. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package com.telvivo.lady.fish.ui.mine;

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

public class UI2ShopRecordListFragment extends LadyBaseFragment {
    private UI2ShopRecordListAppointer appointer = new UI2ShopRecordListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private int mStatus;
    private int mPage;//页码
    /**
     * Also the full-page test in respListData: any reply whose size differs from this value ends
     * paging.
     */
    private int mPageSize = 10;//页容量
    private int userId;
    private int acId;

    private int mType;
    private int mineUserId;
    private boolean isAcKill;
    private int mNoVip=1;


    /**
     * Packs the three values into the arguments Bundle under the keys "type", "status" and
     * "noVip", which onCreate reads back.
     */
    public static UI2ShopRecordListFragment newInstance(int type, int status,int noVip) {

        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("status", status);
        args.putInt("noVip", noVip);

        UI2ShopRecordListFragment fragment = new UI2ShopRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for as long as the
        // fragment object lives; EventBus needs the @Subscribe method below for this call to
        // succeed.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type",0);
            acId = arguments.getInt("acId",0);
            mStatus = arguments.getInt("status",0);
            // A missing noVip falls back to 1, the same as the field's initial value.
            mNoVip = arguments.getInt("noVip", 1);

        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, and relies on initView having already
        // assigned mRefreshRecyclerView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout, not the original container, is handed to the base class as its
        // container argument.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Sets the empty-state image and text that visibleNoData uses when respListData finds
        // nothing on page 1.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg,"暂无订单");
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be set before the request because respListData reads it to choose
                // between replacing and appending rows.
                mPage = page;
                appointer.shop_apply_list(mStatus, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Same request as refresh; only the page number supplied by the widget differs.
                mPage = page;
                appointer.shop_apply_list(mStatus, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Builds one label/value row from a fresh inflation with no parent and the arrow hidden; bind
     * calls it once per field on every bind.
     */
    private View getSubViewInfo(String name, String content) {
        View inflate = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
        TextView tv_part_name = Views.find(inflate, R.id.tv_part_name);
        TextView tv_part_content = Views.find(inflate, R.id.tv_part_content);
        TextView tv_part_arrow = Views.find(inflate, R.id.tv_part_arrow);
        tv_part_name.setText(name);
        tv_part_content.setText(content);
        tv_part_arrow.setVisibility(View.GONE);

        return inflate;
    }

    /**
     * The adapter is typed Object, but bind and onItemClick cast every item to ShopApplyOrderVo,
     * so the data must hold only that type.
     */
    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2ShopRecordListFragment.this.getContext()).inflate(R.layout.ui2_item_shop_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ShopApplyOrderVo vo = (ShopApplyOrderVo) item;

                        holder.setText(R.id.tv_orderNo, "订单号：" + vo.order_code);
                        holder.setText(R.id.tv_state, ShopApplyOrderVo.getStatuName(vo.status));
                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        // Statuses 1, 2 and 3 give the state label its selected look; any other
                        // status clears it, so a rebind after a status change does not keep the
                        // old look.
                        if (vo.status == 1 || vo.status == 2 || vo.status == 3) {
                            tv_state.setSelected(true);
                        } else {
                            tv_state.setSelected(false);
                        }
                        LinearLayout ll_addview = (LinearLayout) holder.getView(R.id.ll_addview);

                        // Clearing first stops rows from piling up when the same holder is bound
                        // again.
                        ll_addview.removeAllViews();
                        ll_addview.addView(getSubViewInfo("门店名称:", vo.shop_name));
                        ll_addview.addView(getSubViewInfo("老板姓名:", vo.username));
                        ll_addview.addView(getSubViewInfo("联系电话:", vo.link_phone));

                        // The four address parts are joined with no separator.
                        ll_addview.addView(getSubViewInfo("门店地址:", vo.province + vo.city + vo.district + vo.address_detail));

                        // The receiving-address row appears only when get_province is non-null and
                        // non-empty; the other receiving parts are not checked.
                        if (!TextUtils.isEmpty(vo.get_province)) {
                            ll_addview.addView(getSubViewInfo("收获地址:", vo.get_province + vo.get_city + vo.get_district + vo.get_address_detail));
                        }

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // bean is final so the dialog's click listener can still use it after this
                        // method returns.
                        final ShopApplyOrderVo bean = (ShopApplyOrderVo) getData(position);
                        if (view.getId() == R.id.tv_order_del) {
                            MessageTwoAlertDialog listDialog = new MessageTwoAlertDialog();
                            listDialog.setOnShowListener(new BaseDialog.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    // Title and button texts are set on show, when the dialog's
                                    // views exist; the confirm button is relabelled to read
                                    // "cancel order".
                                    Dialog dialog1 = (Dialog) dialog;
                                    TextView tv_title = Views.find(dialog1, R.id.tv_title);
                                    tv_title.setText("您确定取消订单！");

                                    Button ok_btn = Views.find(dialog1, R.id.ok_btn);
                                    ok_btn.setText("取消订单");

                                }
                            });
                            listDialog.setOnClickListener(new BaseDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View view, int position) {
                                    int viewId = view.getId();
                                    // Only ok_btn sends the cancellation; any other clicked view
                                    // in the dialog does nothing here.
                                    if (viewId == R.id.ok_btn) {
                                        appointer.shop_apply_cancel(bean.id);
                                    }
                                }
                            });
                            listDialog.show(getChildFragmentManager(), null);
                        } else if (view.getId() == R.id.tv_order_pay) {

                            // Opens the payment page with the order id and its pay_money.
                            AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(), bean.id, bean.pay_money);
                        } else {
                            // ll_order_all and tv_order_back, both registered below, land in this
                            // branch and open the order's detail page.
                            AppPageDispatch2.beginUI2ShopRecordDetailActivity(getBaseActivity(), bean);
                        }

                    }
                });
                // Only these four child views report clicks to onItemClick.
                holder.setItemChildViewClickListener(R.id.ll_order_all, R.id.tv_order_back, R.id.tv_order_del, R.id.tv_order_pay);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {

                // Using the position as the view type gives every row its own type, so
                // getViewHolder builds a holder per position instead of sharing holders between
                // positions.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts bottom spacing under every item, sized from the base library's height_8dp
                // dimension.
                outRect.set(0, 0, 0, UI2ShopRecordListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }

        };

    }


    /**
     * Turns amount into points by multiplying by F.scoreFee and narrowing to float, then shows a
     * confirm-only popup with two decimals, e.g. a score of 7.5 reads "7.50"; String.format uses
     * the default locale, so the decimal mark can differ.
     */
    private void setScoreAlert(double amount, View.OnClickListener listener) {
        float score = (float) (amount * F.scoreFee);

        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", score);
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
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        if (listener != null) {
                            // listener receives a null View, so it must not depend on its
                            // argument.
                            listener.onClick(null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }

    /**
     * With mPageSize 10, page 1 with 10 items replaces the data and calls showNextMore(1); page 2
     * with 4 items appends them and calls showNoMore. An empty or null list on page 1 shows the
     * empty state, while on a later page it leaves the rows as they are.
     */
    public void respListData(ShopApplyListResp resp) {
        // Runs first on every path, including null and empty replies.
        mRefreshRecyclerView.endPage();

        if (resp != null&&resp.list!=null) {

            if(resp.list.size()!=0){
                if (mPage == 1) {
                    mBaseAdapter.setData(resp.list);
                } else {
                    mBaseAdapter.addItems(resp.list);
                }

                if (resp.list.size() != mPageSize) {
                    mRefreshRecyclerView.showNoMore();
                } else {
                    mRefreshRecyclerView.showNextMore(mPage);
                }
            }else{
                if(mPage==1){
                    visibleNoData();
                }

            }

        }else{
            if(mPage==1){
                visibleNoData();
            }
        }
    }

    /**
     * Delivered on the main thread because it touches views; only the type "reload" refreshes the
     * list, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        String type = event.getType();
        if (type.equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Makes the same refresh call as onResume.
     */
    public void respShopCancle() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

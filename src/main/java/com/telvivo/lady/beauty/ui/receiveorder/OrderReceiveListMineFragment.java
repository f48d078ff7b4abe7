/*
 * Shows the signed-in user's own received service orders as a paged pull-to-refresh list, one card
 * per order, with action buttons chosen by the order's status code. The refresh and load-more
 * actions record the page number and ask OrderReceiveListMineAppointer for that page, and the
 * appointer hands results back through respListData, which either replaces or appends rows. Button
 * taps open payment screens, price or score popups, or confirm dialogs, and each of those sends
 * its request through the same appointer. Each successful action response broadcasts a reload
 * event over EventBus, and this fragment reacts to it by refreshing its own list after a short
 * delay.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventOrderReceiveListMineFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.PriceServiceOrderPopup;
import com.telvivo.lady.beauty.ui.dialog.ScoreServiceOrderPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderReceiveListMineFragment extends LadyBaseFragment {

    /**
     * Sends every network request for this screen and reports back to the fragment through the
     * resp* methods.
     */
    private OrderReceiveListMineAppointer appointer = new OrderReceiveListMineAppointer(this);
    /**
     * Page currently being requested, as given by the refresh widget. respListData reads it to
     * decide between replacing and appending rows, so it must be set before each request.
     */
    private int mPage;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Expected row count of a full page. A reply shorter than this marks the end of the list.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;

    public static OrderReceiveListMineFragment newInstance() {
        return new OrderReceiveListMineFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the reload subscriber lives exactly as
        // long as the fragment instance.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The shared refresh-list layout is inflated here and handed to the base class as the
        // container for the rest of the view setup.
        ViewGroup inflate = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, inflate, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Keeps child views in the rows from taking focus, so the list itself holds focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // An 8dp top padding with clipping turned off lets rows scroll up through the padding
        // rather than being cut at its edge.
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), 0, 0);
        mRecyclerView.setClipToPadding(false);

        // The pull-to-refresh and load-more actions both store the page the widget passes in and
        // then request it with the same page size.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                appointer.service_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int currentPage) {
                mPage = currentPage;
                appointer.service_list(mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read on
        // the next lines.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // Loading is started through the refresh widget, so the first request goes through the
        // same page-tracking path as a manual pull.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder is built
                // for each distinct position instead of one shared row layout being recycled
                // across positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_order_receive_list_mine, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder baseViewHolder, Object data) {
                                // Rows are bound as ServiceListVO.ListBean, so the adapter is
                                // expected to hold only that type.
                                ServiceListVO.ListBean bean = (ServiceListVO.ListBean) data;
                                baseViewHolder.setText(R.id.tv_order_id, "订单编号：" + bean.orderCode);
                                TextView tv_status = (TextView) baseViewHolder.getView(R.id.tv_status);
                                tv_status.setText(bean.getStatusNameMine());
                                int status = bean.status;
                                // Status codes 1 to 5 put the status label in its selected state,
                                // and every other code clears it, which matters because the holder
                                // may be bound again.
                                if (status == 1 || status == 2 || status == 3 ||status == 4 || status == 5)
                                    tv_status.setSelected(true);
                                else
                                    tv_status.setSelected(false);
                                baseViewHolder.setText(R.id.tv_service_type, "服务类型：" + bean.serviceTypeName);
                                // Both ends of the range are converted from the bean's
                                // epoch-millisecond fields into Date objects before they are
                                // formatted.
                                baseViewHolder.setText(R.id.tv_time_begin_end, "时间区间：" + DateUtil.getDateYear2(new Date(bean.beginTime)) + "--" + DateUtil.getDateYear2(new Date(bean.endTime)));
                                baseViewHolder.setText(R.id.tv_service_day, "服务时间：" + bean.serviceDay + "天");
                                baseViewHolder.setText(R.id.tv_service_address, "服务地址：" + bean.province + bean.city + bean.district + bean.addressDetail);
                                // With no picture string the whole picture strip is hidden.
                                // Otherwise all three slots are hidden first and then shown again
                                // only for the pieces that exist.
                                if (TextUtils.isEmpty(bean.judgePic)) {
                                    baseViewHolder.getView(R.id.ll_judge).setVisibility(View.GONE);
                                } else {
                                    baseViewHolder.getView(R.id.ll_judge).setVisibility(View.VISIBLE);
                                    ImageView img_judge1 = (ImageView) baseViewHolder.getView(R.id.img_judge1);
                                    img_judge1.setVisibility(View.GONE);
                                    ImageView img_judge2 = (ImageView) baseViewHolder.getView(R.id.img_judge2);
                                    img_judge2.setVisibility(View.GONE);
                                    ImageView img_judge3 = (ImageView) baseViewHolder.getView(R.id.img_judge3);
                                    img_judge3.setVisibility(View.GONE);
                                    String judgePic = bean.judgePic;
                                    // The comma-separated list fills at most three slots in order.
                                    // For example "a,b" shows img_judge1 with a and img_judge2
                                    // with b and leaves img_judge3 hidden, while any fourth
                                    // picture is not shown in the row.
                                    String[] judgePics = judgePic.split(",");
                                    for (int i = 0; i < judgePics.length; i++) {
                                        String s = judgePics[i];
                                        if (i == 0) {
                                            img_judge1.setVisibility(View.VISIBLE);
                                            baseViewHolder.setNetImage(R.id.img_judge1, s);
                                        } else if (i == 1) {
                                            img_judge2.setVisibility(View.VISIBLE);
                                            baseViewHolder.setNetImage(R.id.img_judge2, s);
                                        } else if (i == 2) {
                                            img_judge3.setVisibility(View.VISIBLE);
                                            baseViewHolder.setNetImage(R.id.img_judge3, s);
                                        }
                                    }
                                }
                                // The shown amount is the base price plus the added price in two
                                // decimals. For example 120.5 plus 30 shows "￥150.50". The default
                                // locale decides the decimal mark here.
                                baseViewHolder.setText(R.id.tv_service_price, String.format("￥%.2f", bean.servicePrice + bean.addPrice));

                                // The taker block appears only when a display name is present, and
                                // the take time is then formatted from epoch milliseconds.
                                if (TextUtils.isEmpty(bean.showName)) {
                                    baseViewHolder.getView(R.id.ll_user).setVisibility(View.GONE);
                                } else {
                                    baseViewHolder.getView(R.id.ll_user).setVisibility(View.VISIBLE);
                                    ImageDisplayUtil.displayAvatarFormUrl(bean.showHead, (ImageView) baseViewHolder.getView(R.id.img_userhead));
                                    baseViewHolder.setText(R.id.tv_username, bean.showName);
                                    baseViewHolder.setText(R.id.tv_usertime, DateUtil.getDateYear3(new Date(bean.takeTime)));
                                }
                                //判断显示底部按钮
                                baseViewHolder.getView(R.id.ll_btns).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.tv_btn_qdf).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.tv_btn_sqcd).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.tv_btn_jj).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.tv_btn_cltd).setVisibility(View.GONE);
                                baseViewHolder.getView(R.id.tv_btn_qzf).setVisibility(View.GONE);

                                // Mapping of status to buttons: 1 shows tv_btn_qzf, 2 shows
                                // tv_btn_jj and tv_btn_sqcd, 4 shows tv_btn_cltd, 5 shows
                                // tv_btn_qdf. Codes 3, 6, 7 and 8 and any unlisted code leave the
                                // bar hidden.
                                if (status == 1) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
                                    baseViewHolder.getView(R.id.tv_btn_qzf).setVisibility(View.VISIBLE);
                                } else if (status == 2) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
                                    baseViewHolder.getView(R.id.tv_btn_jj).setVisibility(View.VISIBLE);
                                    baseViewHolder.getView(R.id.tv_btn_sqcd).setVisibility(View.VISIBLE);
                                } else if (status == 3) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.GONE);
                                } else if (status == 4) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
                                    baseViewHolder.getView(R.id.tv_btn_cltd).setVisibility(View.VISIBLE);
                                } else if (status == 5) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.VISIBLE);
                                    baseViewHolder.getView(R.id.tv_btn_qdf).setVisibility(View.VISIBLE);
                                } else if (status == 6) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.GONE);
                                } else if (status == 7) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.GONE);
                                } else if (status == 8) {
                                    baseViewHolder.getView(R.id.ll_btns).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder baseViewHolder, View v, int position) {
                                // The bean is looked up again by adapter position at tap time
                                // instead of being held from bind.
                                ServiceListVO.ListBean bean = (ServiceListVO.ListBean) getData(position);
                                // Each picture slot opens the photo viewer on the full split list,
                                // starting at that slot's index (0, 1 or 2), so the viewer can
                                // also page to pictures beyond the third.
                                if (v.getId() == R.id.img_judge1) {
                                    String judgePic = bean.judgePic;
                                    String[] judgePics = judgePic.split(",");
                                    ArrayList<String> strings = new ArrayList<>();
                                    for (String pic : judgePics) {
                                        strings.add(pic);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 0, strings);
                                } else if (v.getId() == R.id.img_judge2) {
                                    String judgePic = bean.judgePic;
                                    String[] judgePics = judgePic.split(",");
                                    ArrayList<String> strings = new ArrayList<>();
                                    for (String pic : judgePics) {
                                        strings.add(pic);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 1, strings);
                                } else if (v.getId() == R.id.img_judge3) {
                                    String judgePic = bean.judgePic;
                                    String[] judgePics = judgePic.split(",");
                                    ArrayList<String> strings = new ArrayList<>();
                                    for (String pic : judgePics) {
                                        strings.add(pic);
                                    }
                                    AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 2, strings);
                                } else if (v.getId() == R.id.ll_user) {
                                } else if (v.getId() == R.id.tv_btn_qdf) {
                                    showScoreDialog(bean);
                                } else if (v.getId() == R.id.tv_btn_sqcd) {
                                    showCancleServiceOrderDialog(bean);
                                } else if (v.getId() == R.id.tv_btn_jj) {
                                    showPriceDialog(bean);
                                } else if (v.getId() == R.id.tv_btn_cltd) {
                                    showVerifyServiceOrderDialog(bean);
                                } else if (v.getId() == R.id.tv_btn_qzf) {
                                    // This payment request uses only the base service price, not
                                    // the added price, and formats it with Locale.US so the amount
                                    // always has a dot as its decimal mark.
                                    AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayReceiveOrderBean(bean.id + "",String.format(Locale.US, "%.2f", bean.servicePrice)));
                                } else {
                                    // Taps on ll_msg and on any other registered view that no
                                    // branch above matches open the order's detail screen.
                                    AppPageDispatch.beginOrderReceiveDetailMineActivity(getContext(), bean.id);
                                }
                            }
                        });
                // Only the views listed here produce onItemClick calls, so a new button needs both
                // a listing here and a branch above.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_msg, R.id.img_judge1, R.id.img_judge2, R.id.img_judge3, R.id.ll_user, R.id.tv_btn_qdf, R.id.tv_btn_sqcd, R.id.tv_btn_jj,R.id.tv_btn_cltd,R.id.tv_btn_qzf);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below each row. Together with the list's top padding this spaces
                // the cards evenly.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp));
            }
        };
    }

    public void respListData(ServiceListVO data) {
        // The widget's paging state is closed first, whether or not the reply holds data.
        mRefreshRecyclerView.endPage();
        if (data != null && data.list != null) {
            // An empty first page shows the empty-state view, but it still falls through to
            // setData with the empty list, so earlier rows are cleared too.
            if (mPage == 1 && data.list.size() == 0) {
                visibleNoData();
            }
            if (mPage == 1)
                mBaseAdapter.setData(data.list);
            else
                mBaseAdapter.addItems(data.list);
            // For example, with a page size of 10, a reply of 10 rows on page 2 calls
            // showNextMore(2), while 7 rows or 0 rows calls showNoMore.
            if (data.list.size() != mPageSize)
                mRefreshRecyclerView.showNoMore();
            else
                mRefreshRecyclerView.showNextMore(mPage);
        } else {
            if (mPage == 1)
                visibleNoData();
        }
    }

    public void showScoreDialog(ServiceListVO.ListBean bean) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new ScoreServiceOrderPopup(getContext(), new ScoreServiceOrderPopup.OnScoreServiceOrderListener() {
                    @Override
                    public void onEdit(String score) {
                        // An empty score closes the flow with no request sent.
                        if (TextUtils.isEmpty(score))
                            return;
                        appointer.score_service_order(bean.id, score);
                    }
                })).show();
    }

    public void showPriceDialog(ServiceListVO.ListBean bean) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new PriceServiceOrderPopup(getContext(), new PriceServiceOrderPopup.OnPriceServiceOrderListener() {
                    @Override
                    public void onEdit(String price) {
                        // An empty price is ignored. Otherwise the entered text is passed on to
                        // the payment screen unchanged as the extra amount.
                        if (TextUtils.isEmpty(price))
                            return;
                        //调用支付
                        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayReceiveOrderMoreBean(bean.id + "", price));
                    }
                })).show();
    }

    public void showCancleServiceOrderDialog(ServiceListVO.ListBean bean) {
        new XPopup.Builder(getContext())
                .asConfirm("", "您确定要撤单吗？"
                        , new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The dialog only sends the cancel request. The list is refreshed
                                // later by the reload broadcast in respCancleServiceOrder.
                                appointer.cancel_service_order(bean.id);
                            }
                        })
                .show();
    }

    public void showVerifyServiceOrderDialog(ServiceListVO.ListBean bean) {
        new XPopup.Builder(getContext())
                .asConfirm("", "您是否同意退单"
                        , "不同意"
                        , "同意"
                        , new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The confirm button carries the "同意" label and sends code 7, and
                                // the cancel button labelled "不同意" sends code 3. The closing false
                                // argument is passed through to the library's confirm builder.
                                appointer.verify_service_order(bean.id, 7);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                appointer.verify_service_order(bean.id, 3);
                            }
                        }, false)
                .show();
    }


    public void respScoreServiceOrder() {
        // The reload goes out as a broadcast, not a direct refresh, so this list and any other
        // subscriber to the event can reload.
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderReceiveListMineFragment event) {
        // Only the "reload" type triggers a refresh, and it runs 1500 ms later on the list view's
        // handler.
        if (event.getType().equals("reload")) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshRecyclerView.showSwipeRefresh();
                }
            },1500);
        }
    }

    /**
     * A successful cancel reloads the list through the same broadcast path as scoring.
     */
    public void respCancleServiceOrder() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    public void respPayMore() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    /**
     * Accepting or refusing a return both end here and reload the list.
     */
    public void respVerifyServiceOrder() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }
}

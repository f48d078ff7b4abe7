/*
 * Shows the detail of one order, chosen by the id in the host activity's intent, and offers the
 * order actions that its status allows. loadData hides the content and asks the appointer for the
 * order. respOrderDetail fills every field with the result, resets and then shows each section and
 * button according to the data, and attaches one click listener that carries that order. Button
 * taps open popups or the pay screen, and each resp method after an action only broadcasts a list
 * reload. A "reload" event on the EventBus reruns loadData after 1.5 seconds; the fragment is
 * registered from onCreate to onDestroy.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OrderReceiveDetailVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventOrderReceiveDetailMineFragment;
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

/**
 * 我的订单详情
 */
public class OrderReceiveDetailMineFragment extends LadyBaseFragment {

    private TextView tv_order_id;
    private TextView tv_status;
    private TextView tv_service_type;
    private TextView tv_time_begin_end;
    private TextView tv_service_day;
    private TextView tv_service_address;
    private TextView tv_service_name;
    private TextView tv_service_phone;

    //评价部分
    private LinearLayout ll_judge;
    private ImageView img_judge1;
    private ImageView img_judge2;
    private ImageView img_judge3;
    private TextView tv_service_price;

    //用户头像信息
    private LinearLayout ll_user;
    private ImageView img_userhead;
    private TextView tv_username;
    private TextView tv_usertime;

    //操作按钮
    private RelativeLayout rl_btns;
    /**
     * Action buttons; respOrderDetail hides all of them and then shows at most two, chosen by the
     * order status.
     */
    private TextView tv_btn_qdf;
    private TextView tv_btn_sqcd;
    private TextView tv_btn_jj;
    private TextView tv_btn_cltd;
    private TextView tv_btn_qzf;

    private LinearLayout ll_backcommend;
    private TextView tv_back_commend;
    private RecyclerView rv_fix_backpics;

    /**
     * Root of the detail content, kept hidden from the start of a load until respOrderDetail gets
     * a non-null result.
     */
    private LinearLayout ll_all;

    public static OrderReceiveDetailMineFragment newInstance() {
        return new OrderReceiveDetailMineFragment();
    }

    /**
     * Order id read in onCreate; it is 0 when the intent has no "key_id" extra, and every load and
     * action request uses it or the loaded bean's id.
     */
    private int mId;
    /**
     * Built with this fragment; every server request here, whether loading, scoring, cancelling or
     * verifying, goes through it.
     */
    private OrderReceiveDetailMineAppointer appointer = new OrderReceiveDetailMineAppointer(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so reload events reach the
        // fragment for its whole life, including while its view is gone.
        EventBus.getDefault().register(this);
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, then handed to the base implementation,
        // whose returned view becomes this fragment's view.
        View bindView = inflater.inflate(R.layout.fragment_order_receive_detail_mine, container, false);
        return super.onCreateView(inflater, bindView, savedInstanceState);
    }

    @Override
    protected void initView(View bindView) {
        tv_order_id = Views.find(bindView, R.id.tv_order_id);
        tv_status = Views.find(bindView, R.id.tv_status);
        tv_service_type = Views.find(bindView, R.id.tv_service_type);
        tv_time_begin_end = Views.find(bindView, R.id.tv_time_begin_end);
        tv_service_day = Views.find(bindView, R.id.tv_service_day);
        tv_service_address = Views.find(bindView, R.id.tv_service_address);
        tv_service_name = Views.find(bindView, R.id.tv_service_name);
        tv_service_phone = Views.find(bindView, R.id.tv_service_phone);

        ll_judge = Views.find(bindView, R.id.ll_judge);
        img_judge1 = Views.find(bindView, R.id.img_judge1);
        img_judge2 = Views.find(bindView, R.id.img_judge2);
        img_judge3 = Views.find(bindView, R.id.img_judge3);
        tv_service_price = Views.find(bindView, R.id.tv_service_price);

        ll_user = Views.find(bindView, R.id.ll_user);
        img_userhead = Views.find(bindView, R.id.img_userhead);
        tv_username = Views.find(bindView, R.id.tv_username);
        tv_usertime = Views.find(bindView, R.id.tv_usertime);

        rl_btns = Views.find(bindView, R.id.rl_btns);
        tv_btn_qdf = Views.find(bindView, R.id.tv_btn_qdf);
        tv_btn_sqcd = Views.find(bindView, R.id.tv_btn_sqcd);
        tv_btn_jj = Views.find(bindView, R.id.tv_btn_jj);
        tv_btn_cltd = Views.find(bindView, R.id.tv_btn_cltd);
        tv_btn_qzf = Views.find(bindView, R.id.tv_btn_qzf);

        ll_backcommend = Views.find(bindView, R.id.ll_backcommend);
        tv_back_commend = Views.find(bindView, R.id.tv_back_commend);
        rv_fix_backpics = Views.find(bindView, R.id.rv_fix_backpics);
        ll_all = Views.find(bindView, R.id.ll_all);
    }

    @Override
    public void loadData() {
        // Hiding the content first keeps the previous order's values off screen while the request
        // runs, including on reloads from the event handler.
        ll_all.setVisibility(View.GONE);
        appointer.order_receive_detail(mId);
        // The reply section starts hidden and is shown again only when the loaded order has reply
        // text.
        ll_backcommend.setVisibility(View.GONE);
    }

    public void respOrderDetail(OrderReceiveDetailVO detailVO) {
        // A null result shows the no-data state and leaves ll_all hidden, as loadData set it.
        if (detailVO == null) {
            visibleNoData();
            return;
        }
        inVisibleAll();
        ll_all.setVisibility(View.VISIBLE);

        OrderReceiveDetailVO.DataBean bean = detailVO.data;
        tv_order_id.setText("订单编号：" + bean.orderCode);
        tv_status.setText(bean.getStatusNameMine());
        int mstatus = bean.status;
        // Statuses 1 to 5 put the status label in its selected state; any other value, including
        // 0, clears it.
        if (mstatus == 1 || mstatus == 2 || mstatus == 3 || mstatus == 4 || mstatus == 5) {
            tv_status.setSelected(true);
        } else {
            tv_status.setSelected(false);
        }

        tv_service_type.setText("服务类型：" + bean.serviceTypeName);

        // beginTime and endTime are read as milliseconds since the epoch by the Date constructor.
        tv_time_begin_end.setText("时间区间：" + DateUtil.getDateYear2(new Date(bean.beginTime)) + "--"
                + DateUtil.getDateYear2(new Date(bean.endTime)));

        tv_service_day.setText("服务时间：" + bean.serviceDay + "天");

        // The four address parts are joined with no separator between them.
        tv_service_address.setText("服务地址：" + bean.province + bean.city + bean.district + bean.addressDetail);

        tv_service_name.setText("被服务人：" + bean.username);

        tv_service_phone.setText("联系电话：" + bean.telephone);

        //评论部分
        if (TextUtils.isEmpty(bean.judgePic)) {
            ll_judge.setVisibility(View.GONE);
        } else {
            ll_judge.setVisibility(View.VISIBLE);
            // All three image slots are hidden first so that a reload with fewer pictures leaves
            // no image from an earlier load.
            img_judge1.setVisibility(View.GONE);
            img_judge2.setVisibility(View.GONE);
            img_judge3.setVisibility(View.GONE);

            // Only the first three entries fill slots; for "a,b,c,d" slots show a, b and c and d
            // is not displayed, though the click handler still passes all four URLs to the viewer.
            String[] judgeArrays = bean.judgePic.split(",");
            for (int i = 0; i < judgeArrays.length; i++) {
                String photo = judgeArrays[i];
                if (i == 0) {
                    img_judge1.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(photo, img_judge1);
                } else if (i == 1) {
                    img_judge2.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(photo, img_judge2);
                } else if (i == 2) {
                    img_judge3.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(photo, img_judge3);
                }
            }
        }

        // The shown price is the sum of both amounts, for example servicePrice 120.0 and addPrice
        // 15.5 give "￥135.50"; the format uses the device's default locale.
        double servicePrice = bean.servicePrice;
        double addPrice = bean.addPrice;
        servicePrice += addPrice;
        tv_service_price.setText(String.format("￥%.2f", servicePrice));

        //用户信息部分
        if (TextUtils.isEmpty(bean.showName)) {
            ll_user.setVisibility(View.GONE);
        } else {
            ll_user.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayAvatarFormUrl(bean.showHead, img_userhead);
            tv_username.setText(bean.showName);
            // takeTime is likewise taken as epoch milliseconds and formatted by
            // DateUtil.getDateYear3.
            tv_usertime.setText(DateUtil.getDateYear3(new Date(bean.takeTime)));
        }

        //操作按钮
        rl_btns.setVisibility(View.GONE);
        // Every button is reset before the status branches because loadData can run again on the
        // same views; a status outside 1 to 8 therefore leaves all buttons hidden.
        tv_btn_qdf.setVisibility(View.GONE);
        tv_btn_sqcd.setVisibility(View.GONE);
        tv_btn_jj.setVisibility(View.GONE);
        tv_btn_cltd.setVisibility(View.GONE);
        tv_btn_qzf.setVisibility(View.GONE);

        // Status 1 shows tv_btn_qzf, 2 shows tv_btn_jj and tv_btn_sqcd, 4 shows tv_btn_cltd, 5
        // shows tv_btn_qdf; 3, 6, 7 and 8 keep the whole row hidden.
        if (mstatus == 1) {
            rl_btns.setVisibility(View.VISIBLE);
            tv_btn_qzf.setVisibility(View.VISIBLE);
        }
        else if (mstatus == 2) {
            rl_btns.setVisibility(View.VISIBLE);
            tv_btn_jj.setVisibility(View.VISIBLE);
            tv_btn_sqcd.setVisibility(View.VISIBLE);
        }
        else if (mstatus == 3) {
            rl_btns.setVisibility(View.GONE);
        }
        else if (mstatus == 4) {
            rl_btns.setVisibility(View.VISIBLE);
            tv_btn_cltd.setVisibility(View.VISIBLE);
        }
        else if (mstatus == 5) {
            rl_btns.setVisibility(View.VISIBLE);
            tv_btn_qdf.setVisibility(View.VISIBLE);
        }
        else if (mstatus == 6) {
            rl_btns.setVisibility(View.GONE);
        }
        else if (mstatus == 7) {
            rl_btns.setVisibility(View.GONE);
        }
        else if (mstatus == 8) {
            rl_btns.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.backCommend)) {
            ll_backcommend.setVisibility(View.GONE);
        } else {
            ll_backcommend.setVisibility(View.VISIBLE);
            tv_back_commend.setText(bean.backCommend);
            // backPic may be empty while backCommend is set; loadPhotosView then clears the grid's
            // adapter.
            loadPhotosView(rv_fix_backpics, bean.backPic);
        }

        //点击事件
        MyOnclickListener listener = new MyOnclickListener(bean);
        // A new listener is made on every response, so taps always act on the bean from the latest
        // load.
        img_judge1.setOnClickListener(listener);
        img_judge2.setOnClickListener(listener);
        img_judge3.setOnClickListener(listener);

        ll_user.setOnClickListener(listener);

        tv_btn_qdf.setOnClickListener(listener);
        tv_btn_sqcd.setOnClickListener(listener);
        tv_btn_jj.setOnClickListener(listener);
        tv_btn_cltd.setOnClickListener(listener);
        tv_btn_qzf.setOnClickListener(listener);
    }

    public class MyOnclickListener implements View.OnClickListener {

        OrderReceiveDetailVO.DataBean bean;

        public MyOnclickListener(OrderReceiveDetailVO.DataBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Each image tap rebuilds the full URL list and opens the viewer at that slot's index,
            // so tapping the second image of "a,b,c" opens the viewer on b with all three
            // available.
            if (v.getId() == R.id.img_judge1) {
                String[] judgeArrays = bean.judgePic.split(",");
                ArrayList<String> photoUrls = new ArrayList<>();
                for (String s : judgeArrays) {
                    photoUrls.add(s);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 0, photoUrls);
            } else if (v.getId() == R.id.img_judge2) {
                String[] judgeArrays = bean.judgePic.split(",");
                ArrayList<String> photoUrls = new ArrayList<>();
                for (String s : judgeArrays) {
                    photoUrls.add(s);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 1, photoUrls);
            } else if (v.getId() == R.id.img_judge3) {
                String[] judgeArrays = bean.judgePic.split(",");
                ArrayList<String> photoUrls = new ArrayList<>();
                for (String s : judgeArrays) {
                    photoUrls.add(s);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), 2, photoUrls);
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
                // The pay screen gets the order id as text and servicePrice alone, without
                // addPrice; Locale.US keeps the decimal point as "." whatever the device locale,
                // for example 99.5 becomes "99.50".
                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayReceiveOrderBean(bean.id + "", String.format(Locale.US, "%.2f", bean.servicePrice)));
            }
        }
    }

    public void showScoreDialog(OrderReceiveDetailVO.DataBean bean) {
        ScoreServiceOrderPopup junior = new ScoreServiceOrderPopup(getContext(), new ScoreServiceOrderPopup.OnScoreServiceOrderListener() {
            @Override
            public void onEdit(String text) {
                // An empty score text closes the flow without a request.
                if (TextUtils.isEmpty(text)) return;
                appointer.score_service_order(bean.id, text);
            }
        });
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(junior).show();
    }

    public void showPriceDialog(OrderReceiveDetailVO.DataBean bean) {
        PriceServiceOrderPopup junior = new PriceServiceOrderPopup(getContext(), new PriceServiceOrderPopup.OnPriceServiceOrderListener() {
            @Override
            public void onEdit(String priceText) {
                // The entered price text is passed to the pay screen as typed, with no number
                // parsing here; only an empty entry is dropped.
                if (TextUtils.isEmpty(priceText)) return;
                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayReceiveOrderMoreBean(bean.id + "", priceText));
            }
        });
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(junior).show();
    }

    public void showCancleServiceOrderDialog(OrderReceiveDetailVO.DataBean bean) {
        // The title is empty, and only the confirm button sends the cancel request; dismissing the
        // dialog does nothing.
        new XPopup.Builder(getContext()).asConfirm("", "您确定要撤单吗？",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        appointer.cancel_service_order(bean.id);
                    }
                }
        ).show();
    }

    public void showVerifyServiceOrderDialog(OrderReceiveDetailVO.DataBean bean) {
        // Both buttons send a request: confirm, labelled as agreeing, sends status 7 and cancel
        // sends status 3; the final false keeps the cancel button visible.
        new XPopup.Builder(getContext()).asConfirm("", "您是否同意退单",
                "不同意", "同意",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        appointer.verify_service_order(bean.id, 7);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        appointer.verify_service_order(bean.id, 3);
                    }
                }, false
        ).show();
    }

    public void respScoreServiceOrder() {
        // Like the other resp methods below, this only broadcasts a reload of the order list; the
        // detail here is refreshed only if a reload event reaches onEventBusListener.
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    public void respCancleServiceOrder() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    public void respPayMore() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    public void respVerifyServiceOrder() {
        DispatchEventBusUtils.sendOrderReceiveListReload();
    }

    /**
     * 以三列网格加载逗号分隔的图片
     */
    public void loadPhotosView(RecyclerView rvPics, String pictures) {
        // With no pictures the list's adapter is cleared and the method returns early.
        if (TextUtils.isEmpty(pictures)) {
            rvPics.setAdapter(null);
            return;
        }
        final ArrayList<String> imagelist = new ArrayList<>();
        // Each comma-separated entry becomes one grid item, and the same list is later used for
        // the viewer so positions match.
        String[] pictureUrls = pictures.split(",");
        for (String s : pictureUrls) {
            imagelist.add(s);
        }

        final BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each item binds its image from the entry's string, and a tap opens the photo
                // viewer at that item's position over the whole list.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(OrderReceiveDetailMineFragment.this.getContext()).inflate(R.layout.item_post_photo, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        holder.setNetImage(R.id.img_icon, data.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View view, int position) {
                        AppPageDispatch.beginPhotoViewActivity(OrderReceiveDetailMineFragment.this.getContext(), position, imagelist);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        rvPics.setAdapter(adapter);

        try {
            // On a list with no decorations getItemDecorationAt(0) throws
            // IndexOutOfBoundsException, so the catch branch below is where a fresh list gets its
            // grid setup.
            if (rvPics.getItemDecorationAt(0) == null) {
                rvPics.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                rvPics.setLayoutManager(new GridLayoutManager(getContext(), 3));
                rvPics.setHasFixedSize(true);
            } else {
                // A decoration already exists, so the grid was set up before; it is rebuilt only
                // when the span count is not 3, which keeps repeated calls from stacking
                // decorations.
                GridLayoutManager lm = (GridLayoutManager) rvPics.getLayoutManager();
                if (lm.getSpanCount() != 3) {
                    rvPics.removeItemDecorationAt(0);
                    rvPics.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                    lm.setSpanCount(3);
                }
            }
        } catch (Exception e) {
            // First-time setup: a three-column GridLayoutManager with 8dp spacing decoration.
            rvPics.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
            rvPics.setLayoutManager(new GridLayoutManager(getContext(), 3));
            rvPics.setHasFixedSize(true);
        }
        // Data is set after the layout manager and decoration are in place.
        adapter.setData(imagelist);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderReceiveDetailMineFragment event) {
        // Only the "reload" type is handled; the refresh runs 1500 ms later on the main thread
        // through the back-picture list's handler.
        if (event.getType().equals("reload")) {
            rv_fix_backpics.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1500);
        }
    }
}

/*
 * Shows the detail of one received order in a read-only layout, with buttons that open follow-up
 * screens. onCreate reads the order id from the host activity's intent and registers with
 * EventBus, and onDestroy unregisters. loadData hides the content and asks the appointer for the
 * order. respOrderDetail then fills every view from the returned bean, sets visibility by status,
 * and wires one click listener that holds that bean. A "reload" event repeats loadData after a
 * delay, so each response overwrites all views and listeners set by the one before.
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
import com.telvivo.lady.beauty.model.event.EventOrderReceiveDetailAcceptFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SupportCenterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 订单详情（加载订单状态的UI）
 */
public class OrderReceiveDetailAcceptFragment extends LadyBaseFragment{
    /**
     * View references set once in initView; respOrderDetail reads them all, so it relies on
     * initView having run first.
     */
    private LinearLayout ll_all;
    private ImageView img_userhead;
    private TextView tv_username;
    private TextView tv_usertime;
    private TextView tv_order_id;
    private TextView tv_status;
    private TextView tv_service_type;
    private TextView tv_time_begin_end;
    private TextView tv_service_day;
    private TextView tv_service_address;
    private LinearLayout ll_judge;
    private ImageView img_judge1;
    private ImageView img_judge2;
    private ImageView img_judge3;
    private TextView tv_service_score;
    private TextView tv_service_price;
    private RelativeLayout rl_btns;
    private TextView tv_btn_ss;
    private TextView tv_btn_sqcd;
    private TextView tv_btn_sqpjd;
    private LinearLayout ll_user;
    private LinearLayout ll_backcommend;
    private TextView tv_back_commend;
    private RecyclerView rv_fix_backpics;
    private TextView tv_service_name;
    private TextView tv_service_tel;

    /**
     * Taken from the "key_id" intent extra, so it is 0 when the extra is missing; it is sent to
     * the detail request as it is.
     */
    private int mId;

    public static OrderReceiveDetailAcceptFragment newInstance() {
        return new OrderReceiveDetailAcceptFragment();
    }

    private OrderReceiveDetailAcceptAppointer appointer = new OrderReceiveDetailAcceptAppointer(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so EventBus reaches the
        // subscriber only between these two callbacks.
        EventBus.getDefault().register(this);
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_receive_detail_accept, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        img_userhead = Views.find(rootView, R.id.img_userhead);
        tv_username = Views.find(rootView, R.id.tv_username);
        tv_usertime = Views.find(rootView, R.id.tv_usertime);
        tv_order_id = Views.find(rootView, R.id.tv_order_id);
        tv_status = Views.find(rootView, R.id.tv_status);
        tv_service_type = Views.find(rootView, R.id.tv_service_type);
        tv_time_begin_end = Views.find(rootView, R.id.tv_time_begin_end);
        tv_service_day = Views.find(rootView, R.id.tv_service_day);
        tv_service_address = Views.find(rootView, R.id.tv_service_address);
        ll_judge = Views.find(rootView, R.id.ll_judge);
        img_judge1 = Views.find(rootView, R.id.img_judge1);
        img_judge2 = Views.find(rootView, R.id.img_judge2);
        img_judge3 = Views.find(rootView, R.id.img_judge3);
        tv_service_score = Views.find(rootView, R.id.tv_service_score);
        tv_service_price = Views.find(rootView, R.id.tv_service_price);
        rl_btns = Views.find(rootView, R.id.rl_btns);
        tv_btn_ss = Views.find(rootView, R.id.tv_btn_ss);
        tv_btn_sqcd = Views.find(rootView, R.id.tv_btn_sqcd);
        tv_btn_sqpjd = Views.find(rootView, R.id.tv_btn_sqpjd);
        ll_user = Views.find(rootView, R.id.ll_user);
        ll_backcommend = Views.find(rootView, R.id.ll_backcommend);
        tv_back_commend = Views.find(rootView, R.id.tv_back_commend);
        rv_fix_backpics = Views.find(rootView, R.id.rv_fix_backpics);
        tv_service_name = Views.find(rootView, R.id.tv_service_name);
        tv_service_tel = Views.find(rootView, R.id.tv_service_tel);
        ll_all = Views.find(rootView, R.id.ll_all);
    }

    @Override
    public void loadData() {
        // Content stays hidden until respOrderDetail gets a non-null result and makes it visible
        // again.
        ll_all.setVisibility(View.GONE);
        appointer.order_receive_detail(mId);
    }

    /**
     * 订单详情数据
     * @param result
     */
    public void respOrderDetail(OrderReceiveDetailVO result) {
        // With a null result the no-data state is shown and ll_all stays hidden from loadData.
        if(result == null){
            visibleNoData();
            return;
        }
        inVisibleAll();
        ll_all.setVisibility(View.VISIBLE);
        final OrderReceiveDetailVO.DataBean bean = result.data;
        ImageDisplayUtil.displayAvatarFormUrl(bean.showHead,img_userhead);
        tv_username.setText(bean.showName);
        // createTime is used as epoch milliseconds by the Date constructor; beginTime and endTime
        // below are used the same way.
        tv_usertime.setText(DateUtil.getDateYear3(new Date(bean.createTime)));
        tv_order_id.setText("订单编号："+ bean.orderCode);
        tv_status.setText(bean.getStatusNameAccept());
        // Only statuses 1 to 5 set the label's selected state; 6, 7, 8 and any other value clear
        // it, so selector styling can tell the two groups apart.
        if(bean.status == 1 || bean.status == 2 || bean.status == 3 || bean.status == 4 || bean.status == 5){
            tv_status.setSelected(true);
        }else{
            tv_status.setSelected(false);
        }
        tv_service_type.setText("服务类型："+ bean.serviceTypeName);
        tv_time_begin_end.setText("时间区间："+ DateUtil.getDateYear2(new Date(bean.beginTime)) +"--"
                 + DateUtil.getDateYear2(new Date(bean.endTime)));
        tv_service_day.setText("服务时间："+ bean.serviceDay +"天");
        // The address parts are joined with no separator between them.
        tv_service_address.setText("服务地址："+ bean.province + bean.city + bean.district + bean.addressDetail);
        tv_service_name.setText("被服务人："+ bean.username);
        tv_service_tel.setText("联系电话："+ bean.telephone);
        // 评价图片
        if(TextUtils.isEmpty(bean.judgePic)){
            ll_judge.setVisibility(View.GONE);
        }else {
            ll_judge.setVisibility(View.VISIBLE);
            // All three slots are hidden first so that, on a reload with fewer pictures, a slot
            // filled by the previous response does not stay visible.
            img_judge1.setVisibility(View.GONE);
            img_judge2.setVisibility(View.GONE);
            img_judge3.setVisibility(View.GONE);
            // For "a.jpg,b.jpg" slots 1 and 2 show and slot 3 stays hidden; a fourth URL or later
            // gets no slot here but is still in the list the photo viewer receives on click.
            String[] judges = bean.judgePic.split(",");

            for (int i = 0; i < judges.length; i++) {
                String judge = judges[i];
                if (i == 0) {
                    img_judge1.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(judge, img_judge1);
                } else if (i == 1) {
                    img_judge2.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(judge, img_judge2);
                } else if (i == 2) {
                    img_judge3.setVisibility(View.VISIBLE);
                    ImageDisplayUtil.displayImage(judge, img_judge3);
                }
            }
        }
        // The score line appears only for status 6; every other status hides it.
        if(bean.status == 6){ // 已评价
            tv_service_score.setVisibility(View.VISIBLE);
            tv_service_score.setText("打分结果："+ bean.score+"分");
        }else {
            tv_service_score.setVisibility(View.GONE);
        }
        // Shown total is the base price plus the extra price to two decimals, e.g. 100 + 20.5
        // shows ￥120.50.
        double price = bean.servicePrice + bean.addPrice;
        tv_service_price.setText(String.format("￥%.2f",price));
        // The button bar and all three buttons are reset to hidden first; of the status branches
        // below, only status 3 shows anything.
        rl_btns.setVisibility(View.GONE);
        tv_btn_ss.setVisibility(View.GONE);
        tv_btn_sqcd.setVisibility(View.GONE);
        tv_btn_sqpjd.setVisibility(View.GONE);
        if (bean.status == 1) {
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 2){
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 3){
            rl_btns.setVisibility(View.VISIBLE);
            tv_btn_sqpjd.setVisibility(View.VISIBLE);
            // For status 3 the evaluation button always shows, plus the cancel button when there
            // is no back comment or the appeal button when there is one, never both.
            if(TextUtils.isEmpty(bean.backCommend)){// 判断是否进行了撤单
                tv_btn_sqcd.setVisibility(View.VISIBLE);
            }
            else {
                tv_btn_ss.setVisibility(View.VISIBLE);
            }

        }else if(bean.status == 4){
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 5){
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 6){ // 已评价
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 7){
            rl_btns.setVisibility(View.GONE);
        }else if(bean.status == 8){
            rl_btns.setVisibility(View.GONE);
        }
        // 下面的留言信息和 status无关
        if(TextUtils.isEmpty(bean.backCommend)){
            ll_backcommend.setVisibility(View.GONE);
        }else {
            // The message block and its photo grid depend only on backCommend, whatever the
            // status.
            ll_backcommend.setVisibility(View.VISIBLE);
            tv_back_commend.setText(bean.backCommend);
            // backPic is loaded only when there is a message; an empty backPic clears the grid.
            loadPhotosView(rv_fix_backpics,bean.backPic);
        }
        // A fresh listener is built for each response and replaces the earlier ones, so clicks
        // always act on the latest bean.
        MyOnclickListener listener = new MyOnclickListener(bean);
        img_judge1.setOnClickListener(listener);
        img_judge2.setOnClickListener(listener);
        img_judge3.setOnClickListener(listener);
        ll_user.setOnClickListener(listener);
        tv_btn_sqpjd.setOnClickListener(listener);
        tv_btn_sqcd.setOnClickListener(listener);
        tv_btn_ss.setOnClickListener(listener);
    }

    /**
     * Routes clicks by view id: the picture slots open the photo viewer, the two order buttons
     * open their publish screens with the order id, and the appeal button opens the support popup.
     */
    public class MyOnclickListener implements View.OnClickListener{
        OrderReceiveDetailVO.DataBean bean ;

        public MyOnclickListener(OrderReceiveDetailVO.DataBean bean){
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if(view.getId()==R.id.img_judge1){
                // The picture string is split again at click time, and the fixed start index 0, 1
                // or 2 matches the slot that was tapped.
                String[] judges = bean.judgePic.split(",");
                ArrayList<String> photos = new ArrayList<>();
                for (String judge :judges){
                    photos.add(judge);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(),0,photos);
            }else if(view.getId()==R.id.img_judge2){
                String[] judges = bean.judgePic.split(",");
                ArrayList<String> photos = new ArrayList<>();
                for (String judge :judges){
                    photos.add(judge);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(),1,photos);
            }else if(view.getId()==R.id.img_judge3){
                String[] judges = bean.judgePic.split(",");
                ArrayList<String> photos = new ArrayList<>();
                for (String judge :judges){
                    photos.add(judge);
                }
                AppPageDispatch.beginPhotoViewActivity(getBaseActivity(),2,photos);
            }else if(view.getId() == R.id.ll_user){
                // 点击用户信息区域暂无操作
            }
            else if(view.getId() == R.id.tv_btn_ss){ // 申诉
                showSupportDialog();
            }else if(view.getId() == R.id.tv_btn_sqcd){ // 申请撤单
                // The order id is passed as a string.
                AppPageDispatch.beginPublishBackServiceActivity(getBaseActivity(),bean.id+"");
            }else if(view.getId() == R.id.tv_btn_sqpjd){ // 申请评价单
                AppPageDispatch.beginPublishJudgeServiceActivity(getBaseActivity(),bean.id+"");
            }
        }
    }

    /**
     * 申诉服务弹出对话框
     */
    public void showSupportDialog() {
        // The popup dims the background behind SupportCenterPopup and uses the fragment's context.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new SupportCenterPopup(getContext()))
                .show();
    }

    /**
     * 加载照片的列表View
     *
     * @param view
     * @param photos
     */
    public void loadPhotosView(final RecyclerView view, String photos) {
        // Empty input clears the grid's adapter and returns.
        if (TextUtils.isEmpty(photos)) {
            view.setAdapter(null);
            return;
        }
        // Splitting on commas gives one grid cell per URL, e.g. "x.jpg,y.jpg" gives two cells.
        final ArrayList<String> imageres = new ArrayList<>();
        String[] photo_array = photos.split(",");
        for (String photo : photo_array) {
            imageres.add(photo);
        }

        // A new adapter is built on each call; a tap on an item opens the photo viewer at that
        // position over this call's imageres list.
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()){
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(OrderReceiveDetailAcceptFragment.this.getContext()).inflate(R.layout.item_post_photo, parent,false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                String picUrl = data.toString();
                                holder.setNetImage(R.id.img_icon,picUrl);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View v, int position) {
                                AppPageDispatch.beginPhotoViewActivity(OrderReceiveDetailAcceptFragment.this.getContext(),position,imageres);
                            }
                        });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        view.setAdapter(adapter);
        // If no decoration exists yet, the lookup either returns null or throws, and both paths
        // add the 3-column spacing decoration, a 3-column GridLayoutManager and fixed size.
        try {
            if (view.getItemDecorationAt(0) == null) {
                view.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                view.setLayoutManager(new GridLayoutManager(getContext(), 3));
                view.setHasFixedSize(true);
            } else {
                // An existing first decoration means a layout manager was already set; it is cast
                // to GridLayoutManager, and if its span is not 3 the first decoration is replaced
                // and the span reset so the spacing matches 3 columns.
                GridLayoutManager layoutManager = (GridLayoutManager) view.getLayoutManager();
                if (layoutManager.getSpanCount() != 3) {
                    view.removeItemDecorationAt(0);
                    view.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                    layoutManager.setSpanCount(3);
                }
            }
        } catch (Exception e) {
            view.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
            view.setLayoutManager(new GridLayoutManager(getContext(), 3));
            view.setHasFixedSize(true);
        }
        // Data is handed to the adapter only after the grid layout is in place.
        adapter.setData(imageres);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventOrderReceiveDetailAcceptFragment event) {
        // Only the "reload" type reacts; other event types are ignored.
        if (event.getType().equals("reload")) {
            // postDelayed on a view runs the reload on the main thread after 1500 ms, and loadData
            // hides the content again before requesting.
            rv_fix_backpics.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            },1500);
        }
    }
}

/*
 * Shows one transfer order taken from the hosting activity's intent under KEY_BEAN: its code,
 * status, creation and pay times, three prices and two goods lists, plus cancel and pay actions.
 * onCreate reads the bean and registers with EventBus, initView binds the views and hides the
 * pay-time row and the action bar, and loadData fills everything from the bean. Cancelling goes
 * through a confirm dialog to TransferOrderDetailAppointer; on success the list is told to reload
 * and the activity finishes. Paying opens the pay-type screen, and a later EventPayTypeSuccess of
 * type "success" also finishes the activity.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodTransferVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.PicMainVo;
import com.telvivo.lady.beauty.model.bean.TransferListVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.model.event.EventTransferOrderDetailFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferOrderDetailFragment extends LadyBaseFragment {
    private TextView tv_orderNo;
    private TextView tv_state;
    private RecyclerView rv_goods;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private RecyclerView rv_goods2;
    private TextView tv_price1;
    private TextView tv_price2;
    private TextView tv_price3;
    private TextView tv_order_code;
    /**
     * Set only in onCreate, from the intent. If the extra is missing it stays null, and loadData
     * then leaves every view at its layout default.
     */
    private TransferListVo mbean;
    private View ll_pay_time;
    private View rl_status;

    /**
     * Built during field initialisation with this fragment as its view, so it already exists
     * before any lifecycle callback runs.
     */
    private TransferOrderDetailAppointer appointer = new TransferOrderDetailAppointer(this);

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TransferOrderDetailFragment.
     */
    public static TransferOrderDetailFragment newInstance() {
        return new TransferOrderDetailFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy, so events are also
        // delivered while the view is not on screen.
        EventBus.getDefault().register(this);
        // Reads the activity's intent rather than fragment arguments, because newInstance sets no
        // arguments.
        Intent intent = getActivity().getIntent();
        Serializable objectExtra = intent.getSerializableExtra("KEY_BEAN");
        if (objectExtra != null) {
            // If KEY_BEAN holds any other Serializable type, this cast throws ClassCastException.
            mbean = (TransferListVo) objectExtra;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_order_transfer_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_orderNo = Views.find(view, R.id.tv_orderNo);
        tv_state = Views.find(view, R.id.tv_state);
        rv_goods = Views.find(view, R.id.rv_goods);
        rv_goods2 = Views.find(view, R.id.rv_goods2);
        tv_price1 = Views.find(view, R.id.tv_price1);
        tv_price2 = Views.find(view, R.id.tv_price2);
        tv_price3 = Views.find(view, R.id.tv_price3);
        tv_order_code = Views.find(view, R.id.tv_order_code);
        tv_create_time = Views.find(view, R.id.tv_create_time);
        tv_pay_time = Views.find(view, R.id.tv_pay_time);
        ll_pay_time = Views.find(view, R.id.ll_pay_time);
        // Hidden from the start; loadData shows it again only for an order that is neither status
        // 1 nor status 4 and has a non-null pay_time.
        ll_pay_time.setVisibility(View.GONE);
        rl_status = Views.find(view, R.id.rl_status);
        // Hidden from the start; loadData shows it again only when status is 1.
        rl_status.setVisibility(View.GONE);
        Views.find(view, R.id.tv_order_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mbean as it is at click time; the dialog's OK button later uses its id.
                showOrderCancleDialog(mbean);
            }
        });
        Views.find(view, R.id.tv_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the pay request from the order's id and pay_price and opens the pay-type
                // screen. A success there comes back to this fragment as EventPayTypeSuccess.
                AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayTransferOrderBean(mbean.id, mbean.pay_price));
            }
        });


    }

    @Override
    public void loadData() {
        if (mbean == null) {
            return;
        }
        tv_orderNo.setText("订单号：" + mbean.order_code);
        tv_order_code.setText(mbean.order_code);
        // Reset before branching so that only the status 1 branch leaves the state label selected.
        tv_state.setSelected(false);
        // Status 1 shows the pending label and the action bar, and status 4 shows the cancelled
        // label. Every other value is treated as finished and may also show the pay time.
        if (mbean.status == 1) {
            rl_status.setVisibility(View.VISIBLE);
            tv_state.setSelected(true);
            tv_state.setText("待支付");
        } else if (mbean.status == 4) {
            tv_state.setText("已取消");
        } else {
            tv_state.setText("已完成");
            if (mbean.pay_time != null) {
                ll_pay_time.setVisibility(View.VISIBLE);
                // pay_time is a boxed number that can be null, hence the check above. Its
                // longValue is passed to Date, which reads it as milliseconds since the epoch;
                // create_time below is read the same way.
                tv_pay_time.setText(DateUtil.getDateYear3(new Date(mbean.pay_time.longValue())));
            }
        }
        tv_create_time.setText(DateUtil.getDateYear3(new Date(mbean.create_time)));
        // Each price string goes through DateUtil.isFloat and then F.getPriceFormat before the
        // currency sign is prefixed. tv_price1 shows stock_in_price, tv_price2 shows
        // stock_out_price and tv_price3 shows pay_price.
        tv_price1.setText("￥" + F.getPriceFormat(DateUtil.isFloat(mbean.stock_in_price)));
        tv_price2.setText("￥" + F.getPriceFormat(DateUtil.isFloat(mbean.stock_out_price)));
        tv_price3.setText("￥" + F.getPriceFormat(DateUtil.isFloat(mbean.pay_price)));

        // inGoods fill rv_goods and outGoods fill rv_goods2, and each call installs a fresh
        // adapter on its RecyclerView.
        loadGoodList(rv_goods, mbean.inGoods);
        loadGoodList(rv_goods2, mbean.outGoods);
    }

    /**
     * Shows a two-button confirmation dialog and sets its title inside onShow, once the dialog's
     * views are available to Views.find.
     */
    public void showOrderCancleDialog(TransferListVo orderBen) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定取消换货吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View clickView, int which) {
                // Only ok_btn triggers the cancel request; clicks on any other view do nothing in
                // this listener.
                switch (clickView.getId()) {
                    case R.id.ok_btn:
                        appointer.return_send_transfer_goods(orderBen.id, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... os) {
                                // Runs only after the appointer reports an HTTP success: it first
                                // dispatches the list-reload event, then finishes the activity.
                                DispatchEventBusUtils.sendTransferOrderListReload();
                                getBaseActivity().finish();
                            }
                        });
                        break;
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * Parses a JSON array of PicMainVo and returns the first element's url. For a two-element
     * array that is the first element's url; an empty array, or a null string (for which Gson
     * returns null), yields an empty string. Malformed JSON is not caught, so Gson's exception
     * propagates to the caller.
     */
    public String getPicUrl(String picJsonTransfer) {
        List<PicMainVo> picList = Gsons.get().fromJson(picJsonTransfer, new TypeToken<List<PicMainVo>>() {
        }.getType());
        if (picList == null || picList.size() == 0)
            return "";
        return picList.get(0).url;
    }

    /**
     * Creates a new adapter on every call and binds list to recyclerView. The item decoration,
     * layout manager and fixed-size flag are added only on the first call for a given view.
     */
    public void loadGoodList(RecyclerView recyclerView, List<GoodTransferVO> list) {
        BaseAdapter adapter = new BaseAdapter<GoodTransferVO>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(TransferOrderDetailFragment.this.getContext()).inflate(R.layout.item_order_part, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        if (o instanceof GoodTransferVO) {
                            GoodTransferVO bean = (GoodTransferVO) o;
                            // Each row shows the first picture, the name, the quantity as "X"
                            // followed by num, proxy_price as the price and goodPrice struck
                            // through. The send-state view is set INVISIBLE, so it still takes up
                            // its layout space.
                            holder.setNetImage(R.id.img_pic, getPicUrl(bean.pic));
                            holder.setText(R.id.cart_item_name, bean.goodName);
                            holder.setText(R.id.tv_num, "X" + bean.num);
                            holder.getView(R.id.tv_send_state).setVisibility(View.INVISIBLE);
                            holder.getView(R.id.cart_item_price).setVisibility(View.VISIBLE);
                            holder.getView(R.id.cart_price).setVisibility(View.VISIBLE);
                            holder.setText(R.id.cart_item_price, "￥" + bean.proxy_price);
                            holder.setText(R.id.cart_price, "￥" + bean.goodPrice);
                            ((TextView) holder.getView(R.id.cart_price)).getPaint().setFlags(((TextView) holder.getView(R.id.cart_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Looks up the clicked item by adapter position and opens its goods
                        // detail, with goodId converted through DateUtil.isInteger.
                        GoodTransferVO orderGoodsBean = getData(position);
                        AppPageDispatch.beginGoodDetailActivity(TransferOrderDetailFragment.this.getContext(), DateUtil.isInteger(orderGoodsBean.goodId));
                    }
                });
                // Registers ll_part_all as the child view whose clicks are routed to onItemClick.
                viewHolder.setItemChildViewClickListener(R.id.ll_part_all);
                return viewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets the 16dp margin on all four sides. Later items drop the top
                // margin, so between two rows there is only the 16dp bottom margin of the row
                // above rather than 32dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));

                } else {
                    outRect.set(getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp),
                            getResources().getDimensionPixelSize(R.dimen.margin_top_16dp));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        //防止重复添加
        try {
            // getItemDecorationAt(0) throws IndexOutOfBoundsException when the view has no
            // decoration yet, so the catch branch does the first-time setup. On later calls index
            // 0 exists and is non-null, so nothing is added a second time.
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(adapter.getItemDecoration());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
            }
        } catch (Exception e) {
            recyclerView.addItemDecoration(adapter.getItemDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
        }
        adapter.setData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTransferOrderDetailFragment message) {
        if (message.getType().equals("reload")) {
        } else {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess message) {
        // Finishes this screen once the payment flow reports success; any other type is ignored.
        if (message.getType().equals("success")) {
            getBaseActivity().finish();
        }
    }
}

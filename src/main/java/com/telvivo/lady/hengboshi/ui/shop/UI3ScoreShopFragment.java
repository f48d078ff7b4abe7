/*
 * Shows the score-shop shopping cart as a paged list of cart items, with a bottom bar that shows
 * the cash and score totals of the checked rows. Requests for listing, quantity changes, deletion
 * and settlement go through the appointer, and the public resp and show methods apply their
 * results to the adapter and the bar. Which rows are selected is held only in each CartVO's
 * isCheck flag. Each time that changes, updateAllPrice or checkAllStatus recomputes the totals
 * from the adapter's data. An edit toggle swaps the settle button for a delete button, and
 * EventBus messages either reload the list or switch to the logged-out view.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventScoreShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分商城购物车
 */
public class UI3ScoreShopFragment extends LadyBaseFragment {
    /**
     * Built with a reference to this fragment; every list, update, delete and settle request of
     * this screen is sent through it.
     */
    private UI3ScoreShopAppointer appointer = new UI3ScoreShopAppointer(this);
    private TextView tv_back;
    private RelativeLayout cart_bottomlayout;
    /**
     * Edit-mode toggle. When checked, it hides the settle button and totals and shows the delete
     * button. It is reset to unchecked on resume and on every pull-to-refresh.
     */
    private CheckBox ckb_edit;
    /**
     * Only ever set to the zero text in this class; live totals are written to cart_vip_price
     * instead.
     */
    private TextView cart_total_price;
    /**
     * Hidden when the total text reaches 15 characters or when a quantity above 100 is picked in
     * the number dialog.
     */
    private TextView tv_youhui;
    private TextView cart_vip_price;
    private LinearLayout ll_total_price;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private TextView tv_submit;
    private TextView tv_submit_delete;
    private CheckBox cart_selectall;

    public static UI3ScoreShopFragment newInstance() {
        return new UI3ScoreShopFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page last requested by refresh or load-more; respListData replaces the list when it is 1 and
     * appends otherwise.
     */
    private int mPage;
    /**
     * A response whose item count differs from this value ends paging.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;
    /**
     * Taken from the host activity's intent, 3 when the extra is absent, and sent with every list
     * and settle request.
     */
    private int mBuyType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both handlers below receive events from
        // creation to destruction.
        EventBus.getDefault().register(this);
        mBuyType = getActivity().getIntent().getIntExtra("key_buy_type", 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaving edit mode here also restores the settle button and totals through the ckb_edit
        // listener.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_score_shop, container, false);
        // The inflated layout is handed to the base class as its container argument, and the base
        // class's result becomes the fragment view.
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_back = Views.find(view, R.id.tv_back);
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        ckb_edit = Views.find(view, R.id.ckb_edit);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        tv_youhui = Views.find(view, R.id.tv_youhui);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // A refresh replaces the whole list, so the old selection's totals, the settle label and
        // edit mode are reset along with the request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize, mBuyType);
                cart_total_price.setText("￥00.00 + 0积分");
                cart_vip_price.setText("￥00.00 + 0积分");
                tv_submit.setText("结算");
                ckb_edit.setChecked(false);
            }
        });
        // Load-more only asks for the next page and leaves the totals as they are.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize, mBuyType);
            }
        });


        // Must run before the adapter is attached and decorated on the next lines, since
        // mBaseAdapter is null until then.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the button for 2 seconds so a burst of taps sends at most one settle
                // request; submitOrder still runs on this first tap.
                tv_submit.setEnabled(false);
                tv_submit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_submit.setEnabled(true);
                    }
                }, 2000);
                submitOrder();
            }
        });
        tv_submit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        // Starts in the non-empty state; respListData switches to the empty panel if the first
        // page has no items.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Any change of the select-all box checks or unchecks every row through checkAllStatus.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(View.GONE);
                    tv_submit_delete.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                } else {
                    ckb_edit.setText("编辑");
                    tv_submit.setVisibility(View.VISIBLE);
                    tv_submit_delete.setVisibility(View.GONE);
                    ll_total_price.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });


    }

    /**
     * Builds the adapter whose holders bind CartVO rows and route clicks on the registered child
     * views into onItemClick.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.ui3_item_cart_list, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o1) {
                        CartVO data = (CartVO) o1;
                        holder.setNetImage(R.id.cart_item_image, data.list_pic);
                        holder.setText(R.id.cart_item_name, data.good_name);
                        // With good_price "12.5" and score_price "30" the text is "￥12.5元 + 30积分".
                        // With only the cash price it is "￥12.5元", with only the score it is
                        // "30积分", and with neither it is empty.
                        holder.setText(R.id.cart_item_price, (DateUtil.isDouble(data.good_price) != 0 && DateUtil.isDouble(data.score_price) != 0) ? ("￥" + data.good_price + "元 + " + data.score_price + "积分") : (DateUtil.isDouble(data.good_price) != 0) ? ("￥" + data.good_price + "元") : (DateUtil.isDouble(data.score_price) != 0) ? (data.score_price + "积分") : (""));
                        holder.getView(R.id.cart_price).setVisibility(View.GONE);
                        holder.setText(R.id.cart_item_number, "" + data.num);
                        TextView tv_check = holder.getView(R.id.cart_item_check);
                        // The check mark mirrors isCheck, so changing the flag and refreshing the
                        // adapter redraws it.
                        tv_check.setSelected(data.isCheck);
                        // Rows with top_full_status 1 get this badge, and onItemClick and
                        // checkAllStatus refuse to check them.
                        holder.getView(R.id.img_top_full).setVisibility(data.top_full_status==1?View.VISIBLE:View.GONE);
                        // Stored so later responses can refresh or remove this row by position;
                        // deleteCart passes it to del_cart.
                        data.position = holder.getAdapterPosition();
                        View cart_no_num = holder.getView(R.id.cart_no_num);
                        if (data.num > data.good_num) {
                            int num = data.num;
                            int com_num = data.com_num;
                        }
                        cart_no_num.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // isClickNum drops every further child click on any row for 1.2 seconds
                        // after one is taken, so a burst of taps gives one action.
                        if (isClickNum) {
                            return;
                        }
                        isClickNum = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickNum = false;
                            }
                        }, 1200);

                        CartVO data = (CartVO) getData(position);
                        // Overwrites the bound position with the clicked one, which up_cart and
                        // del_cart callbacks later use through the item.
                        data.position = position;
                        TextView tv_check = holder.getView(R.id.cart_item_check);
                        TextView cart_num = holder.getView(R.id.cart_item_number);
                        if (view.getId() == R.id.cart_item_image || view.getId() == R.id.cart_item_check  || view.getId() == R.id.cart_item_layout) {  // 选中某商品
                            // The new state is read from the check view, which bind keeps equal to
                            // data.isCheck.
                            boolean isChecked = !tv_check.isSelected();
                            // Checking a row with top_full_status 1 is refused with a toast, but
                            // unchecking such a row is always allowed.
                            if (isChecked && data.top_full_status==1) {
                                showToast("商品库存不足");
                                return;
                            }
                            data.isCheck = isChecked;
                            // Totals are recomputed from every row's isCheck, and the adapter is
                            // refreshed so the check marks redraw.
                            updateAllPrice();
                            return;
                        }else if(view.getId() == R.id.cart_item_delete){
                            showDeleteDialog(position,data);
                        }
                        else if (view.getId() == R.id.cart_item_less) { //点击减号
                            // From num 1 the new count would be 0, so a toast is shown and no
                            // request is sent. Otherwise up_cart gets num minus 1, and any
                            // exception it throws is swallowed.
                            int goodcount = data.num - 1;
                            if (goodcount <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            try {
                                appointer.up_cart(data, goodcount, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (view.getId() == R.id.cart_item_number) {
                            showNumDialogAct(data);
                        } else if (view.getId() == R.id.cart_item_plus) {
                            // The count is raised by one, for example 3 to 4, and sent without any
                            // upper limit applied here.
                            int goodcount = data.num + 1;
                            if (goodcount > data.good_num) {
                                int com_num = data.com_num;
                            }
                            try {
                                appointer.up_cart(data, goodcount, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (view.getId() == R.id.cart_item_name) {
                            // Opens the product detail page with type 3 and an empty last
                            // argument.
                            AppPageDispatch3.beginGoodDetailActivity(getContext(),data.good_id,3,"");// 积分商城
                        }

                    }
                });
                // Only these child views reach onItemClick; a new clickable view in the row layout
                // must be added here as well.
                holder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_delete,R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets an 8dp gap below it and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Loading only shows the list's refresh state; it does not call the appointer here.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    // 设置Cart为空
    public void setCartEmpty(boolean empty) {
        // Empty state hides the bottom bar and edit toggle, clears the adapter and shows the empty
        // panel without its button.
        if (empty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }
    /**
     * Same layout as setCartEmpty, except the empty panel's button is shown and its click brings
     * up the login prompt. Passing false gives the same visible state as setCartEmpty(false).
     */
    public void setCartUnlogin(boolean isUnLogin) {
        if (isUnLogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.VISIBLE);
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUnLoginSnackbar();
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    //全选按钮改变事件
    public void checkAllStatus(boolean ischecked) {
        // price_number sums cash and price_total sums score, each as unit price times quantity.
        float price_number = 0;
        float price_total = 0;
        List<CartVO> values = mBaseAdapter.getData();
        for (CartVO data : values) {
            // Returns at the first flagged item when checking all. Items earlier in the list keep
            // their new isCheck value, so the rows and totals are refreshed from that state first.
            if(ischecked&&data.top_full_status==1){
                showToast("商品库存不足");
                updateAllPrice();
                return;
            }
            data.isCheck = ischecked;
            // Rows with (cash 12.5, qty 2) and (score 30, qty 1) give price_number 25.0 and
            // price_total 30.0.
            price_number += DateUtil.isDouble(data.good_price) * data.num;
            price_total += DateUtil.isDouble(data.score_price) * data.num;
        }
        mBaseAdapter.notifyDataSetChanged();

        if (ischecked) {
            // The score is appended as a float, so 30 prints as "30.0". When the whole string
            // reaches 15 characters, tv_youhui is hidden to make room.
            if ((F.getPriceFormat(price_number) + " + " + price_total).length() >= 15) {
                tv_youhui.setVisibility(View.GONE);
            } else {
                tv_youhui.setVisibility(View.VISIBLE);
            }
            cart_vip_price.setText("￥" + F.getPriceFormat(price_number) + " + " + price_total + "积分");
        } else {
            tv_youhui.setVisibility(View.VISIBLE);
            cart_total_price.setText("￥00.00" + " + 0积分");
            cart_vip_price.setText("￥00.00" + " + 0积分");
            tv_submit.setText("结算");
        }

    }

    //刷新购物车数据,同时计算总价格
    public void updateAllPrice() {

        List<CartVO> values = mBaseAdapter.getData();
        // An empty list resets the bar, leaves edit mode and shows the empty panel. The loop below
        // then finds no checked rows and writes the zero text again.
        if (values.size() == 0) {
            cart_total_price.setText("￥00.00" + " + 0积分");
            cart_vip_price.setText("￥00.00" + " + 0积分");
            tv_submit.setText("结算");
            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }
        float price_number = 0;
        float price_total = 0;
        int check_number = 0;
        // Only checked rows count: a checked row with cash 10, score 5 and qty 3 adds 30.0 cash
        // and 15.0 score, and unchecked rows add nothing.
        for (CartVO data : values) {
            if(data.isCheck){
                check_number++;
                price_number += DateUtil.isDouble(data.good_price) * data.num;
                price_total += DateUtil.isDouble(data.score_price) * data.num;
            }

        }
        mBaseAdapter.notifyDataSetChanged();
        // When at least one row is checked its sums are shown; otherwise the bar shows zero and
        // the plain settle label.
        if(check_number!=0) {
            cart_vip_price.setText("￥" + F.getPriceFormat(price_number) + " + " + price_total + "积分");
        }else{
            cart_total_price.setText("￥00.00" + " + 0积分");
            cart_vip_price.setText("￥00.00" + " + 0积分");
            tv_submit.setText("结算");
        }


    }

    //删除购物车商品
    private void deleteCart() {
        // Gathers the checked rows; with none checked, a toast is shown and no request is made.
        List<CartVO> values = mBaseAdapter.getData();
        List<CartVO> mCartInfoBeans = new ArrayList<>();
        for (CartVO data : values) {
            if (data.isCheck) {
                mCartInfoBeans.add(data);
            }
        }
        if (mCartInfoBeans.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }

        // A single row is deleted with its stored position, so respDelcart can remove just that
        // row locally.
        if (mCartInfoBeans.size() == 1) {
            CartVO data = mCartInfoBeans.get(0);
            appointer.del_cart(data.position, data.id + "");
            return;
        }

        // Several rows are sent as comma-joined ids, for example 7 and 9 give "7,9", with position
        // -1 so respDelcart reloads the whole list.
        StringBuilder str = new StringBuilder();
        for (CartVO data : mCartInfoBeans) {
            str.append(data.id + ",");
        }
        // Removes the trailing comma; the list has at least two entries here.
        str.deleteCharAt(str.length() - 1);

        appointer.del_cart(-1, str.toString());

    }


    /**
     * Asks for confirmation, and deletes all checked rows only when the ok button is pressed.
     */
    public void showDeleteDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int position) {
                if (v.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Confirms and then deletes just the captured item, passing its row position so respDelcart
     * removes only that row.
     */
    public void showDeleteDialog(int posi, CartVO bean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int position) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_cart(posi, bean.id + "");
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    // 提交订单
    double scoreAllPrice = 0.0;

    /**
     * scoreAllPrice is reset and summed over the checked rows, then kept for respSettleCartOrder
     * to pass to the payment page. With score 30 and qty 2 it becomes 60.0, and a balance of 50
     * stops the order with a toast.
     */
    private void submitOrder() {
        scoreAllPrice = 0.0;

        List<CartVO> values = mBaseAdapter.getData();
        List<CartVO> mCartInfoBeans = new ArrayList<>();

        for (CartVO data : values) {
            if (data.isCheck) {
                mCartInfoBeans.add(data);
            }
        }

        // With nothing checked, a toast is shown and no request is sent.
        if (mCartInfoBeans.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }

        StringBuilder str = new StringBuilder();

        for (CartVO data : mCartInfoBeans) {
            str.append(data.id + ",");
        }

        // Drops the trailing comma; there is at least one id here because the empty case returned
        // above.
        str.deleteCharAt(str.length() - 1);
        String ids = str.toString();

        OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
        orderSubmitBean.cartIds = ids;

        List<OrderSubmitBean.ListBean> list = new ArrayList<>(); // 积分商品下订单

        for (CartVO data : mCartInfoBeans) {
            OrderSubmitBean.ListBean item = new OrderSubmitBean.ListBean();
            item.good_pic = data.list_pic;
            item.good_price = data.good_price;
            item.good_name = data.good_name;
            item.good_num = data.good_num;
            item.num = data.num;
            item.good_id = data.good_id;
            item.skuId = data.sku_id;
            item.skuName = "";

            scoreAllPrice = scoreAllPrice + DateUtil.isDouble(data.score_price) * data.num;

            list.add(item);
        }

        orderSubmitBean.list = list;

        // The user's available score is parsed as a float from the account info. Only a cost
        // strictly above it is refused, so an equal amount goes through.
        final float integral = DateUtil.isFloat((AccountUtil.getInstance().getUserInfoHeng().sendScore));
        if (scoreAllPrice > integral) {
            showToast("您的积分只剩下" + integral);
            return;
        }
        // The settle request carries only the comma-joined cart ids, the buy type and two empty
        // strings.
        appointer.settle_cart_order(orderSubmitBean.cartIds,mBuyType, "","");
    }

    public void showNumDialog(CartVO bean) {

    }


    public void showNumDialogAct(CartVO bean) {
        // Opens the quantity dialog with the current count. The chosen number is sent through
        // up_cart with no lower or upper bound applied here, and the keyboard is hidden 300 ms
        // later.
        AppPageDispatch3.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new UI3DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel model) {
                if (num > 100) {
                    tv_youhui.setVisibility(View.GONE);
                } else {
                    tv_youhui.setVisibility(View.VISIBLE);
                }
                if (num > bean.good_num) {
                    int num2 = bean.com_num;
                }
                appointer.up_cart(bean, num, 0, null);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }

    /**
     * Handles one page of cart data. A null response shows the empty cart and stops paging. Page 1
     * replaces the list, and later pages are appended.
     */
    public void respListData(CartListVO bean) {
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (bean != null && bean.list != null) {

            setCartEmpty(false);
            if (mPage == 1) {
                // An empty first page switches to the empty panel right after the non-empty state
                // set above.
                if (bean.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(bean.list);
            } else {
                mBaseAdapter.addItems(bean.list);
            }

            // Paging continues only when exactly mPageSize items arrived: 10 of 10 offers another
            // page, while 7 stops.
            if (bean.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // After 300 ms, if select-all is still checked, every row, including newly loaded
            // ones, is checked again and the totals are redrawn.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cart_selectall.isChecked()) {
                        checkAllStatus(true);
                    }
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventScoreShopFragment message) {
        // Only the "reload" type refreshes the list; any other type is ignored.
        if (message.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        // The condition holds only for the "logout" type, which switches to the logged-out view.
        if (!message.getType().equals("login") && message.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }


    /**
     * Click guard shared by all rows in onItemClick; it is cleared 1.2 seconds after being set.
     */
    private boolean isClickNum = false;

    /**
     * Redraws only the row at the position saved on the item, then recomputes totals from all
     * rows.
     */
    public void respUpcart(CartVO data, boolean isUp) {
        mBaseAdapter.notifyItemChanged(data.position,data);//只刷新item
        updateAllPrice();
    }

    public void respDelcart(int posi) {
        // Position -1 marks a multi-row delete and reloads the whole list. Otherwise the one row
        // is removed and the totals are recomputed, which shows the empty panel if no rows are
        // left.
        if(posi==-1){
            mRefreshRecyclerView.showSwipeRefresh();
        }else {
            mBaseAdapter.removeData(posi);
            updateAllPrice();
        }
    }

    public void showUpdateDialog(String str) {
        // Shows a confirm popup with the given text; confirming opens the mine class page.
        new XPopup.Builder(getContext())
                .asConfirm("", str,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppPageDispatch3.beginMineClassActivity(getBaseActivity());
                            }
                        })
                .show();
    }

    /**
     * A null response is ignored. Otherwise the cart is reloaded, a user-info refresh is requested
     * and the payment page is opened. The price is formatted to two decimals, so 12.5 gives
     * "12.50", and scoreAllPrice is passed as text, so 60 gives "60.0".
     */
    public void respSettleCartOrder(OrderSettleVO bean) {
        if (bean == null) {
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();

        AppPageDispatch3.beginPayTypeActivity(getBaseActivity(), UI3PayTypeBean.getPayScoreShopOrderBean(bean.map.orderId,String.format("%.2f",bean.map.price),scoreAllPrice+""));
    }

    public void showStoreNotFull(List<OrderSettleVO.ListBean> list) {
        // Reported items are keyed by id so that each cart row whose id equals one of the keys is
        // listed below.
        Map<Object, OrderSettleVO.ListBean> sku_ids = new HashMap<>();
        for (OrderSettleVO.ListBean bean : list) {
            sku_ids.put(bean.id,bean);
        }
        List<CartVO> values = mBaseAdapter.getData();
        StringBuilder str = new StringBuilder();
        for (CartVO data : values) {
            if(sku_ids.containsKey(data.id)){
                // Each line shows the item name and the larger of good_num and com_num; for
                // example, good_num 3 and com_num 5 show 5.
                str.append("“"+data.good_name+"” 当前库存："+(data.good_num<=data.com_num?data.com_num:data.good_num)+"\n");
            }
        }
        // Trims the newline left after the last line.
        str.deleteCharAt(str.length() - 1);
        String message = str.toString();
        //显示弹窗
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", message, null).show();
    }
}

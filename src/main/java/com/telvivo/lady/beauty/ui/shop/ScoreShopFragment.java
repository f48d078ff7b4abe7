/*
 * Shows a points-shop cart as a paged list, lets the user select rows, change quantities or delete
 * rows, and settles the selected rows against the user's points balance. Requests go out through
 * ScoreShopAppointer from the refresh and load-more actions, row clicks and dialogs, and replies
 * come back through the resp methods, which refill the adapter and call updateAllPrice or
 * checkAllStatus to rewrite the bottom totals. Each CartVO carries its own isCheck and position,
 * and these are shared by binding, totals, deletion and settlement. EventBus events can reload the
 * list or switch it to the logged-out layout.
 */
package com.telvivo.lady.beauty.ui.shop;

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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventScoreShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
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
 * Keeps all cart state in the adapter's CartVO list plus a few flags, so every total and id list
 * is rebuilt from that list rather than cached.
 */
public class ScoreShopFragment  extends LadyBaseFragment {

    private TextView tv_back;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Created with this fragment when the field is initialized, so it already exists when initView
     * wires the refresh actions that call it.
     */
    private ScoreShopAppointer appointer = new ScoreShopAppointer(this);

    private CheckBox ckb_edit;

    private RelativeLayout cart_bottomlayout;

    private CheckBox cart_selectall;
    private TextView cart_total_price;
    private TextView cart_vip_price;

    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_btn;
    private TextView tv_cart_empty_info;

    private TextView tv_submit;
    private LinearLayout ll_total_price;
    private TextView tv_submit_delete;

    /**
     * Page number passed in by the refresh and load-more actions; respListData treats page 1 as a
     * full replacement and any other page as an append.
     */
    private int mPage;
    /**
     * A reply with any count other than 10 items ends paging in respListData.
     */
    private int mPageSize = 10;
    // 是否为删除模式
    private boolean isDeleteMode;
    private boolean isNeedBack;
    /**
     * Row-click debounce: set on the first click and cleared 1200 ms later on the main looper, so
     * further clicks in that window are dropped.
     */
    private boolean isClickNum;

    /**
     * Points total of the rows being settled. submitOrder rebuilds it and respSettleCartOrder
     * reads it again for the pay page, so nothing may reset it between those two calls.
     */
    double scoreAllPrice = 0;

    public static ScoreShopFragment newInstance() {
        return new ScoreShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two subscriber methods receive
        // events only during the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume leaves edit mode; the ckb_edit listener then brings back the settle button
        // and the total. This relies on ckb_edit having been found in initView.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_score_shop, container, false);
        // The inflated layout goes to the base class in place of the container argument.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View v) {

        tv_back = Views.find(v, R.id.tv_back);

        cart_bottomlayout = Views.find(v, R.id.cart_bottomlayout);
        ckb_edit = Views.find(v, R.id.ckb_edit);
        cart_total_price = Views.find(v, R.id.cart_total_price);
        cart_vip_price = Views.find(v, R.id.cart_vip_price);
        ll_total_price = Views.find(v, R.id.ll_total_price);
        ll_cart_empty = Views.find(v, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(v, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(v, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(v, R.id.tv_submit);
        tv_submit_delete = Views.find(v, R.id.tv_submit_delete);

        mRefreshRecyclerView = v.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Pull-to-refresh fetches the given page and resets the totals, the submit label and edit
        // mode, because the old selection sums no longer describe the reloaded list.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize);
                cart_total_price.setText("￥00.00 + 0积分");
                cart_vip_price.setText("￥00.00 + 0积分");
                tv_submit.setText("结算");
                ckb_edit.setChecked(false);
            }
        });
        // Load-more only fetches the next page; respListData appends it instead of replacing the
        // list.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // Adds the per-row spacing that getItemOffsets in initAdapter defines.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Touch listener used by SwipeItemLayout rows.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 2000 ms before submitOrder runs, so a quick second
                // tap cannot send a second settle request.
                tv_submit.setEnabled(false);
                ((TextView) v).postDelayed(new Runnable() {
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

        // Starts in the non-empty layout; respListData switches to the empty layout if needed.
        setCartEmpty(false);
        cart_selectall = Views.find(v, R.id.cart_selectall);
        // Fires for user taps and for programmatic setChecked calls alike, and both run
        // checkAllStatus.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        // Checked means edit mode: the delete button replaces settle, and the total becomes
        // INVISIBLE rather than GONE, so it keeps its space and the bottom bar does not shift.
        ckb_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ckb_edit.setText("完成");
                    tv_submit.setVisibility(View.GONE);
                    tv_submit_delete.setVisibility(View.VISIBLE);
                    ll_total_price.setVisibility(View.INVISIBLE);
                }else{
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
     * Builds the adapter whose holders bind CartVO rows and send child-view clicks to onItemClick.
     * It must run before setAdapter in initView, and setCartEmpty also depends on mBaseAdapter
     * existing.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(ScoreShopFragment.this.getContext()).inflate(R.layout.item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every adapter item is treated as a CartVO, as set by respListData.
                        CartVO bean = (CartVO) data;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);

                        // Chooses the price text by which parts parse as nonzero. For example,
                        // good_price "12" and score_price "50" give "12元 + 50积分", score_price "50"
                        // alone gives "50积分", and both zero give empty text.
                        if (DateUtil.isDouble(bean.good_price) != 0 && DateUtil.isDouble(bean.score_price) != 0){
                            holder.setText(R.id.cart_item_price, bean.good_price + "元 + " + bean.score_price + "积分");
                        }else if (DateUtil.isDouble(bean.good_price) != 0){
                            holder.setText(R.id.cart_item_price, bean.good_price + "元");
                        }else if (DateUtil.isDouble(bean.score_price) != 0){
                            holder.setText(R.id.cart_item_price, bean.score_price + "积分");
                        }else{
                            holder.setText(R.id.cart_item_price, "");
                        }

                        holder.getView(R.id.cart_price).setVisibility(View.GONE);

                        holder.setText(R.id.cart_item_number, bean.num + "");
                        TextView cart_item_check = (TextView) holder.getView(R.id.cart_item_check);
                        // Selection is shown through the selected state taken from bean.isCheck,
                        // so it survives rebinding and recycling.
                        cart_item_check.setSelected(bean.isCheck);

                        // top_full_status 1 shows this badge, and the same flag blocks selecting
                        // the row in onItemClick and in checkAllStatus.
                        holder.getView(R.id.img_top_full).setVisibility(bean.top_full_status == 1 ? View.VISIBLE : View.GONE);

                        // Stores the adapter position on the bean so that respUpcart can redraw
                        // the right row and deleteCart can pass it to del_cart.
                        bean.position = holder.getAdapterPosition();

                        View cart_no_num = holder.getView(R.id.cart_no_num);
                        if (bean.num > bean.good_num || (bean.num > bean.com_num)) {
                            cart_no_num.setVisibility(View.GONE);
                        }else{
                            cart_no_num.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        if(isClickNum){
                            return;
                        }
                        isClickNum = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickNum = false;
                            }
                        }, 1200);
                        // Looks up the bean by click position and refreshes its stored position
                        // before any request uses it.
                        CartVO goodBean = (CartVO) getData(position);
                        goodBean.position = position;
                        TextView cart_item_check = (TextView) holder.getView(R.id.cart_item_check);
                        TextView cart_item_number = (TextView) holder.getView(R.id.cart_item_number);
                        // Image, check mark or row body toggles selection. Selecting a row with
                        // top_full_status 1 is refused with a toast, but deselecting it is
                        // allowed; after a change the totals are recomputed.
                        if (v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_check || v.getId() == R.id.cart_item_layout) {
                            boolean isSelected = !cart_item_check.isSelected();
                            if (isSelected && goodBean.top_full_status == 1) {
                                showToast("商品库存不足");
                                return;
                            }
                            goodBean.isCheck = isSelected;
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_delete) {
                            showDeleteDialog(position, goodBean);
                        } else if (v.getId() == R.id.cart_item_less) {
                            // Quantity never drops below 1 here: at num 1 the new value is 0,
                            // which is refused with a toast, so removing a row needs the delete
                            // control.
                            int num_less = goodBean.num - 1;
                            if (num_less <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }

                            try {
                                // Sends the new count to the server; the row redraw and totals
                                // follow in respUpcart.
                                appointer.up_cart(goodBean, num_less, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumDialogAct(goodBean);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            // Sends the raised count through up_cart in the same way as the
                            // decrement.
                            int num_plus = goodBean.num + 1;
                            if (num_plus > goodBean.good_num && (num_plus > goodBean.com_num)) {
                            }
                            try {
                                appointer.up_cart(goodBean, num_plus, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (v.getId() == R.id.cart_item_name) {
                            // Tapping the name opens the goods detail page for good_id.
                            AppPageDispatch.beginGoodDetailActivity(ScoreShopFragment.this.getContext(), goodBean.good_id);
                        }
                    }
                });
                // Only these child views deliver clicks to onItemClick; an id missing here never
                // reaches the dispatch above.
                holder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name, R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every row an 8dp bottom gap and no other offset.
                outRect.set(0, 0, 0, ScoreShopFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));

            }
        };
    }

    @Override
    public void loadData() {
        // 加载数据
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 设置购物车为空
     */
    public void setCartEmpty(boolean isEmpty) {
        // The empty state hides the bottom bar and the edit toggle, clears the adapter and hides
        // the button that only the logged-out state uses. Leaving the empty state shows the bottom
        // bar but does not change ckb_edit's visibility.
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 购物车设置没有登录
     * @param isUnlogin
     */
    public void setCartUnlogin(boolean isUnlogin) {
        // The logged-out state reuses the empty layout but shows the button, which calls
        // showUnLoginSnackbar. The else branch also makes ckb_edit visible again.
        if (isUnlogin) {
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

    /**
     * 全选
     *
     * @param isCheck
     */
    public void checkAllStatus(boolean isCheck) {
        // Sets isCheck on every row and sums good_price times num and score_price times num over
        // the whole list. For example, rows (10, 20 points, num 2) and (5, 0, num 1) give 25 in
        // money and 40.0 in points, since the points sum is a float.
        List<CartVO> mBvos = mBaseAdapter.getData();
        float all = 0.0f;
        float num = 0;
        for (CartVO mBvo : mBvos) {
            // When selecting, a row with top_full_status 1 stops the loop after a toast. Rows
            // before it keep isCheck true, but the adapter is not notified and the totals are not
            // written.
            if (isCheck && mBvo.top_full_status == 1){
                showToast("商品库存不足");
                return;
            }
            mBvo.isCheck = isCheck;
            all += DateUtil.isDouble(mBvo.good_price) * mBvo.num;
            num += DateUtil.isDouble(mBvo.score_price) * mBvo.num;
        }
        mBaseAdapter.notifyDataSetChanged();

        // Selecting writes the sum only to cart_vip_price; deselecting resets both labels and the
        // submit text.
        if (isCheck) {
            cart_vip_price.setText("￥" + F.getPriceFormat(all) + " + " + num + "积分");
        } else {
            cart_total_price.setText("￥00.00 + 0积分");
            cart_vip_price.setText("￥00.00 + 0积分");
            tv_submit.setText("结算");
        }
    }

    public void updateAllPrice() {
        // Sums only the checked rows. This runs after single-row toggles, quantity replies and
        // single-row deletes.
        List<CartVO> mBvos = mBaseAdapter.getData();
        // 当购物车内数据全部删除后
        if (mBvos.size() == 0) {
            cart_total_price.setText("￥00.00 + 0积分");
            cart_vip_price.setText("￥00.00 + 0积分");
            tv_submit.setText("结算");
            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }
        float price = 0.0f;
        float scorePrice = 0;
        // Counts selected rows, not units: two selected rows with quantity 3 each give num 2.
        int num = 0;
        for (CartVO mBvo : mBvos) {
            if (mBvo.isCheck) {
                num++;
                price += DateUtil.isDouble(mBvo.good_price) * mBvo.num;
                scorePrice += DateUtil.isDouble(mBvo.score_price) * mBvo.num;
            }
        }
        mBaseAdapter.notifyDataSetChanged();

        if (num != 0) {
            cart_vip_price.setText("￥" + F.getPriceFormat(price) + " + " + scorePrice + "积分");
        } else {
            cart_total_price.setText("￥00.00 + 0积分");
            cart_vip_price.setText("￥00.00 + 0积分");
            tv_submit.setText("结算");
        }
    }

    /**
     * 删除购物车
     */
    private void deleteCart() {
        // Collects the checked rows. With none, only a toast is shown. With exactly one, its
        // stored position goes to del_cart, so respDelcart removes just that row. With more, the
        // ids are comma-joined and position -1 makes respDelcart reload the whole list.
        List<CartVO> mBvos = mBaseAdapter.getData();
        List<CartVO> mBvosSelect = new ArrayList<>();
        for (CartVO mBvo : mBvos) {
            if (mBvo.isCheck) {
                mBvosSelect.add(mBvo);
            }
        }
        if (mBvosSelect.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        } else if (mBvosSelect.size() == 1) {
            CartVO cartVO = mBvosSelect.get(0);
            appointer.del_cart(cartVO.position, cartVO.id + "");
            return;
        }

        StringBuilder sb = new StringBuilder();// 追加数字拼接字符串
        for (CartVO mBvo : mBvosSelect) {
            sb.append(mBvo.id + ",");
        }
        // For ids 7 and 9 the builder holds "7,9," and this trims it to "7,9". At least two ids
        // reach this point, so the builder is never empty.
        sb.deleteCharAt(sb.length() - 1);// 去掉末尾多余的逗号

        appointer.del_cart(-1, sb.toString());
    }

    /**
     * 显示删除弹出框
     */
    public void showDeleteDialog() {
        // Confirm dialog for edit mode; OK deletes every selected row through deleteCart.
        MessageTwoAlertDialog messageDialog = new MessageTwoAlertDialog();
        messageDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        messageDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }
        });
        messageDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Confirm dialog for one row's delete control. It deletes only this bean, whatever else is
     * selected, and passes its position so respDelcart removes that row.
     */
    public void showDeleteDialog(final int posi, final CartVO bean) {
        MessageTwoAlertDialog messageDialog = new MessageTwoAlertDialog();
        messageDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        messageDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.del_cart(posi, bean.id + "");
                }
            }
        });
        messageDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 下单吧提交
     */
    private void submitOrder() {
        // Reset before summing, because the field still holds the previous submission's total.
        scoreAllPrice = 0;
        List<CartVO> beans = mBaseAdapter.getData();
        List<CartVO> mBvosSelect = new ArrayList<>();
        for (CartVO mBvo : beans) {
            if (mBvo.isCheck) {
                mBvosSelect.add(mBvo);
            }
        }
        // With nothing selected, only a toast is shown and no request is sent.
        if (mBvosSelect.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }
        StringBuilder sb = new StringBuilder();// 追加数字拼接字符串
        for (CartVO mBvo : mBvosSelect) {
            sb.append(mBvo.id + ",");
        }
        // Trims the trailing comma, as in deleteCart; the selection is non-empty here.
        sb.deleteCharAt(sb.length() - 1);// 去掉末尾多余的逗号
        String cartIds = sb.toString();

        OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
        orderSubmitBean.cartIds = cartIds;

        List<OrderSubmitBean.ListBean> oderGoods = new ArrayList<>();

        // Copies each selected row into a ListBean with a blank sku name and adds its score_price
        // times num to scoreAllPrice. For example, 2 units at 30 points plus 1 unit at 15 give 75.
        for (CartVO goodBean : mBvosSelect) {
            OrderSubmitBean.ListBean bean = new OrderSubmitBean.ListBean();
            bean.good_pic = goodBean.list_pic;
            bean.good_price = goodBean.good_price;
            bean.good_name = goodBean.good_name;
            bean.good_num = goodBean.good_num;
            bean.num = goodBean.num;
            bean.good_id = goodBean.good_id;
            bean.skuId = goodBean.sku_id;
            bean.skuName = "";
            scoreAllPrice += DateUtil.isDouble(goodBean.score_price) * goodBean.num;
            oderGoods.add(bean);
        }
        // The list is built, but only cartIds and the points total are passed to settle_cart_order
        // below.
        orderSubmitBean.list = oderGoods;

        // Reads the balance from the cached user info's sendScore parsed as a float. If the total
        // exceeds it, settlement stops here; for example, 75 needed against 60 shows a toast with
        // 60.0.
        float integral = DateUtil.isFloat(AccountUtil.getInstance().getUserInfo().sendScore);
        if (scoreAllPrice > integral){
            showToast("您的积分只剩下" + integral);
            return;
        }

        appointer.settle_cart_order(orderSubmitBean.cartIds, scoreAllPrice);
    }

    /**
     * Opens the quantity dialog activity seeded with the current num. The chosen number goes to
     * up_cart, and the soft keyboard is hidden 300 ms later once the dialog has closed.
     */
    public void showNumDialogAct(final CartVO bean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel model) {
                if (num > bean.good_num && (num > bean.com_num)) {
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
     * 购物车列表数据返回
     */
    public void respListData(CartListVO data) {
        // Ends the paging indicator before any branch, so a null reply also stops it.
        mRefreshRecyclerView.endPage();
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }

        // Page 1 replaces the rows, and an empty page 1 switches to the empty layout right after
        // setCartEmpty(false). Later pages are appended.
        if (data != null && data.list != null) {
            setCartEmpty(false);
            if (mPage == 1) {
                if (data.list.size() == 0) {
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }

            // A page with any count other than the page size ends paging: with size 10, a reply of
            // 7 shows no-more. Exactly 10 offers another page even if the server has none left.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

            // After 300 ms, if select-all is still checked, it is applied again so that newly
            // loaded rows are also selected and counted in the total.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cart_selectall.isChecked()){
                        checkAllStatus(true);
                    }
                }
            }, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventScoreShopFragment event) {
        // A "reload" event starts the same refresh as pulling down.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        // Only "logout" changes anything here, switching to the logged-out layout; "login" is
        // ignored.
        if (event.getType().equals("login")) {
        } else if (event.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }

    /**
     * 购物车更新数据返回
     *
     * @param dataBean
     */
    public void respUpcart(CartVO dataBean, boolean isContinue) {
        // Redraws the row at the position recorded during binding, passing the returned bean as
        // payload, then recomputes the totals.
        mBaseAdapter.notifyItemChanged(dataBean.position, dataBean);
        updateAllPrice();
    }

    /**
     * 购物车删除数据返回
     */
    public void respDelcart(int position) {
        // -1 comes from a multi-row delete, and the whole list is reloaded because several
        // positions change. Otherwise one row is removed and the totals are recomputed, which also
        // shows the empty layout when the last row goes.
        if (position == -1) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            mBaseAdapter.removeData(position);
            updateAllPrice();
        }
    }

    /**
     * 显示更新的弹出框
     *
     * @param shpmName
     */
    public void showUpdateDialog(String shpmName) {
        // Confirm popup with an empty title and the given text; confirming opens the page that
        // beginMineClassActivity starts.
        new XPopup.Builder(getContext())
                .asConfirm("", shpmName, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppPageDispatch.beginMineClassActivity(getBaseActivity());
                    }
                }).show();
    }

    /**
     * 下单结算返回
     *
     * @param data
     */
    public void respSettleCartOrder(OrderSettleVO data) {
        // A null reply does nothing. Otherwise the cart is reloaded, fresh user info is requested
        // because the points balance changed, and the pay page opens with the order id, the price
        // to two decimals (12.5 becomes "12.50") and scoreAllPrice as text (for example "75.0").
        if (data == null) {
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();//积分商城刷新用户信息
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayScoreShopOrderBean(data.map.orderId, String.format("%.2f", data.map.price), scoreAllPrice +""));
    }

    /**
     * 展示库存不足
     */
    public void showStoreNotFull(List<OrderSettleVO.ListBean> beans) {
        // Indexes the reply's items by id and lists each adapter row whose id matches, one per
        // line. Each line shows the larger of good_num and com_num as the current stock, and the
        // final newline is trimmed before the popup opens.
        Map<Integer, OrderSettleVO.ListBean> mBuyBeanMap = new HashMap<>();
        for (OrderSettleVO.ListBean goodBean : beans) {
            mBuyBeanMap.put(goodBean.id, goodBean);
        }

        List<CartVO> beanList = mBaseAdapter.getData();

        StringBuilder sb = new StringBuilder();// 追加数字拼接字符串
        for (CartVO goodBean : beanList) {
            if (mBuyBeanMap.containsKey(goodBean.id)) {
                sb.append("“" + goodBean.good_name + "” 当前库存：" + (goodBean.good_num >goodBean.com_num? goodBean.good_num : goodBean.com_num) + "\n");
            }
        }
        sb.deleteCharAt(sb.length() - 1);// 去掉末尾多余的换行
        String goodNameStr = sb.toString();

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", goodNameStr, null).show();
    }

    public void showNumDialog(CartVO bean) {
    }
}

/*
 * Shows the signed-in user's shopping cart as a paged, swipeable list where rows can be selected,
 * re-counted, deleted and settled into an order. Requests go through the NaviShopAppointer built
 * with this fragment, and the public resp and show methods take server results back into the list,
 * the totals and the popups. Selection lives only in each CartVO's isCheck inside the adapter
 * data, and checkAllStatus and updateAllPrice rebuild both price labels from it after every
 * change. Event-bus events, subscribed between onCreate and onDestroy, trigger reloads and the
 * logged-out state.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.GoodStockVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.GoodStockLimitPopup;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.ui.dialog.RoleUpdateTipPopup;
import com.telvivo.lady.beauty.ui.dialog.UpgradeHintPopup;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车Fragment
 */
public class NaviShopFragment extends LadyBaseFragment {
    /**
     * Read once in onCreate from the host activity's "key_flag" extra; initView uses it to decide
     * whether the back button is shown.
     */
    private boolean isNeedBack;
    private TextView tv_back;
    private LinearLayout ll_cart_hint_layout;
    private CheckBox ckb_edit;
    private RelativeLayout cart_bottomlayout;
    private TextView cart_total_price;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_hint;
    private TextView tv_cart_empty_btn;
    private TextView tv_submit, tv_submit_delete;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Its data list, cast to CartVO, is the only record of rows, selection and quantities; every
     * total and every submitted or deleted id is read from it.
     */
    private BaseAdapter mBaseAdapter;
    private CheckBox cart_selectall;
    private TextView cart_vip_price;

    public static NaviShopFragment newInstance() {
        return new NaviShopFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so the subscriber methods
        // below can touch views for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        isNeedBack = getActivity().getIntent().getBooleanExtra("key_flag", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dereferences ll_cart_hint_layout, so it relies on initView having already found that view.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // After a 500 ms delay the hint bar is set to GONE; the two branches test the user's
            // roleType.
            ll_cart_hint_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AccountUtil.getInstance().getUserInfo().roleType == 1 || AccountUtil.getInstance().getUserInfo().roleType == 4.2f) {
                        ll_cart_hint_layout.setVisibility(View.GONE);
                    } else {
                        ll_cart_hint_layout.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unchecking the edit toggle fires its listener, so each resume leaves edit mode and shows
        // the submit button and totals again.
        ckb_edit.setChecked(false);
        LogUtil.LogD("===================================" + AccountUtil.getInstance().getUserInfo().roleType);
    }

    /**
     * Sends the list, quantity-update, delete and settle requests for this fragment.
     */
    private NaviShopAppointer appointer = new NaviShopAppointer(this);
    /**
     * Set from the page number the refresh view hands to its actions; respListData treats page 1
     * as a full replace and any other page as an append.
     */
    private int mPage;
    /**
     * A reply shorter than this ends paging: 7 rows calls showNoMore, while exactly 10 calls
     * showNextMore.
     */
    private int mPageSize = 10;
    /**
     * Fragment-wide debounce for row clicks, cleared 1200 ms after it is set.
     */
    private boolean isClickNum;
    private boolean isDeleteMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contextView = inflater.inflate(R.layout.fragment_navi_shop, container, false);
        // The inflated layout is handed to the base class in the container argument's place, and
        // its return value becomes the fragment's view.
        return super.onCreateView(inflater, contextView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_back = Views.find(rootView, R.id.tv_back);
        tv_back.setVisibility(isNeedBack ? View.VISIBLE : View.GONE);
        ll_cart_hint_layout = Views.find(rootView, R.id.ll_cart_hint_layout);
        tv_cart_hint = Views.find(rootView, R.id.tv_cart_hint);
        cart_bottomlayout = Views.find(rootView, R.id.cart_bottomlayout);
        ckb_edit = Views.find(rootView, R.id.ckb_edit);
        cart_total_price = Views.find(rootView, R.id.cart_total_price);
        cart_vip_price = Views.find(rootView, R.id.cart_vip_price);
        ll_total_price = Views.find(rootView, R.id.ll_total_price);
        ll_cart_empty = Views.find(rootView, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(rootView, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(rootView, R.id.tv_cart_empty_btn);
        tv_submit = Views.find(rootView, R.id.tv_submit);
        tv_submit_delete = Views.find(rootView, R.id.tv_submit_delete);

        // Paging and pull-to-refresh belong to the wrapper; adapter, decoration and layout manager
        // go on its inner RecyclerView.
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        ll_cart_hint_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popYesVerifyAlert();
            }
        });

        // A pull-to-refresh reloads the given page and zeroes both totals and leaves edit mode,
        // because the reloaded rows replace the ones the old totals came from.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize);

                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("结算");
                ckb_edit.setChecked(false);
            }
        });
        // Load-more only fetches; totals stay as they are because appended rows start outside the
        // sums until selected.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize);
            }
        });
        // Must run before setAdapter, since mBaseAdapter is only assigned inside initAdapter.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter's getItemOffsets override, giving each row an 8dp
        // bottom gap.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets the SwipeItemLayout rows react to swipe gestures so their delete button can be
        // reached.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 2000 ms whatever submitOrder decides, so a double tap
                // cannot start two settlements.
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
        // Shows the bottom bar and edit toggle before any data arrives; respListData switches to
        // the empty view if the reply has no rows.
        setCartEmpty(false);
        cart_selectall = Views.find(rootView, R.id.cart_selectall);
        // The listener also fires on programmatic setChecked, so checkAllStatus can re-enter
        // itself through it.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });

        // Edit mode swaps settle for delete; INVISIBLE keeps the price block's space so the bar
        // does not reflow.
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
        // Only visible when isNeedBack was set, and closes the whole host activity.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Asks for confirmation before opening the membership-class page; the left button does nothing
     * in this listener.
     */
    public void popYesVerifyAlert() {
        new XPopup.Builder(requireContext())
                .hasShadowBg(true)
                .asCustom(new UpgradeHintPopup(requireContext(), "确定要去升级吗？", "取消", "确定",
                        new UpgradeHintPopup.onBtnClickListener() {
                            @Override
                            public void onRight() {
                                AppPageDispatch.beginMineClassActivity(mBaseActivity);
                            }

                            @Override
                            public void onLeft() {
                            }
                        }))
                .show();
    }

    private LinearLayout ll_total_price;

    /**
     * Builds the anonymous adapter whose holders bind CartVO rows and route every registered child
     * click into one onItemClick.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(NaviShopFragment.this.getContext()).inflate(R.layout.item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        CartVO bean = (CartVO) data;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        // The seckill badge is shown when ActKillGoodUtil reports an active buy
                        // for this good id.
                        holder.getView(R.id.img_killact_logo).setVisibility(
                                ActKillGoodUtil.hasKillActGoodBuy(bean.good_id) ? View.VISIBLE : View.GONE); // 秒杀
                        // proxy_price is shown as the payable price and good_price, struck
                        // through, as the list price.
                        holder.setText(R.id.cart_item_price, "￥" + bean.proxy_price);
                        holder.setText(R.id.cart_price, "￥" + bean.good_price);
                        TextView cart_price = (TextView) holder.getView(R.id.cart_price);
                        // Strike-through is added to the paint's existing flag set.
                        cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.cart_item_number, bean.num + "");
                        TextView cartItemCheck = (TextView) holder.getView(R.id.cart_item_check);
                        // The row's selection is drawn through the check view's selected state,
                        // which onItemClick later reads back.
                        cartItemCheck.setSelected(bean.isCheck);

                        holder.getView(R.id.img_top_full).setVisibility(bean.top_full_status == 1 ? View.VISIBLE : View.GONE);  //库存不足
                        // The adapter position is cached on the bean at bind time; deleteCart and
                        // respUpcart use this index, so it only matches while no row has moved
                        // since the last bind.
                        bean.position = holder.getAdapterPosition();

                        View cartNoNum = holder.getView(R.id.cart_no_num);
                        if (bean.num > bean.good_num || bean.num > bean.com_num) {
                            cartNoNum.setVisibility(View.GONE);
                        } else {
                            cartNoNum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Any click on any row within 1200 ms of the last one is dropped, because
                        // the flag is shared by all rows.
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
                        final CartVO cartVo = (CartVO) getData(position);
                        cartVo.position = position;
                        final TextView check = (TextView) holder.getView(R.id.cart_item_check);
                        final TextView cartIemNum = (TextView) holder.getView(R.id.cart_item_number);
                        // Image, check mark and row body all toggle selection.
                        if (view.getId() == R.id.cart_item_image ||
                                view.getId() == R.id.cart_item_check ||
                                view.getId() == R.id.cart_item_layout) {
                            // The new state is the inverse of the view's selected state; bind
                            // keeps that equal to isCheck.
                            boolean isSelect = !check.isSelected();
                            // Selecting a row flagged short of stock is refused, but such a row
                            // can still be deselected.
                            if (isSelect && cartVo.top_full_status == 1) {
                                showToast("商品库存不足");
                                return;
                            }
                            cartVo.isCheck = isSelect;
                            // updateAllPrice re-sums the selected rows and redraws every check
                            // mark.
                            updateAllPrice();
                        } else if (view.getId() == R.id.cart_item_delete) {
                            showDeleteDialog(position, cartVo);
                        } else if (view.getId() == R.id.cart_item_less) {
                            // One is the floor: a row at num 1 gives 0 here and only shows the
                            // toast.
                            int num = cartVo.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            try {
                                // The row's number is not changed locally; respUpcart redraws it
                                // once the server accepts the new count.
                                appointer.up_cart(cartVo, num, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (view.getId() == R.id.cart_item_number) {
                            // A tap on the number opens an input screen instead of stepping by
                            // one.
                            showNumDialogAct(cartVo);
                        } else if (view.getId() == R.id.cart_item_plus) {
                            // Sends num + 1 to the server, which answers through respUpcart.
                            int num = cartVo.num + 1;
                            if (num > cartVo.good_num || num > cartVo.com_num) {
                            }
                            try {
                                appointer.up_cart(cartVo, num, 0, null);
                            } catch (Exception e) {
                            }
                        } else if (view.getId() == R.id.cart_item_name) {
                            // The name opens the product page for the good id, not the cart id.
                            AppPageDispatch.beginGoodDetailActivity(NaviShopFragment.this.getContext(), cartVo.good_id);
                        }
                    }
                });
                // Only the view ids listed here reach onItemClick; a new clickable child must be
                // added to this list.
                baseViewHolder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name
                        , R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number, R.id.cart_item_plus);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row, the last included, gets an 8dp bottom margin.
                outRect.set(0, 0, 0, NaviShopFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Starts the wrapper's refresh, the same call used for reload events, batch deletes and
        // after settlement.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * An empty cart hides the bottom bar and the edit toggle and clears the adapter. The non-empty
     * branch shows them again.
     */
    public void setCartEmpty(boolean empty) {
        if (empty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);

            mBaseAdapter.setData(null);
            // The empty-cart button stays hidden here; only the logged-out state shows it.
            tv_cart_empty_btn.setVisibility(View.GONE);

        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout switch as setCartEmpty, except the empty view's button is shown and wired to the
     * login prompt.
     */
    public void setCartUnlogin(boolean isNeed) {
        if (isNeed) {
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
     * Sums every row, not just selected ones, since all of them become selected; rows (list 10.00,
     * proxy 8.00, num 2) and (5.00, 4.50, num 1) give 25.00 and 20.50.
     */
    public void checkAllStatus(boolean checked) {
        float total_price = 0;
        float vip_price = 0;
        List<CartVO> data = mBaseAdapter.getData();
        // Select-all is refused with a toast when a row is flagged short of stock, matching the
        // per-row rule in onItemClick. No row is changed then, and select-all is unchecked again.
        if (checked) {
            for (CartVO bean : data) {
                if (bean.top_full_status == 1) {
                    showToast("商品库存不足");
                    // This fires the select-all listener, which runs checkAllStatus(false): every
                    // row's isCheck becomes false and both totals are zeroed before this call
                    // returns.
                    cart_selectall.setChecked(false);
                    return;
                }
            }
        }
        for (CartVO bean : data) {
            bean.isCheck = checked;
            // DateUtil.isDouble gives the numeric value of the price text, multiplied by the row
            // quantity.
            total_price += DateUtil.isDouble(bean.good_price) * bean.num;
            vip_price += DateUtil.isDouble(bean.proxy_price) * bean.num;
        }
        // Redraws all rows so each check mark follows the new isCheck.
        mBaseAdapter.notifyDataSetChanged();
        if (checked) {
            cart_total_price.setText("￥" + F.getPriceFormat(total_price));
            cart_vip_price.setText("￥" + F.getPriceFormat(vip_price));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            // Only the unchecked path resets the settle label; the checked path leaves its text
            // alone.
            tv_submit.setText("结算");
        }
    }

    /**
     * Unlike checkAllStatus, only rows with isCheck set are counted, and selectNum decides between
     * formatted totals and the zero labels.
     */
    public void updateAllPrice() {

        List<CartVO> data = mBaseAdapter.getData();
        // An empty list also switches to the empty view; the loop below then adds nothing and the
        // zero branch runs.
        if (data.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }
        float total_price = 0;
        float vip_price = 0;
        int selectNum = 0;
        for (CartVO bean : data) {
            if (bean.isCheck) {
                selectNum++;
                total_price += DateUtil.isDouble(bean.good_price) * bean.num;
                vip_price += DateUtil.isDouble(bean.proxy_price) * bean.num;
            }
        }
        mBaseAdapter.notifyDataSetChanged();
        if (selectNum != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(total_price));
            cart_vip_price.setText("￥" + F.getPriceFormat(vip_price));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * One selected row is deleted by its cached position so respDelcart can remove it locally;
     * several rows go as comma-joined ids with position -1, which makes respDelcart reload the
     * whole list.
     */
    private void deleteCart() {
        List<CartVO> data = mBaseAdapter.getData();
        final List<CartVO> deletedDatas = new ArrayList<>();
        for (CartVO bean : data) {
            if (bean.isCheck) {
                deletedDatas.add(bean);
            }
        }
        if (deletedDatas.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }
        if (deletedDatas.size() == 1) {
            CartVO bean = deletedDatas.get(0);
            appointer.del_cart(bean.position, bean.id + "");
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            for (CartVO bean : deletedDatas) {
                // Ids 12 and 15 build "12,15," and the trailing comma is removed below.
                sb.append(bean.id + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            String carIds = sb.toString();
            appointer.del_cart(-1, carIds);
        }
    }

    /**
     * Batch delete behind a confirmation; the title is set in onShow because the dialog's views
     * exist only once it is shown.
     */
    public void showDeleteDialog() {
        MessageTwoAlertDialog oneAlertDialog = new MessageTwoAlertDialog();
        oneAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = (TextView) Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        oneAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only ok_btn acts; any other button just closes through the dialog's own
                // handling.
                switch (view.getId()) {
                    case R.id.ok_btn:
                        deleteCart();
                        break;
                }
            }
        });
        oneAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Single-row delete from the swipe button, using the click position rather than the cached
     * one.
     */
    public void showDeleteDialog(final int posi, final CartVO bean) {
        MessageTwoAlertDialog oneAlertDialog = new MessageTwoAlertDialog();
        oneAlertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = (TextView) Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        oneAlertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                switch (view.getId()) {
                    case R.id.ok_btn:
                        appointer.del_cart(posi, bean.id + "");
                        break;
                }
            }
        });
        oneAlertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * A field rather than a local so the settle callbacks and onRoleUpdateTipPopup can read the
     * amount; submitOrder resets it to 0 on every run.
     */
    double vipAllPrice = 0;

    /**
     * Runs gates in order: nothing selected, purchase limits, minimum amount, shop permission,
     * seckill rules, then the points prompt, whose confirm calls settle_cart_order.
     */
    private void submitOrder() {
        vipAllPrice = 0;
        List<CartVO> data = mBaseAdapter.getData();
        final List<CartVO> submitDatas = new ArrayList<>();
        for (CartVO bean : data) {
            if (bean.isCheck) {
                submitDatas.add(bean);
            }
        }
        if (submitDatas.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (CartVO bean : submitDatas) {
            sb.append(bean.id + ",");
        }
        sb.deleteCharAt(sb.length() - 1);
        String carIds = sb.toString();

        final OrderSubmitBean orderSubmit = new OrderSubmitBean();
        orderSubmit.cartIds = carIds;
        // Handed to the seckill check only; the server order is built from cartIds.
        List<GoodVo> goodVos = new ArrayList<>();
        List<GoodStockVO> goodStockVOS = new ArrayList<>();
        List<OrderSubmitBean.ListBean> orderSubmitBeans = new ArrayList<>();
        for (CartVO bean : submitDatas) {
            GoodVo vo = new GoodVo();
            vo.id = bean.good_id;
            vo.give_pic = bean.list_pic;
            vo.good_price = bean.good_price;
            vo.proxy_price = bean.proxy_price;
            vo.good_name = bean.good_name;
            vo.good_num = bean.good_num;
            vo.num = bean.num;
            goodVos.add(vo);


            OrderSubmitBean.ListBean listBean = new OrderSubmitBean.ListBean();
            listBean.good_pic = bean.list_pic;
            listBean.good_price = bean.good_price;
            listBean.proxy_price = bean.proxy_price;
            listBean.good_name = bean.good_name;
            listBean.good_num = bean.good_num;
            listBean.num = bean.num;
            listBean.good_id = bean.good_id;
            listBean.skuId = bean.sku_id;
            listBean.skuName = "";

            vipAllPrice += DateUtil.isDouble(bean.proxy_price) * bean.num;
            orderSubmitBeans.add(listBean);
            // With a limit of 3, buying 2 lists the good and stops the order, while buying 3 lets
            // it pass; a limit of -1 is never listed.
            if (bean.limit_num != -1 && bean.num < bean.limit_num) {//设置了限购量且，购买了限购量以内
                GoodStockVO stockVO = new GoodStockVO();
                stockVO.good_name = bean.good_name;
                stockVO.proxy_price = DateUtil.isDouble(bean.proxy_price);
                stockVO.list_pic = bean.list_pic;
                stockVO.limit_buy_num = bean.limit_num;
                goodStockVOS.add(stockVO);
            }
        }
        orderSubmit.list = orderSubmitBeans;
        // Any listed good shows the limit popup and ends submission before the other checks.
        if (goodStockVOS.size() > 0) {
            showLimitBuyPopup(goodStockVOS);
            return;
        }
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();

        // The floor compares the summed proxy prices with lowMoney, and only for roleType above
        // -1; e.g. lowMoney 100 and a total of 80 stops here.
        if (vipAllPrice < userInfo.lowMoney && userInfo.roleType > -1) {
            showToast("购买的商品不能低于" + userInfo.lowMoney + "元");
            return;
        }

        // A user who fails isCanShop or whose shopStatus is not 202 is sent to the
        // membership-class page instead.
        if (!userInfo.isCanShop(getBaseActivity())
                || userInfo.shopStatus != 202) {
            AppPageDispatch.beginMineClassActivity(getBaseActivity());
            return;
        }

        ActKillGoodUtil actKillGoodUtil = new ActKillGoodUtil();
        // When fitKillActGoods returns true it takes over the flow, with a listener that leads to
        // the same points prompt and settlement; false falls through to the normal path.
        if (ActKillGoodUtil.hasKillActGoodBuy()) {
            if (actKillGoodUtil.fitKillActGoods(getBaseActivity(), goodVos, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScoreAlert(vipAllPrice, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appointer.settle_cart_order(orderSubmit.cartIds, vipAllPrice);
                        }
                    });
                }
            })) {
                return;
            }
        }

        // The normal path: confirming the points prompt settles the selected cart ids for
        // vipAllPrice.
        setScoreAlert(vipAllPrice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.settle_cart_order(orderSubmit.cartIds, vipAllPrice);
            }
        });
    }

    /**
     * Shows the points this order earns, price times F.scoreFee with two decimals, e.g. 200 times
     * 0.05 shows 10.00, and runs listener when confirmed.
     */
    private void setScoreAlert(double price, View.OnClickListener listener) {
        float fl = (float) (price * F.scoreFee);
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", fl);
        configure.isOnlyConfirm = true;
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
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
                        // 处理确认,下单
                        if (listener != null) listener.onClick(null);
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        // 处理取消, 关闭提示
                        return false;
                    }
                }))
                .show();
    }

    /**
     * Forwards to onRoleUpdateTipPopup with the same arguments.
     */
    public void showAlert(float roleType, String content, final String cartIds, final double price) {
        onRoleUpdateTipPopup(roleType, content, cartIds, price);
    }

    public void showNumDialog(CartVO bean) {
    }

    /**
     * Opens the number screen with the row's current count; the chosen number goes to up_cart and
     * the keyboard is hidden 300 ms later.
     */
    public void showNumDialogAct(final CartVO bean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {

            @Override
            public void setGoodNum(int num, BaseModel data) {
                if (num > bean.good_num || num > bean.com_num) {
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
     * Updates the upgrade hint from the reply's map first, then applies the list page and paging
     * state.
     */
    public void respListData(CartListVO data) {
        try {
            if (data != null && data.map != null) {
                CartListVO.MapObject map = data.map;

                // roleType picks which price and discount pair fills the hint text.
                if (AccountUtil.getInstance().getUserInfo().roleType == 4.2f) {
                    tv_cart_hint.setText("仅需" + map.highExecPrice + "元即可升级经销商，享受" + map.highExecLim + "折购物特权");
                } else {
                    tv_cart_hint.setText("仅需" + map.execPrice + "元即可升级董事，享受" + map.execLim + "折购物特权");
                }
            }
        } catch (Exception e) {
            // A failure while building the hint is printed and does not stop the list handling
            // below.
            e.printStackTrace();
        }
        // endPage runs before every outcome, so the refresh or load-more state is always closed.
        mRefreshRecyclerView.endPage();
        // A null reply counts as an empty cart with nothing more to load.
        if (data == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        // With a non-null reply but a null list nothing else changes, and the current rows stay.
        if (data != null && data.list != null) {
            setCartEmpty(false);

            if (mPage == 1) {
                if (data.list.size() == 0) {
                    // setCartEmpty(true) clears the adapter, then setData installs the empty list
                    // from the reply.
                    setCartEmpty(true);
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
            // After 300 ms select-all is re-applied if still checked, so newly loaded rows join
            // the selection and the totals.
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

    /**
     * The message quotes the vipAllPrice field from the last submitOrder, while confirming settles
     * with the cartIds and price arguments.
     */
    public void onRoleUpdateTipPopup(float roleType, String content, final String cartIds, final double price) {
        String newContent = "您的下单金额为" + vipAllPrice + "元达到" + "\n" + F.getRoleName(roleType) + " 升级条件" + "\n" + "是否需要升级？";
        new XPopup.Builder(getBaseActivity())
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                })
                .asCustom(new RoleUpdateTipPopup(getBaseActivity(), newContent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.settle_cart_order(cartIds, price);
                    }
                })).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviShopFragment event) {
        // Only a "reload" event refreshes; any other type is ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage event) {
        // Logout shows the logged-out empty view; login changes nothing here.
        switch (event.getType()) {
            case "login":
                break;
            case "logout":
                setCartUnlogin(true);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the changed row with a payload at its cached position, then re-sums the totals.
     */
    public void respUpcart(CartVO bean, boolean next) {
        mBaseAdapter.notifyItemChanged(bean.position, bean);
        updateAllPrice();
    }

    public void respDelcart(int position) {
        // -1 marks a batch delete, so the whole list is reloaded instead of removing rows one by
        // one.
        if (position == -1) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            mBaseAdapter.removeData(position);
            // Re-summing after removal also switches to the empty view when the last row is gone.
            updateAllPrice();
        }
    }

    /**
     * Confirm opens the membership-class page.
     */
    public void showUpdateDialog(String content) {
        new XPopup.Builder(getContext())
                .asConfirm("确认升级", content, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppPageDispatch.beginMineClassActivity(getBaseActivity());
                    }
                })
                .show();
    }

    /**
     * A null reply is ignored; otherwise the cart is reloaded, a user-info refresh is sent over
     * the event bus, and the pay screen opens with the order id and price to two decimals, e.g.
     * 128.5 becomes "128.50".
     */
    public void respSettleCartOrder(OrderSettleVO data) {
        if (data == null) {
            return;
        }
        mRefreshRecyclerView.showSwipeRefresh();
        //刷新用户信息
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        PayTypeBean bean = PayTypeBean.getPayShopOrderBean(data.map.orderId, String.format("%.2f", data.map.price));
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), bean);
    }

    public void showStoreNotFull(List<OrderSettleVO.ListBean> list) {
        // Keyed by id, so the cart rows are matched by cart id; a repeated id keeps the last
        // entry.
        Map<Integer, OrderSettleVO.ListBean> map = new HashMap<>();
        for (OrderSettleVO.ListBean bean : list) {
            map.put(bean.id, bean);
        }
        List<CartVO> data = mBaseAdapter.getData();
        StringBuilder sb = new StringBuilder();

        for (CartVO bean : data) {
            if (!map.containsKey(bean.id)) continue;
            // Reports the larger of good_num and com_num, so good_num 3 and com_num 5 shows 5.
            sb.append("“" + bean.good_name + "”" + " 当前库存：" + (bean.good_num > bean.com_num ? bean.good_num : bean.com_num) + "\n");
        }
        // Only the last newline is removed; with no matching rows the popup text is empty.
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        String content = sb.toString();

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", content, null)
                .show();
    }

    //限购商品下单时弹窗使用
    public void respLimitList(List<OrderSettleVO.LimitBean> list) {
        // Matches server limits to cart rows by good_id; when two rows share a good, the later row
        // wins in the map.
        List<CartVO> data = mBaseAdapter.getData();
        if (data == null) return;
        Map<Integer, CartVO> map = new HashMap<>();
        for (CartVO bean : data) {
            map.put(bean.good_id, bean);
        }
        List<GoodStockVO> goodStockVOS = new ArrayList<>();
        for (OrderSettleVO.LimitBean bean : list) {
            CartVO cartVO = map.get(bean.goodId);
            // Limits for goods no longer in the cart are skipped.
            if (cartVO == null) continue;
            GoodStockVO stockVO = new GoodStockVO();
            stockVO.good_name = cartVO.good_name;
            stockVO.proxy_price = DateUtil.isDouble(cartVO.proxy_price);
            stockVO.list_pic = cartVO.list_pic;
            if (cartVO != null) stockVO.limit_buy_num = bean.limitNum;
            goodStockVOS.add(stockVO);
        }
        // The popup is shown only when at least one limit matched a cart row.
        if (goodStockVOS.size() > 0) showLimitBuyPopup(goodStockVOS);
    }

    /**
     * Lists the given goods with their purchase limits in a popup; submitOrder and respLimitList
     * both use it.
     */
    public void showLimitBuyPopup(List<GoodStockVO> mStockVOS) {
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), mStockVOS))
                .show();
    }
}

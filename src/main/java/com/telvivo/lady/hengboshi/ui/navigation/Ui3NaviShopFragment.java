/*
 * Shows the shopping cart as a paged list with swipe-to-delete rows. The footer shows the retail
 * and special-price totals of the selected items, and the selection is turned into delete or
 * checkout requests. Intent extras read in onCreate fix buyType, the back button and mAction for
 * the fragment's life; buyType then picks the price lines, the role banner and the checkout path.
 * User actions go out through the appointer (list page, quantity, delete, settle), and the public
 * resp and show methods put the results back into the adapter, the totals and popups. Each CartVO
 * in the adapter holds its own isCheck flag and row position, and totals are recomputed by looping
 * over those flags.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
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
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CartVO;
import com.telvivo.lady.beauty.model.bean.GoodStockVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.GoodStockLimitPopup;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.ui.dialog.RoleUpdateTipPopup;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.Constant;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;
import com.telvivo.lady.hengboshi.ui.dialog.UI3CardListRolePop;
import com.telvivo.lady.hengboshi.ui.shop.UI3DialogGoodsNumActivity;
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

public class Ui3NaviShopFragment extends LadyBaseFragment {

    /**
     * Built with this fragment so that list, quantity, delete and settle requests have a target;
     * every network-facing call in this class goes through it.
     */
    private Ui3NaviShopAppointer appointer = new Ui3NaviShopAppointer(this);

    /**
     * Set once from the "key_flag" extra (default false) and only used to show or hide the back
     * button.
     */
    private boolean isNeedBack;
    public static Ui3NaviShopFragment newInstance() {
        return new Ui3NaviShopFragment();
    }

    private CheckBox ckb_edit;
    private CheckBox cart_selectall;
    private RelativeLayout cart_bottomlayout;
    private TextView cart_total_price;
    private TextView cart_vip_price;

    private LinearLayout ll_total_price;
    // 购物车为空界面
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    private TextView tv_submit;
    private TextView tv_back;
    private TextView tv_submit_delete;
    TextView tvRole;
    /**
     * From the "key_buy_type" extra, default 1. Value 1 is the retail flow, which opens the settle
     * page directly. Value 2 shows special prices and the role banner, applies the minimum-amount
     * rule and settles on the server first.
     */
    private int buyType;

    /**
     * The "KEY_ACTION" extra; it may be null. submitOrder compares it to "立即升级" to choose which
     * user group the minimum-amount rule applies to.
     */
    private String mAction;
    private boolean isDeleteMode;
    // 防止快速点击
    private boolean isClickNum;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * The page number last requested; respListData reads it to decide between replacing and
     * appending rows, so it must be set before each cart_list call.
     */
    private int mPage;
    /**
     * Page size sent with each request; a reply with any other row count is taken as the last
     * page.
     */
    private int mPageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The hosting activity's intent is read here, before the views exist, because initView
        // needs buyType and isNeedBack to choose visibilities.
        isNeedBack = getActivity().getIntent().getBooleanExtra("key_flag", false);
        buyType = getActivity().getIntent().getIntExtra("key_buy_type", 1);
        mAction = getActivity().getIntent().getStringExtra("KEY_ACTION");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves edit mode on every resume; if the toggle was checked, its change listener
        // restores the settle button and totals.
        ckb_edit.setChecked(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_navi_shop, container, false);
        // The inflated layout is passed to the base class as its container argument, and the base
        // class returns the view that is used.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_back = Views.find(view, R.id.tv_back);
        tv_back.setVisibility(isNeedBack ? View.VISIBLE : View.GONE);

        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        ckb_edit = Views.find(view, R.id.ckb_edit);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);

        // buyType 1 shows the line_lingshou row and 2 shows the line_4zhe row; any other value
        // leaves both as the layout sets them.
        if (buyType == 1) {
            Views.find(view, R.id.line_4zhe).setVisibility(View.GONE);
            Views.find(view, R.id.line_lingshou).setVisibility(View.VISIBLE);
        } else if (buyType == 2) {
            Views.find(view, R.id.line_4zhe).setVisibility(View.VISIBLE);
            Views.find(view, R.id.line_lingshou).setVisibility(View.GONE);
        }

        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Pull-to-refresh always requests a fresh list and resets the footer to zero totals and
        // unchecks edit mode, because the old selection no longer matches the rows coming back.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize, buyType);
                // 界面金额数据初始化
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("结算");
                ckb_edit.setChecked(false);
            }
        });
        // Load-more only requests the next page; totals are left as they are until the selection
        // changes.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.cart_list(mPage, mPageSize, buyType);
            }
        });

        // The adapter must exist before it is attached here and before any setCartEmpty(true) or
        // select-all call reads or clears its data.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets rows be swiped open to reveal their delete button.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 响应屏蔽2s
                tv_submit.setEnabled(false);
                // Re-enables the button 2000 ms later, so a double tap cannot start two
                // submitOrder runs.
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
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        // Starts in the non-empty state; respListData switches to the empty layout once a reply
        // shows no rows.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Calling setChecked on this box from code also fires this listener, which is how
        // checkAllStatus clears every row when it unchecks select-all.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 全选
                checkAllStatus(isChecked);
            }
        });
        // Edit mode swaps the settle button for the delete button and hides, but keeps the space
        // of, the price block; unchecking reverses all three.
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
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Only the buyType 2 flow has the add-role entry and the coupon banner; tvRole stays null
        // otherwise, which updateAllPrice checks before writing to it.
        if (buyType == 2) {
            Views.find(view, R.id.line_add_role).setVisibility(View.VISIBLE);
            Views.find(view, R.id.line_add_role).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 添加角色
                    new XPopup.Builder(mBaseActivity).
                            asCustom(new UI3CardListRolePop(mBaseActivity)).show();
                }
            });

            tvRole = Views.find(view, R.id.tv_role);
            // Html.fromHtml with a flags argument needs API 24, so on older devices the banner
            // keeps its layout text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvRole.setText(Html.fromHtml("购买满<font color=\"#FFD700\">￥8800</font>送5800元优惠券(零售价满6800使用)", 0));
            }
        } else {
            Views.find(view, R.id.line_add_role).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter whose holders both render a CartVO and route its child-view clicks; it
     * must run before the adapter is attached in initView.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(Ui3NaviShopFragment.this.getContext()).inflate(R.layout.ui3_item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(final BaseViewHolder holder, Object obj) {
                        // Rows are CartVO objects; anything else put into the adapter would fail
                        // this cast.
                        final CartVO data = (CartVO) obj;
                        // 商品图片
                        holder.setNetImage(R.id.cart_item_image, data.list_pic);
                        // 商品标题
                        holder.setText(R.id.cart_item_name, data.good_name);
                        holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(data.good_id)?View.VISIBLE:View.GONE);
                        final TextView tv_oldprice = (TextView) holder.getView(R.id.cart_price);
                        // buyType 1 shows good_price as the current price. Type 2 shows
                        // special_price and writes good_price into the struck-through cart_price
                        // view.
                        if (buyType == 1) {
                            // 当前售价
                            holder.setText(R.id.cart_item_price, "￥" + data.good_price);
                            tv_oldprice.setVisibility(View.GONE);
                        } else if (buyType == 2) {
                            // 当前售价
                            holder.setText(R.id.cart_item_price, "￥" + data.special_price);
                            // 原价
                            holder.setText(R.id.cart_price, "￥" + data.good_price);
                            tv_oldprice.setVisibility(View.GONE);
                            // 中划线
                            tv_oldprice.getPaint().setFlags(tv_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        // 数量
                        holder.setText(R.id.cart_item_number, "" + data.num);

                        final TextView checkTv = (TextView) holder.getView(R.id.cart_item_check);
                        // The check mark reflects the model flag, so rebinding after
                        // notifyDataSetChanged redraws the selection from isCheck.
                        checkTv.setSelected(data.isCheck);
                        // top_full_status 为 1 时显示角标
                        holder.getView(R.id.img_top_full).setVisibility(data.top_full_status == 1 ? View.VISIBLE : View.GONE);
                        // Stores the row index on the model; single-item deletes and respUpcart
                        // use it later to address this row.
                        data.position = holder.getAdapterPosition();

                        // 商品不足提示
                        View statusTv = holder.getView(R.id.cart_no_num);
                        statusTv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, final int position) {
                        // 防止快速点击
                        if (isClickNum) return;
                        isClickNum = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickNum = false;
                            }
                        }, 1200);

                        // The model is read by the position the click reports, and that position
                        // is written back so later responses can find this row.
                        final CartVO data = (CartVO) getData(position);
                        data.position = position;
                        TextView checkTv = (TextView) holder.getView(R.id.cart_item_check);
                        TextView tv_num = (TextView) holder.getView(R.id.cart_item_number);

                        if ((v.getId() == R.id.cart_item_image || v.getId() == R.id.cart_item_check
                                || v.getId() == R.id.cart_item_layout)) {
                            // The new state is the opposite of what the check view shows. A row
                            // with top_full_status 1 can be unchecked but never checked.
                            boolean isSelect = !checkTv.isSelected();
                            if (isSelect && data.top_full_status == 1) {
                                showToast("商品库存不足");
                                return;
                            }

                            // 选中或反选
                            data.isCheck = isSelect;
                            // Recounts every selected row rather than adjusting the totals by this
                            // one item.
                            updateAllPrice();
                        } else if (v.getId() == R.id.cart_item_delete) {
                            showDeleteDialog(position, data);
                        } else if (v.getId() == R.id.cart_item_less) {
                            // Quantity cannot go below 1: at num 1 the decrement gives 0, so a
                            // toast is shown and no request is sent.
                            int num = data.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            try {
                                // Only the request is sent here; the displayed number changes when
                                // respUpcart refreshes the row.
                                appointer.up_cart(data, num, 0, null);
                            } catch (Exception e) {

                            }
                        } else if (v.getId() == R.id.cart_item_number) {
                            // 调起数量编辑弹框
                            showNumDialogAct(data);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            // The increment has no upper check here; any limit is left to the
                            // server reply.
                            int num = data.num + 1;
                            try {
                                appointer.up_cart(data, num, 0, null);
                            } catch (Exception e) {

                            }
                        } else {
                            if (v.getId() == R.id.cart_item_name) {
                                AppPageDispatch3.beginGoodDetailActivity(Ui3NaviShopFragment.this.getContext(), data.good_id, 1, "");
                            }
                        }
                    }
                });

                // Only these child ids reach onItemClick; the name id is also listed so it can
                // open the goods detail page.
                viewHolder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name,
                        R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less,
                        R.id.cart_item_number, R.id.cart_item_plus
                );
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of the height_8dp dimension under every row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Shows the swipe refresh as the fragment's first load step.
        mRefreshRecyclerView.showSwipeRefresh();
    }
    // ===================== 购物车界面检查设置为空 =====================
    public void setCartEmpty(boolean empty) {
        // The empty state hides the footer and edit toggle and clears the adapter, so later price
        // and delete code sees no rows; the empty-state button stays hidden.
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
     * Uses the same layout as the empty cart, but the button is shown and prompts login. The false
     * branch also brings back the edit toggle, as setCartEmpty(false) does.
     */
    public void setCartUnlogin(boolean unlogin) {
        if (unlogin) {
            cart_bottomlayout.setVisibility(View.GONE);
            ckb_edit.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);

            // Same layout as the empty cart, but the button is shown and prompts login. The false
            // branch also brings back the edit toggle, as setCartEmpty(false) does.
            tv_cart_empty_btn.setVisibility(View.VISIBLE);
            tv_cart_empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnLoginSnackbar();
                }
            });
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ckb_edit.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    // ===================== 全选时同时刷新界面价格 =====================
    public void checkAllStatus(boolean isChecked) {
        // A null list means no data has arrived yet, so nothing is changed.
        List<CartVO> list = mBaseAdapter.getData();
        if (list == null) return;
        float totalPrice = 0, vipTotalPrice = 0;
        // Selecting all is refused when an item has top_full_status 1: no item is changed and
        // select-all is unchecked again.
        if (isChecked) {
            for (CartVO data : list) {
                if (data.top_full_status == 1) {
                    showToast("商品库存不足");
                    cart_selectall.setChecked(false);
                    return;
                }
            }
        }
        // Checking or unchecking all sums every row, not only selected ones. For example, rows of
        // 2 × 10 and 1 × 5 give a total of 25 when all are checked.
        for (CartVO data : list) {
            data.isCheck = isChecked;
            totalPrice += data.num * DateUtil.isDouble(data.good_price);
            vipTotalPrice += data.num * DateUtil.isDouble(data.special_price);
        }
        // Rebinds all rows so their check marks follow the new isCheck values.
        mBaseAdapter.notifyDataSetChanged();

        if (isChecked) {
            cart_total_price.setText("￥" + F.getPriceFormat(totalPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipTotalPrice));
        } else {
            // 界面金额数据初始化
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            // The settle label is only reset on uncheck; checking all leaves it unchanged.
            tv_submit.setText("结算");
        }
    }

    /**
     * Recomputes the footer from the rows whose isCheck is set, then rewrites the coupon banner.
     * Single-row toggles, quantity replies and deletes all call it.
     */
    public void updateAllPrice() {
        List<CartVO> list = mBaseAdapter.getData();
        // An empty list switches to the empty layout and zero totals; the loop below then runs
        // over no rows and gives zero totals again.
        if (list.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
            ckb_edit.setChecked(false);
            setCartEmpty(true);
        }
        float totalPrice = 0, vipTotalPrice = 0;
        int selectCount = 0;
        // Only checked rows count: the retail total uses good_price and the special total uses
        // special_price, each times num. A selected row with any buyType other than 1 or 2 is
        // counted but adds nothing.
        for (CartVO data : list) {
            if (data.isCheck) {
                selectCount++;
                if (buyType == 1) {
                    totalPrice += data.num * DateUtil.isDouble(data.good_price);
                    vipTotalPrice += data.num * DateUtil.isDouble(data.special_price);
                } else if (buyType == 2) {
                    totalPrice += data.num * DateUtil.isDouble(data.good_price);
                    vipTotalPrice += data.num * DateUtil.isDouble(data.special_price);
                }
            }
        }
        mBaseAdapter.notifyDataSetChanged();

        if (selectCount != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(totalPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipTotalPrice));
        } else {
            // 界面金额数据初始化
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
        // The banner is driven by the special-price total. For example, 5000 falls in the first
        // band and the tip reads 再加购3800.0, because float concatenation prints one decimal place.
        // A total of exactly 8800, 17800 or 44800, or any total of 89800 and above, leaves tip
        // empty, so the banner keeps its previous text.
        String tip = "";
        if (vipTotalPrice < 8800.0F) {
            tip = "再加购<font color=\"#FFD700\">" +
                    (8800.0F - vipTotalPrice) +
                    "</font>送5800优惠券（零售价满6800使用）";
        } else if (vipTotalPrice > 8800.0F && vipTotalPrice < 17800.0F) {
            tip = "再加购<font color=\"#FFD700\">" +
                    (17800.0F - vipTotalPrice) +
                    "</font>送19800优惠券（零售价满2180使用）";
        } else if (vipTotalPrice > 17800.0F && vipTotalPrice < 44800.0F) {
            tip = "再加购<font color=\"#FFD700\">" +
                    (44800.0F - vipTotalPrice) +
                    "</font>送63800优惠券（零售价满68800使用）和一台9800仪器";
        } else if (vipTotalPrice > 44800.0F && vipTotalPrice < 89800.0F) {
            tip = "再加购<font color=\"#FFD700\">" +
                    (89800.0F - vipTotalPrice) +
                    "</font>送208800优惠券（零售价满218800使用）和一台9800仪器";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!TextUtils.isEmpty(tip) && tvRole != null) {
                tvRole.setText(Html.fromHtml(tip, 0));
            }
        }
    }

    /**
     * Deletes the checked rows. One row is sent with its stored position so respDelcart can remove
     * just that row. Several rows are sent as a comma-joined id list with position -1, which makes
     * respDelcart reload the whole list.
     */
    private void deleteCart() {
        List<CartVO> list = mBaseAdapter.getData();
        List<CartVO> checkList = new ArrayList<>();
        for (CartVO data : list) {
            if (data.isCheck) {
                checkList.add(data);
            }
        }
        if (checkList.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }
        if (checkList.size() == 1) {
            CartVO vo = checkList.get(0);
            appointer.del_cart(vo.position, vo.id + "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (CartVO vo : checkList) {
            sb.append(vo.id + ",");
        }
        // Drops the trailing comma, so ids 12, 15 and 20 become "12,15,20".
        sb.deleteCharAt(sb.length() - 1);
        appointer.del_cart(-1, sb.toString());

    }

    /**
     * Confirmation for the bottom delete button, which acts on all checked rows; only the ok_btn
     * click leads to deleteCart.
     */
    public void showDeleteDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog)dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View clickView, int position) {
                if (clickView.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }
    /**
     * Confirmation for a single row's swipe delete button; it uses the position and id captured
     * when the row was clicked, not the current selection.
     */
    public void showDeleteDialog(final int posi, final CartVO bean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog)dialog, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View clickView, int position) {
                if (clickView.getId() == R.id.ok_btn) {
                    appointer.del_cart(posi, bean.id + "");
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    //提交订单
    double vipAllPrice = 0 ;
    /**
     * Builds the order from the checked rows and runs the checks in order: purchase limits, then
     * the minimum amount, then the flash-sale check, and only then hands off by buyType. It also
     * fills vipAllPrice, the special-price total that onRoleUpdateTipPopup later shows.
     */
    private void submitOrder() {
        vipAllPrice = 0 ;
        List<CartVO> list = mBaseAdapter.getData();
        List<CartVO> checkList = new ArrayList<>();
        for (CartVO data : list) {
            if (data.isCheck) {
                checkList.add(data);
            }
        }
        if (checkList.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (CartVO vo : checkList) {
            sb.append(vo.id + ",");
        }
        // Cart ids are joined with commas after the trailing one is removed, for example ids 3 and
        // 7 give "3,7".
        sb.deleteCharAt(sb.length() - 1);

        // 下单确认信息
        OrderSubmitBean orderConfirmBean = new OrderSubmitBean();
        orderConfirmBean.cartIds = sb.toString();

        List<GoodVo> goodVos = new ArrayList<>();
        // 限购提示商品列表
        List<GoodStockVO> stockVOS = new ArrayList<>();
        List<OrderSubmitBean.ListBean> orderlist = new ArrayList<>();
        for (CartVO temp:checkList) {
            GoodVo goodvo = new GoodVo();
            goodvo.id = temp.good_id;

            goodvo.give_pic = temp.list_pic;//商品图片
            goodvo.good_price = temp.good_price;//商品售价
            goodvo.good_name = temp.good_name;//商品名称
            goodvo.good_num = temp.good_num;//库存

            goodvo.num = temp.num;//数量
            goodVos.add(goodvo);

            // 订单确认商品数量信息
            OrderSubmitBean.ListBean listBean = new OrderSubmitBean.ListBean();
            listBean.good_pic = temp.list_pic;//商品图片
            listBean.good_price = temp.good_price;//商品售价
            listBean.good_name = temp.good_name;//商品名称

            listBean.good_num = temp.good_num;//库存
            listBean.num = temp.num;//数量
            listBean.good_id = temp.good_id;//商品id
            listBean.skuId = temp.sku_id;
            listBean.skuName = "";
            // Accumulates num × special_price per row, for example 2 × 100 plus 1 × 50 gives 250.
            vipAllPrice += temp.num * DateUtil.isDouble(temp.special_price);
            orderlist.add(listBean);

            // 库存限购提示
            int limitNum = temp.limit_num;
            if (limitNum != -1 && temp.num < limitNum) {
                GoodStockVO vo = new GoodStockVO();
                vo.good_name = temp.good_name;
                // 商品图片
                vo.list_pic = temp.list_pic;
                vo.limit_buy_num = limitNum;
                // 保存需提示的数据
                stockVOS.add(vo);
            }
        }
        orderConfirmBean.list = orderlist;

        //限购提示
        if (stockVOS.size() > 0) {
            showLimitBuyPopup(stockVOS);
            return;
        }

        //判断当前用户等级
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        // A VIP user has a roleType that is neither 0 nor -1, and a new user has roleType 0; a
        // roleType of -1 counts as neither.
        boolean isVipUser = userInfoHengBean.roleType != 0 && userInfoHengBean.roleType != 0d
                && userInfoHengBean.roleType != -1f;
        //新用户
        boolean isNewUser = userInfoHengBean.roleType == 0 || userInfoHengBean.roleType == 0d;

        //判断需不需要走升级逻辑
        //判断是否需要立即升级专用
        if(!TextUtils.isEmpty(mAction) && mAction.equals("立即升级")){
            if(vipAllPrice < Constant.lowMoney){
                if (!isVipUser && buyType == 2) {
                    showToast("购买的商品不能低于"+Constant.lowMoney+"元");
                    return;
                }
            }
        }else{
            if(vipAllPrice < Constant.lowMoney){
                if (isNewUser && buyType == 2) {
                    showToast("购买的商品不能低于"+Constant.lowMoney+"元");
                    return;
                }
            }
        }

        ActKillGoodUtil actKillGoodUtil = new ActKillGoodUtil();
        // When flash-sale goods are involved and fitKillActGoods returns true, ordering stops
        // here. Settling is then left to the listener passed in, which settles the same cart ids.
        if(ActKillGoodUtil.hasKillActGoodBuy() &&
                actKillGoodUtil.fitKillActGoods(getBaseActivity(), goodVos, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appointer.settle_cart_order(orderConfirmBean.cartIds, buyType,"","");
                    }
                })){
            return;
        }

        // 购物车下单确认提交
        if (buyType == 1) {
            AppPageDispatch3.beginMineShopSettleActivity(getBaseActivity(), orderConfirmBean, buyType);
            return;
        } else {
            appointer.settle_cart_order(orderConfirmBean.cartIds, buyType,"","");
        }
    }
    /**
     * Shows a confirm-only popup with itemScore × F.scoreFee points to two decimals; confirming
     * calls the listener with a null view. Both callbacks return false.
     */
    private void setScoreAlert(double itemScore, final View.OnClickListener listener) {
        float shopScorePoint = (float) (itemScore * F.scoreFee);
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", shopScorePoint);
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
    // 角色是否提示
    public void showAlert(float roleType,String memberId,String cartIds,double roleAmount) {
        // Forwards the role data to onRoleUpdateTipPopup, which builds and shows the upgrade
        // prompt.
        onRoleUpdateTipPopup(roleType, memberId, cartIds,roleAmount);
    }

    /**
     * Opens the quantity-editing activity starting at the current num. The chosen value goes out
     * as an up_cart request, and the soft keyboard is hidden 300 ms later, after the dialog
     * closes.
     */
    public void showNumDialogAct(final CartVO bean) {
        AppPageDispatch3.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new UI3DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel obj) {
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
     * Renders a page of cart rows. A null reply shows the empty cart with no more pages, page 1
     * replaces the data (an empty page 1 shows the empty layout) and later pages append.
     */
    public void respListData(CartListVO cartlistvo) {
        mRefreshRecyclerView.endPage();
        if (cartlistvo == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }

        if (cartlistvo == null || cartlistvo.list == null) return;
        setCartEmpty(false);
        if (mPage == 1) {
            if(cartlistvo.list.size() == 0){
                setCartEmpty(true);
            }
            mBaseAdapter.setData(cartlistvo.list);
        } else {
            mBaseAdapter.addItems(cartlistvo.list);
        }
        // A short page means the end. For example, 7 rows with a page size of 10 shows no more,
        // while exactly 10 offers the next page.
        if (cartlistvo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

        // After 300 ms, if select-all is still checked, it is applied again so newly loaded rows
        // are checked and the totals include them.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                }
            }
        }, 300);

    }

    /**
     * 角色是否升级提示 弹框
     */
    public void onRoleUpdateTipPopup(final float roleType,final String memberId,final String cartIds,final  double roleAmount) {
        // Uses vipAllPrice from the last submitOrder, printed as a double, for example 9000.0.
        // Confirming settles the cart ids that were passed in.
        String tipStr = "您的下单金额为" + vipAllPrice + "元达到\n" + F.getRoleName(roleType) + " 升级条件\n是否需要升级？";
        new XPopup.Builder(getBaseActivity())
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                })
                .asCustom(new RoleUpdateTipPopup(getBaseActivity(),
                        tipStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.settle_cart_order(cartIds, buyType,"","");
                    }
                })).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviShopFragment event) {
        // A "reload" event shows the swipe refresh, the same step loadData uses.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        // 登录
        if (message.getType().equals("login")) {

        }
        // 注销
        else if (message.getType().equals("logout")) {
            // On logout the list is cleared and the login prompt is shown in the empty area.
            setCartUnlogin(true);
        }
    }

    /**
     * Redraws the changed row using the position stored on its model, then recounts the totals,
     * since num may have changed.
     */
    public void respUpcart(CartVO cartVO, boolean isUp) {
        mBaseAdapter.notifyItemChanged(cartVO.position, cartVO);

        updateAllPrice();
    }
    public void respDelcart(int pos) {
        // -1 marks a multi-row delete from deleteCart, so the list is reloaded instead of removing
        // one row by index.
        if (pos == -1) {
            mRefreshRecyclerView.showSwipeRefresh();
            return;
        }
        mBaseAdapter.removeData(pos);
        updateAllPrice();
    }

    public void showUpdateDialog(String msg) {
        new XPopup.Builder(getContext())
                .asConfirm("确认升级", msg,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppPageDispatch3.beginMineClassActivity(getBaseActivity());
                            }
                        }).show();
    }

    /**
     * A null result does nothing. Otherwise the cart is refreshed, a user info update is requested
     * and the pay page opens with the order id and the price formatted to two decimals, for
     * example 123.4 becomes "123.40".
     */
    public void respSettleCartOrder(OrderSettleVO orderSettleVO) {
        if (orderSettleVO == null) return;
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        AppPageDispatch3.beginPayTypeActivity(getBaseActivity(), UI3PayTypeBean.getPayShopOrderBean(orderSettleVO.map.orderId, String.format("%.2f", orderSettleVO.map.price)));
    }

    public void showNumDialog(CartVO bean){

    }

    /**
     * 商品库存不足
     */
    public void showStoreNotFull(List<OrderSettleVO.ListBean> list) {
        // Indexes the returned beans by id so each cart row can be matched by its own id, not its
        // good_id.
        Map<Integer, OrderSettleVO.ListBean> fullMaps = new HashMap<>();
        for (OrderSettleVO.ListBean bean : list) {
            fullMaps.put(bean.id, bean);
        }

        List<CartVO> noFullList = mBaseAdapter.getData();
        StringBuilder sb = new StringBuilder();
        for (CartVO bean : noFullList) {
            if (fullMaps.containsKey(bean.id)) {
                sb.append("“")
                        .append(bean.good_name)
                        .append("” 当前库存：")
                        .append(bean.good_num > bean.com_num ? bean.good_num : bean.com_num)
                        .append("\n");
            }
        }
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);

        String content = sb.toString();
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足",  content, null).show();
    }

    /**
     * 商品限购规则
     */
    public void respLimitList(List<OrderSettleVO.LimitBean> list) {
        List<CartVO> cartVOList = mBaseAdapter.getData();
        if (cartVOList == null) return;
        // Rows are keyed by good_id, so if two rows share a goods id the later one wins. Limit
        // entries with no matching row are skipped.
        Map<Integer, CartVO> cacheLists = new HashMap<>();
        for (CartVO vo : cartVOList) {
            cacheLists.put(vo.good_id, vo);
        }
        // 限购提示数据
        List<GoodStockVO> stockList = new ArrayList<>();
        for (OrderSettleVO.LimitBean bean : list) {
            // 库存限购提示
            CartVO vo = cacheLists.get(bean.goodId);
            if (vo == null) {
                continue;
            }
            GoodStockVO stockVO = new GoodStockVO();
            stockVO.good_name = vo.good_name;
            // 商品图片
            stockVO.list_pic = vo.list_pic;
            if(vo != null) {
                stockVO.limit_buy_num = bean.limitNum;
            }
            stockList.add(stockVO);
        }
        // 库存限购提示
        if (stockList.size() > 0) {
            showLimitBuyPopup(stockList);
        }
    }
    /**
     * 限购提示
     */
    public void showLimitBuyPopup(List<GoodStockVO> stockList) {
        // Shows the limit popup over the activity for the given items; it is shared by the
        // submitOrder check and respLimitList.
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .asCustom(new GoodStockLimitPopup(getBaseActivity(), stockList)).show();
    }
}

/*
 * Shows a shopping cart kept in memory by UpShopCartDB. The user can tick rows, change quantities,
 * delete rows and submit the ticked goods as an upgrade purchase. onCreate reads the upgrade role
 * and province from the activity intent and initialises UpShopCartDB. The refresh and load-more
 * actions then hand UpShopCartDB.mCartDatas to respListData, which fills the adapter. Row clicks
 * change SupplyCartBean fields, and updateAllPrice or checkAllStatus turn them into the two total
 * labels. submitOrder checks the spending thresholds that respRoleInfo stores on the user info,
 * then calls appointer.up_buy_good after a points popup. onDestroy unregisters from EventBus and
 * calls UpShopCartDB.saveSupplyCartList.
 */
package com.telvivo.lady.beauty.ui.shop;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventUpdateShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateShopFragment extends LadyBaseFragment {

    /**
     * Built with this fragment. loadData calls get_role_info and cart_list on it, and each confirm
     * path in submitOrder ends in up_buy_good.
     */
    private UpdateShopAppointer appointer = new UpdateShopAppointer(this);
    private RelativeLayout cart_bottomlayout;        //购物车有数据底部菜单栏
    private LinearLayout ll_cart_empty;              //购物车空
    private TextView tv_cart_empty_info;            //购物车空
    private TextView tv_cart_empty_btn;             //购物车跳转
    private LinearLayout ll_cart_hint_layout;        //提示升级
    private TextView tv_cart_hint;                  //提示升级的文字
    private TextView tv_submit;                 //提交订单
    private TextView tv_submit_delete;                 //删除订单


    private CheckBox cart_selectall;                 //全选
    private TextView cart_total_price;              //合计
    private TextView cart_vip_price;                //vip价格
    private LinearLayout ll_total_price;             //提交订单合计的布局

    private RecyclerView mRecyclerView;                 //购物车列表
    /**
     * Set from the page number passed to the refresh and load-more actions. respListData replaces
     * the adapter data only when it is 1.
     */
    private int mPage;
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;

    /**
     * Set true by respUpcart and cleared by the runnable it posts 1500 ms later. While it is true,
     * respUpcart skips its immediate total update.
     */
    private boolean isUpdatePrice;                  //是否在更改数据
    /**
     * While true, onItemClick ignores every child click in the list, not only the quantity
     * buttons. It is cleared 800 ms after the click that set it.
     */
    private boolean isClickNum;                     //是否在点击数量,最小间隔操作时间

    /**
     * Read from the intent extra "key_type". DateUtil.isFloat parses it to match role rules and to
     * test hasNoBuyRole. It is also passed unparsed to up_buy_good and to the goods detail page.
     */
    private String mUpdateRoleType;                //升级
    /**
     * Starts as the intent extra "key_type_province". respRoleInfo overwrites it with the
     * provinceType of the matching rule.
     */
    private String mUpdateProvinceType;                //升级


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the two @Subscribe handlers below. onDestroy unregisters them, so the fragment
        // is not kept alive by EventBus after destruction.
        EventBus.getDefault().register(this);

        // getActivity() is expected to be non-null here, because onCreate runs after the fragment
        // is attached.
        mUpdateRoleType = getActivity().getIntent().getStringExtra("key_type");
        mUpdateProvinceType = getActivity().getIntent().getStringExtra("key_type_province");

        // UpShopCartDB is initialised before any view exists. The refresh and load-more actions
        // later read UpShopCartDB.mCartDatas directly.
        UpShopCartDB.initData(getBaseActivity());

    }

    public static UpdateShopFragment newInstance() {
        return new UpdateShopFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so no event can reach the fragment while the cart list is
        // handed to UpShopCartDB.saveSupplyCartList.
        UpShopCartDB.saveSupplyCartList(getBaseActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the swipe-refresh state on every return to the screen. The same call is used
        // after a delete by position -1, a "reload" event and a settled order.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_shop, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        ll_cart_hint_layout = Views.find(view, R.id.ll_cart_hint_layout);
        tv_cart_hint = Views.find(view, R.id.tv_cart_hint);
        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);
        // A plain findViewById with a cast. The inner RecyclerView comes from the wrapper rather
        // than from the layout.
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // With clipping off, rows can draw into the list's padding area instead of being cut at
        // its edge.
        mRecyclerView.setClipToPadding(false);

        ll_cart_hint_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint bar is the only path from this layout to the member class page.
                // showUpdateDialog opens the same page from its confirm button.
                AppPageDispatch.beginMineClassActivity(mBaseActivity);
            }
        });

        //默认分页操作
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The whole mCartDatas list is passed on every refresh, so page only decides
                // between replace and no-more. The totals text and submit label are reset even if
                // rows stay ticked. They are rebuilt by the delayed select-all pass in
                // respListData, or by the next row change.
                mPage = page;
                respListData(UpShopCartDB.mCartDatas);
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("结算");
            }
        });


        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage is above 1 for any load-more, so respListData only shows the no-more state
                // and adds nothing.
                mPage = page;
                respListData(UpShopCartDB.mCartDatas);
            }
        });

        // mBaseAdapter is null until initAdapter runs. It must come before setAdapter and
        // getItemDecoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Adds SwipeItemLayout's touch handling to the list, so its swipe rows receive the
        // gestures.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
        //删除购物车里的数据
        tv_submit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        // Shows the bottom bar and hides the empty view before any data arrives. The false branch
        // does not touch the adapter data.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Ticking or unticking changes every row. Ticking a single row never updates this box.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                checkAllStatus(isChecked);
            }
        });
    }

    /**
     * Builds an anonymous BaseAdapter. Its holders bind a SupplyCartBean to each row and send
     * registered child clicks to onItemClick. It also adds an 8dp bottom gap after every row.
     */
    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(UpdateShopFragment.this.getContext()).inflate(R.layout.item_cart_list, parent, false);
                BaseViewHolder viewHolder = new BaseViewHolder(item, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Rows hold only SupplyCartBean objects, because setData in respListData
                        // receives a List<SupplyCartBean>.
                        SupplyCartBean cartBean = (SupplyCartBean) data;
                        holder.setNetImage(R.id.cart_item_image, cartBean.list_pic);
                        holder.setText(R.id.cart_item_name, cartBean.good_name);
                        // The flash-sale badge shows only when ActKillGoodUtil.hasKillActGoodBuy
                        // is true for this good_id.
                        holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(cartBean.good_id) ? View.VISIBLE : View.GONE);
                        // proxy_price is the main price, shown with two decimals: 59.9 becomes
                        // "￥59.90". good_price is shown as the crossed-out price.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", cartBean.proxy_price));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", cartBean.good_price));
                        TextView tv_price = holder.getView(R.id.cart_price);
                        // OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps the paint's
                        // other flags, such as anti-aliasing.
                        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.cart_item_number, "" + cartBean.num);
                        boolean isCheck = cartBean.isCheck;
                        TextView cart_item_check = holder.getView(R.id.cart_item_check);
                        // The check mark is a selected state on a TextView, not a CheckBox.
                        // onItemClick reads isSelected back to toggle it.
                        cart_item_check.setSelected(isCheck);
                        // Stores the row index on the bean, so showNumDialogAct can later call
                        // notifyItemChanged for that row.
                        cartBean.position = holder.getAdapterPosition();

                        //缺货显示
                        holder.getView(R.id.cart_no_num).setVisibility(8);
                        if (cartBean.num > cartBean.good_num) {
                            int number = cartBean.num > cartBean.good_num ? cartBean.num : cartBean.com_num;
                        }



                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Throttles rapid taps. For example, two taps on plus 300 ms apart add
                        // only one, because the second arrives before the 800 ms reset.
                        if (isClickNum)
                            return;
                        isClickNum = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickNum = false;
                            }
                        }, 800);

                        // The bean is fetched by the clicked position, and its stored position is
                        // refreshed to match.
                        SupplyCartBean cartBean = (SupplyCartBean) getData(position);
                        cartBean.position = position;
                        TextView cart_item_check = holder.getView(R.id.cart_item_check);
                        TextView tv_cart_item_numer = holder.getView(R.id.cart_item_number);
                        if (v.getId() == R.id.cart_item_image ||
                                v.getId() == R.id.cart_item_check ||
                                v.getId() == R.id.cart_item_layout) {
                            // The new state is the inverse of what the row currently shows, not of
                            // the bean field. Totals are then recounted and every row is redrawn.
                            cartBean.isCheck = !cart_item_check.isSelected();
                            updateAllPrice();
                            mBaseAdapter.notifyDataSetChanged();
                        } else if (v.getId() == R.id.cart_item_delete) {
                            // Deletes this row only, after the confirm dialog. respDelcart then
                            // removes it from the adapter by position.
                            showDeleteDialog(position, cartBean);
                        } else if (v.getId() == R.id.cart_item_less) {
                            //少一个商品
                            int iNumber = cartBean.num - 1;
                            // The quantity never drops below 1. At num 1, iNumber is 0, so a toast
                            // is shown and nothing changes.
                            if (iNumber <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }

                            // The number text is set directly instead of rebinding the row.
                            // respUpcart then recomputes the totals.
                            cartBean.num = iNumber;
                            holder.setText(R.id.cart_item_number, "" + cartBean.num);
                            //执行数据
                            respUpcart(cartBean, false);
                            // Tells UpShopCartDB the change in item count, here one fewer.
                            UpShopCartDB.changeOffNum(-1);
                        } else if (v.getId() == R.id.cart_item_number) {
                            showNumDialogAct(cartBean);
                        } else if (v.getId() == R.id.cart_item_plus) {
                            //多一个商品
                            int iNumber = cartBean.num + 1;
                            if (iNumber > cartBean.good_num) {
                                int number = cartBean.num > cartBean.good_num ? cartBean.num : cartBean.com_num;
                            }

                            // Adds one, writes the new number into the row, recomputes totals
                            // through respUpcart, and reports +1 to UpShopCartDB.
                            cartBean.num = iNumber;
                            holder.setText(R.id.cart_item_number, "" + cartBean.num);
                            //执行数据
                            respUpcart(cartBean, false);
                            UpShopCartDB.changeOffNum(1);
                        } else if (v.getId() == R.id.cart_item_name) {
                            //商品详情
                            AppPageDispatch.beginGoodDetailActivity(UpdateShopFragment.this.getContext(), cartBean.good_id, mUpdateRoleType, mUpdateProvinceType);
                        }
                    }
                });
                // Only these child ids reach onItemClick. Including cart_item_layout means a tap
                // anywhere on the row toggles its selection.
                viewHolder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name,
                        R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less,
                        R.id.cart_item_number, R.id.cart_item_plus);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives every row an 8dp bottom gap through the decoration that getItemDecoration
                // returns to initView.
                outRect.set(0, 0, 0, UpdateShopFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Requests role info and the cart list. respRoleInfo stores the role rule thresholds that
        // submitOrder checks.
        appointer.get_role_info();
        appointer.cart_list(0, 0);

        if (AccountUtil.getInstance().getUserInfo().roleType == -1) {
            ll_cart_hint_layout.setVisibility(View.GONE);
        } else {
            ll_cart_hint_layout.setVisibility(View.GONE);
        }


    }


    /**
     * When true, this hides the bottom bar, shows the empty view, clears the adapter with null and
     * hides the jump button. When false, it only swaps the two views back.
     */
    public void setCartEmpty(boolean isEmpty) {
        if (isEmpty) {
            cart_bottomlayout.setVisibility(View.GONE);
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            cart_bottomlayout.setVisibility(View.VISIBLE);
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Same empty state as setCartEmpty(true), but the jump button stays visible and calls
     * showUnLoginSnackbar. The logout event uses it.
     */
    public void setCartUnlogin(boolean isLogin) {
        if (isLogin) {
            cart_bottomlayout.setVisibility(View.GONE);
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
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 全选与全不选
     */
    public void checkAllStatus(boolean isCheck) {
        List<SupplyCartBean> cartBeans = (List<SupplyCartBean>) mBaseAdapter.getData();
        float totalPirce = 0;
        float vipTotalPirce = 0;
        for (SupplyCartBean cartInfo : cartBeans) {
            cartInfo.isCheck = isCheck;
            totalPirce += cartInfo.good_price * cartInfo.num;
            vipTotalPirce += cartInfo.proxy_price * cartInfo.num;
        }
        mBaseAdapter.notifyDataSetChanged();

        //全选
        if (isCheck) {
            cart_total_price.setText("￥" + F.getPriceFormat(totalPirce));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipTotalPirce));
        } else {
            //不选
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * Sums good_price*num and proxy_price*num over the ticked rows only. For example, a ticked row
     * with good 20, proxy 15 and num 2, plus an unticked row, shows 40 and 30. With no ticked
     * rows, both labels show zero and the submit label is reset.
     */
    public void updateAllPrice() {
        List<SupplyCartBean> cartBeans = (List<SupplyCartBean>) mBaseAdapter.getData();
        // There is no return here. An empty list also runs the loop, which does nothing, and then
        // the zero branch.
        if (cartBeans.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
            setCartEmpty(true);
        }
        int isCheckCount = 0;
        float totalPirce = 0;
        float vipTotalPirce = 0;
        for (SupplyCartBean cartInfo : cartBeans) {
            if (cartInfo.isCheck) {
                isCheckCount++;
                totalPirce += cartInfo.good_price * cartInfo.num;
                vipTotalPirce += cartInfo.proxy_price * cartInfo.num;
            }
        }
        if (isCheckCount != 0) {
            cart_total_price.setText("￥" + F.getPriceFormat(totalPirce));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipTotalPirce));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * Collects the ticked rows. With none, it shows a toast and stops.
     */
    private void deleteCart() {
        List<SupplyCartBean> cartBeans = (List<SupplyCartBean>) mBaseAdapter.getData();

        List<SupplyCartBean> selCartBeans = new ArrayList<>();
        for (SupplyCartBean cartInfo : cartBeans) {
            if (cartInfo.isCheck)
                selCartBeans.add(cartInfo);
        }
        if (selCartBeans.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        } else if (selCartBeans.size() == 1) {
            SupplyCartBean cartBean = selCartBeans.get(0);
            return;
        }
        StringBuilder idsSb = new StringBuilder();
        for (SupplyCartBean cartInfo : selCartBeans) {
            // Ids are joined with a trailing comma, which deleteCharAt then drops. Ids 3 and 7
            // give "3,7". At least two rows reach here, so the builder is never empty.
            idsSb.append(cartInfo.id + ",");
        }
        idsSb.deleteCharAt(idsSb.length() - 1);
    }


    /**
     * Confirms a bulk delete of the ticked rows. The title is set in onShow because the dialog's
     * views exist only then. Only ok_btn runs deleteCart.
     */
    public void showDeleteDialog() {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TextView tv_title = Views.find((Dialog) dialogInterface, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    //执行删除
                    deleteCart();
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Confirms deleting one row. posi is captured when the dialog is built, and ok_btn passes it
     * to respDelcart.
     */
    public void showDeleteDialog(int posi, SupplyCartBean cartBean) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                TextView tv_title = Views.find((Dialog) dialogInterface, R.id.tv_title);
                tv_title.setText("是否确认删除商品！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    respDelcart(posi);
                }
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Reset at the start of submitOrder and summed from the selected rows. The confirm listeners
     * read this field when pressed, not when they are created.
     */
    double vipAllPrice = 0; //总价，充值会员价

    /**
     * 提交
     */
    private void submitOrder() {
        vipAllPrice = 0;
        List<SupplyCartBean> cartBeans = (List<SupplyCartBean>) mBaseAdapter.getData();
        List<SupplyCartBean> selCartBeans = new ArrayList<>();
        for (SupplyCartBean cartInfo : cartBeans) {
            if (cartInfo.isCheck)
                selCartBeans.add(cartInfo);
        }
        if (selCartBeans.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }
        // Each ticked row becomes one JSON object with num, goodId and proxyPrice as strings, so
        // num 2 gives "2". An empty selection returned earlier, so the array always has at least
        // one entry.
        JSONArray jsonArray = new JSONArray();
        for (SupplyCartBean cartBean : selCartBeans) {
            Map<String, String> map = Datas.paramsOf(
                    "num", cartBean.num + "",
                    "goodId", cartBean.good_id + "",
                    "proxyPrice", cartBean.proxy_price + "");
            jsonArray.put(new JSONObject(map));
        }
        String dataJson = jsonArray.length() == 0 ? null : jsonArray.toString(); //数据

        //为了结算进入订单结算页面，订单结算的商品实体
        List<GoodVo> goodBeans = new ArrayList<>();
        //为支付跳转付款进入钱包提交订单做准备
        List<OrderSubmitBean.ListBean> orderSubmitList = new ArrayList<>();
        // goodBeans is the list that fitKillActGoods checks for flash-sale goods.
        for (SupplyCartBean cartBean : selCartBeans) {
            //订单结算的商品实体
            GoodVo goodInfo = new GoodVo();
            goodInfo.id = cartBean.good_id;
            goodInfo.give_pic = cartBean.list_pic;
            goodInfo.good_price = cartBean.good_price + "";
            goodInfo.proxy_price = cartBean.proxy_price + "";
            goodInfo.good_name = cartBean.good_name;
            goodInfo.good_num = cartBean.good_num;
            goodInfo.num = cartBean.num;
            goodBeans.add(goodInfo);
            //支付为支付跳转付款进入钱包提交订单做准备
            OrderSubmitBean.ListBean order_submit_list = new OrderSubmitBean.ListBean();
            order_submit_list.good_pic = cartBean.list_pic;
            order_submit_list.good_price = cartBean.good_price + "";
            order_submit_list.good_name = cartBean.good_name;
            order_submit_list.good_num = cartBean.good_num;
            order_submit_list.num = cartBean.num;
            order_submit_list.good_id = cartBean.good_id;
            // The sum is taken at the proxy price. Two rows of 9.9×2 and 30×1 give 49.8.
            vipAllPrice += cartBean.proxy_price * cartBean.num;
            orderSubmitList.add(order_submit_list);
        }
        final UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();

        // Enforces the minimum spend for any roleType above -1. With lowMoney_next 500, a total of
        // 480 is refused with a toast.
        if (vipAllPrice < userInfo.lowMoney_next && userInfo.roleType > (float) -1.0) {
            showToast("购买的商品不能低于" + userInfo.lowMoney_next + "元");
            return;
        }

        // A non-zero upPayMoney_next sets the spend needed to upgrade. Below it, a confirm popup
        // appears and the method stops, and neither popup button submits the order.
        if (userInfo.upPayMoney_next != 0) {
            if (vipAllPrice < userInfo.upPayMoney_next) {
                new XPopup.Builder(getContext()).asConfirm("", "等级升级需要购买" + userInfo.upPayMoney_next + "元货物，确认购进新的商品？",
                        "关闭", "继续购物", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (userInfo.roleType == (float) -1.0) {

                                }
                            }
                        }, false).show();
                return;
            }
        }

        // Runs the flash-sale check unless hasNoBuyRole is true for the parsed role type. When
        // fitKillActGoods returns true, this method shows nothing more itself. The points popup
        // then comes only from the listener handed to it.
        if (!ActKillGoodUtil.hasNoBuyRole(DateUtil.isFloat(mUpdateRoleType))) {
            ActKillGoodUtil actKillGoodUtil = new ActKillGoodUtil();
            boolean hasKillGood = ActKillGoodUtil.hasKillActGoodBuy(); //是否有秒杀商品
            boolean fitKillGood = false;
            if (hasKillGood) {
                fitKillGood = actKillGoodUtil.fitKillActGoods(getBaseActivity(), goodBeans, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setScoreAlert(vipAllPrice, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                appointer.up_buy_good(mUpdateRoleType, dataJson, vipAllPrice);
                            }
                        });
                    }
                });
            }
            // Covers both cases: no flash-sale good in the cart, and a fit check that returned
            // false. Either way the points popup is shown straight away.
            if (!hasKillGood || !fitKillGood) {
                setScoreAlert(vipAllPrice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.up_buy_good(mUpdateRoleType, dataJson, vipAllPrice);
                    }
                });
            }
        } else {
            setScoreAlert(vipAllPrice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appointer.up_buy_good(mUpdateRoleType, dataJson, vipAllPrice);
                }
            });
        }
    }

    /**
     * 积分提示
     */
    private void setScoreAlert(double vipAllPrice, final View.OnClickListener listener) {
        // The points value is vipAllPrice times F.scoreFee, cast to float and shown with two
        // decimals, so 12.5 shows as "12.50".
        float score = (float) (vipAllPrice * F.scoreFee);

        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", score);
        // A single confirm button. Pressing it calls the listener with a null view, and that
        // listener calls up_buy_good.
        configure.isOnlyConfirm = true;
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;

        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                }).hasShadowBg(true).asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                if (listener != null) listener.onClick(null);
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        })).show();
    }

    public void showNumDialog(final SupplyCartBean cartBean) {
    }

    /**
     * Opens the quantity dialog activity with the current num. The chosen number comes back
     * through setGoodNum.
     */
    public void showNumDialogAct(final SupplyCartBean cartBean) {
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), cartBean.num, cartBean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int number, BaseModel bean) {
                if (number > cartBean.good_num) {
                    int num = number > cartBean.good_num ? number : cartBean.com_num;
                }
                // The offset must be taken before num is overwritten. Going from 3 to 5 reports +2
                // to UpShopCartDB.
                int offset = number - cartBean.num;
                UpShopCartDB.changeOffNum(offset);
                cartBean.num = number;
                //执行数据
                mBaseAdapter.notifyItemChanged(cartBean.position, cartBean);
                respUpcart(cartBean, false);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });
    }


    /**********************************************/
    public void respCartList(CartListVO data) {
        // Builds the upgrade hint text from map.execPrice and map.execLim. Null data or a null map
        // leaves the text unchanged, and any exception is printed instead of thrown.
        try {
            if (data == null || data.map == null) return;
            CartListVO.MapObject map = data.map;

            String info = "" + "仅需" + map.execPrice + "元即可升级董事，享受" +
                    map.execLim + "折购物特权";
            tv_cart_hint.setText(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新数据
     */
    public void respListData(List<SupplyCartBean> beans) {
        // endPage runs first so that every path, including null input, ends the page state. Null
        // input shows the empty view and no-more.
        mRefreshRecyclerView.endPage();
        if (beans == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (beans == null)
            return;

        setCartEmpty(false);
        // Both refresh and load-more hand over the whole UpShopCartDB.mCartDatas list. Page 1
        // replaces the adapter data; later pages add nothing, since every row is already shown.
        if (mPage == 1) {
            // An empty list on page 1 shows the empty state, but the empty list is still set on
            // the adapter.
            if (beans.size() == 0) {
                setCartEmpty(true);
            }
            mBaseAdapter.setData(beans);
        } else {
            mRefreshRecyclerView.showNoMore();
        }

        // After 300 ms, ticking is reapplied to all rows if select-all is still checked. This
        // rebuilds the totals that the refresh action reset to zero.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked())
                    checkAllStatus(true);
            }
        }, 300);
    }


    /**
     * 接收消息重新刷新购物车页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUpdateShopFragment eventMsg) {
        // Only a "reload" type triggers a refresh. Other types are ignored.
        if (eventMsg.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * 响应登陆案例
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        // A login event does nothing here. Logout switches to the logged-out empty state.
        if (message.getType().equals("login")) {
        } else if (message.getType().equals("logout")) {
            setCartUnlogin(true);
        }
    }

    /**
     * Updates the totals now unless an update ran less than 1500 ms ago. Every call posts its own
     * delayed recount, so the last change is always reflected. For example, changes at 0 and 900
     * ms recount at 0, 1500 and 2400 ms.
     */
    public void respUpcart(final SupplyCartBean cartBean, final boolean isCheckAll) {
        cart_total_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUpdatePrice = false;
                updateAllPrice();
            }
        }, 1500);
        if (isUpdatePrice)
            return;
        isUpdatePrice = true;
        updateAllPrice();
    }

    /**
     * Shows a confirm popup with the given text. Confirming opens the member class page.
     */
    public void showUpdateDialog(String content) {
        new XPopup.Builder(getContext())
                .asConfirm("确认升级", content,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppPageDispatch.beginMineClassActivity(getBaseActivity());
                            }
                        }).show();
    }

    /**
     * Position -1 reloads the whole list. Any other position removes that row and recounts. If
     * that was the last row, updateAllPrice also shows the empty state.
     */
    public void respDelcart(int position) {
        if (position == -1)
            mRefreshRecyclerView.showSwipeRefresh();
        else {
            mBaseAdapter.removeData(position);
            updateAllPrice();
        }
    }


    /**
     * 回显购物提交信息，成功回显
     */
    public void respSettleCartOrder(OrderSettleVO data) {
        // On a settled order, it keeps only the unticked beans by giving UpShopCartDB.mCartDatas a
        // new list, then refreshes. It also requests fresh user info and opens the pay page with
        // the order id and the price to two decimals, so 128.5 becomes "128.50".
        if (data == null)
            return;
        List<SupplyCartBean> items = new ArrayList<>();
        for (SupplyCartBean bean : UpShopCartDB.mCartDatas) {
            if (bean.isCheck == false) {
                items.add(bean);
            }
        }
        UpShopCartDB.mCartDatas = items;
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendGetUserInfoFromServer();

        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopOrderBean(data.map.orderId, String.format("%.2f", data.map.price)));
    }

    /**
     * Shows one line per cart row whose id is in lowStorageAry, with the larger of good_num and
     * com_num as the stock. deleteCharAt drops the last newline. At least one row must match,
     * because an empty builder makes deleteCharAt(-1) throw.
     */
    public void showStoreNotFull(List<OrderSettleVO.ListBean> lowStorageAry) {
        Map<Object, OrderSettleVO.ListBean> LowStorages = new HashMap<>();
        for (OrderSettleVO.ListBean lowStorage : lowStorageAry) {
            LowStorages.put(lowStorage.id, lowStorage);
        }

        List<SupplyCartBean> cartBeans = (List<SupplyCartBean>) mBaseAdapter.getData();
        StringBuilder contentSb = new StringBuilder();
        for (SupplyCartBean cartBean : cartBeans) {
            if (LowStorages.containsKey(cartBean.id)) {
                int number = cartBean.good_num > cartBean.com_num ? cartBean.good_num : cartBean.com_num;
                contentSb.append("“" + cartBean.good_name + "” 当前库存：" + number + "\n");
            }
        }
        contentSb.deleteCharAt(contentSb.length() - 1);
        String content = contentSb.toString();
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asConfirm("库存不足", content,
                        null)
                .show();
    }

    /**
     * Uses the first rule whose roleType equals the parsed mUpdateRoleType. It copies the rule's
     * province type and both spending thresholds into the stored user info, then stops. With no
     * match, nothing changes.
     */
    public void respRoleInfo(GetRoleInfoVO data) {
        for (GetRoleInfoVO.RoleUpRulesBean rule : data.list) {
            if (rule.roleType != DateUtil.isFloat(mUpdateRoleType))
                continue;
            mUpdateProvinceType = rule.provinceType;
            UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
            userInfoBean.lowMoney_next = rule.lowMoney;
            userInfoBean.upPayMoney_next = rule.payMoney;
            AccountUtil.getInstance().setUserInfo(userInfoBean);
            break;
        }
    }

}

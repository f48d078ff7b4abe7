/*
 * Runs a shopping cart for an upgrade purchase on top of the in-memory list
 * UpShopCartDB.mCartDatas, which is set up in onCreate and saved in onDestroy. A refresh hands
 * that whole list to respListData, which binds it into the adapter. Taps on a row change the check
 * flag or quantity directly on its SupplyCartBean, and updateAllPrice then recomputes the
 * original-price and agent-price totals of the checked rows. Submitting turns the checked rows
 * into a JSON goods string and tests the total against minimum and upgrade amounts that
 * respRoleInfo stored on the user info after loadData. It then asks the appointer to buy once a
 * points popup is confirmed. respSettleCartOrder, showStoreNotFull and the EventBus handlers take
 * settlement results, stock shortages, reload requests and logout.
 */
package com.telvivo.lady.hengboshi.ui.shop;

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
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.GoodVo;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventUpdateShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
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

public class UI3UpdateShopFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its argument; loadData and the purchase confirm both send their
     * requests through it.
     */
    private UI3UpdateShopAppointer appointer = new UI3UpdateShopAppointer(this);
    private TextView tv_submit_delete;

    public static UI3UpdateShopFragment newInstance() {
        return new UI3UpdateShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mUpdateRoleType = getActivity().getIntent().getStringExtra("key_type");
        mUpdateProvinceType = getActivity().getIntent().getStringExtra("key_type_province");
        UpShopCartDB.initData(getBaseActivity());
    }

    @Override
    public void onDestroy() {
        // Unregisters to match the register in onCreate, then saves the cart through UpShopCartDB
        // so quantity and removal changes outlive the fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UpShopCartDB.saveSupplyCartList(getBaseActivity());
    }

    @Override
    public void onResume() {
        // Starts a swipe refresh on every resume, so the list is rebound from mCartDatas, for
        // example after respSettleCartOrder has pruned ordered items.
        super.onResume();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_shop, container, false);
        // The layout is inflated here and handed to the base fragment's onCreateView overload
        // instead of being returned directly.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private RelativeLayout cart_bottomlayout;
    private TextView cart_total_price;
    private TextView cart_vip_price;
    private LinearLayout ll_total_price;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info, tv_cart_empty_btn;
    private TextView tv_submit;
    /**
     * Page number last given by the refresh or load-more action; respListData uses 1 to replace
     * the list and any other value to append.
     */
    private int mPage;
    /**
     * respListData compares each batch's size with this to choose between no-more and next-page
     * states.
     */
    private int mPageSize = 10;

    /**
     * Passed to the goods detail page and to up_buy_good, and parsed with DateUtil.isFloat to
     * match role rules; the province type is replaced by respRoleInfo when a rule matches.
     */
    private String mUpdateRoleType;
    private String mUpdateProvinceType;

    @Override
    protected void initView(View view) {

        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);

        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);   //购物车是空的
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);

        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit_delete = Views.find(view, R.id.tv_submit_delete);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() { // 刷新加载
            @Override
            public void onAction(int page) {
                // The whole cart is delivered in one batch on refresh. The totals and submit text
                // are reset because rebinding does not recompute them, and respListData reapplies
                // select-all later if it is ticked.
                mPage = page;
                respListData(UpShopCartDB.mCartDatas);
                //复位
                cart_total_price.setText("￥00.00");
                cart_vip_price.setText("￥00.00");
                tv_submit.setText("结算");
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() { // 加载更多
            @Override
            public void onAction(int page) {
                mPage = page;
                // Load-more always yields an empty batch since the refresh already delivered
                // everything; size 0 differs from mPageSize 10, so the list shows no more.
                respListData(new ArrayList<SupplyCartBean>());
            }
        });


        // The adapter must exist before it is attached, and its item decoration comes from the
        // getItemOffsets override below; the swipe touch listener lets SwipeItemLayout rows handle
        // swipe gestures.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        tv_submit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });

        // Shows the bottom bar and hides the empty panel until respListData decides otherwise.
        setCartEmpty(false);
        cart_selectall = Views.find(view, R.id.cart_selectall);
        // Fires on every change, including unticking, and rewrites isCheck on every row either
        // way.
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                checkAllStatus(check);
            }
        });
    }

    private CheckBox cart_selectall;

    // 防止快速重复点击
    private boolean isClickNum;

    public void initAdapter() {
        // Rows are cast to SupplyCartBean in bind and onItemClick, so the adapter must only hold
        // that type.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3UpdateShopFragment.this.getContext()).inflate(R.layout.item_cart_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {

                        SupplyCartBean bean = (SupplyCartBean) data;
                        holder.setNetImage(R.id.cart_item_image, bean.list_pic);
                        holder.setText(R.id.cart_item_name, bean.good_name);
                        holder.getView(R.id.img_killact_logo).setVisibility(
                                ActKillGoodUtil.hasKillActGoodBuy(bean.good_id) ? View.VISIBLE : View.GONE);
                        // The agent price is the main price; the original price below is struck
                        // through.
                        holder.setText(R.id.cart_item_price, String.format("￥%.2f", bean.proxy_price));
                        holder.setText(R.id.cart_price, String.format("￥%.2f", bean.good_price));
                        TextView cart_price = ((TextView) holder.getView(R.id.cart_price));
                        // ORs the strike flag into the existing paint flags so other flags such as
                        // anti-aliasing are kept.
                        cart_price.getPaint().setFlags(cart_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    //中横线

                        holder.setText(R.id.cart_item_number, bean.num + "");
                        TextView cart_item_check = holder.getView(R.id.cart_item_check);
                        // The check mark is a TextView driven by its selected state, which
                        // onItemClick reads to decide the new value.
                        cart_item_check.setSelected(bean.isCheck);

                        // Stored on each bind so showNumDialogAct can later call notifyItemChanged
                        // on this row.
                        bean.position = holder.getAdapterPosition();

                        int flag = bean.num > bean.good_num ?
                                bean.num - bean.good_num : bean.num - bean.com_num;
                        // The out-of-stock marker stays hidden on every bind.
                        holder.getView(R.id.cart_no_num).setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(final BaseViewHolder itemHolder, View view, final int position) {
                        // One flag for the whole fragment, so a second tap on any row within 800
                        // ms of the first is ignored, and the Handler clears it on the main
                        // thread.
                        if (isClickNum) return;
                        isClickNum = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClickNum = false;
                            }
                        }, 800);

                        SupplyCartBean data = (SupplyCartBean) getData(position);
                        data.position = position;
                        TextView checkView = itemHolder.getView(R.id.cart_item_check);
                        TextView numberView = itemHolder.getView(R.id.cart_item_number);
                        // Image, check mark and row body all toggle the check from what is shown;
                        // totals are recalculated, then a full rebind redraws every check mark.
                        if (view.getId() == R.id.cart_item_image
                                || view.getId() == R.id.cart_item_check || view.getId() == R.id.cart_item_layout) {
                            data.isCheck = !checkView.isSelected();
                            updateAllPrice();
                            mBaseAdapter.notifyDataSetChanged();

                        } else if (view.getId() == R.id.cart_item_delete) {
                            showDeleteDialog(position, data);

                        } else if (view.getId() == R.id.cart_item_less) {
                            // Quantity never drops below 1; tapping minus at 1 gives 0, so a toast
                            // is shown and the bean is left untouched.
                            int num = data.num - 1;
                            if (num <= 0) {
                                showToast("受不了了，不能再少了");
                                return;
                            }
                            data.num = num;
                            itemHolder.setText(R.id.cart_item_number, data.num + "");
                            // respUpcart recalculates the totals, and changeOffNum gets the same
                            // -1 that was applied to data.num.
                            respUpcart(data, false);
                            UpShopCartDB.changeOffNum(-1);

                        } else if (view.getId() == R.id.cart_item_number) {
                            showNumDialogAct(data);

                        } else if (view.getId() == R.id.cart_item_plus) {

                            // Adds one to the quantity, shows it right away and passes +1 to
                            // changeOffNum, mirroring the minus branch.
                            int num = data.num + 1;
                            if (num > data.good_num) {
                                int flag = data.num - data.good_num;
                            }
                            data.num = num;
                            itemHolder.setText(R.id.cart_item_number, data.num + "");
                            respUpcart(data, false);
                            UpShopCartDB.changeOffNum(1);

                        } else if (view.getId() == R.id.cart_item_name) {
                            // Opens the goods page with this fragment's role and province types.
                            AppPageDispatch.beginGoodDetailActivity(UI3UpdateShopFragment.this.getContext(), data.good_id, mUpdateRoleType, mUpdateProvinceType);
                        }
                    }
                });
                // Only these eight child views are wired to onItemClick, so every branch there
                // must use one of these IDs.
                holder.setItemChildViewClickListener(R.id.cart_item_layout, R.id.cart_item_image, R.id.cart_item_name,
                        R.id.cart_item_check, R.id.cart_item_delete, R.id.cart_item_less, R.id.cart_item_number,
                        R.id.cart_item_plus);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves an 8dp gap below each row and none on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    @Override
    public void loadData() {
        // The role rules that respRoleInfo stores are what submitOrder later checks as minimum and
        // upgrade amounts.
        appointer.get_role_info();
    }

    /**
     * True hides the bottom bar, shows the empty panel, clears the adapter and hides the panel
     * button; false only flips visibility and leaves the data alone.
     */
    public void setCartEmpty(boolean cartEmpty) {
        if (cartEmpty) {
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
     * Same as setCartEmpty except the empty panel button is shown and prompts the user to log in.
     */
    public void setCartUnlogin(boolean cartEmpty) {
        if (cartEmpty) {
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
     * Every row takes the new check state, so the sums cover all rows. For example 3 of an item at
     * 10 plus 1 at 5 gives 35. Unticking zeroes the labels and resets the submit text, while
     * ticking leaves the submit text as it is.
     */
    public void checkAllStatus(boolean select) {
        float allPrice = 0.f;
        float vipAllPrice = 0.f;

        List<SupplyCartBean> datas = mBaseAdapter.getData();
        for (SupplyCartBean data : datas) {
            data.isCheck = select;
            allPrice += data.good_price * data.num;
            vipAllPrice += data.proxy_price * data.num;
        }
        mBaseAdapter.notifyDataSetChanged();
        if (select) {
            cart_total_price.setText("￥" + F.getPriceFormat(allPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipAllPrice));
        } else {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        }
    }

    /**
     * Sums only checked rows. For example, checked rows of 2 × 20 and 1 × 15 give 55. An empty
     * list switches to the empty state first, and the loop then finds no checked rows, so the
     * labels stay at zero.
     */
    public void updateAllPrice() {
        List<SupplyCartBean> datas = mBaseAdapter.getData();
        if (datas.size() == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
            setCartEmpty(true);
        }
        int count = 0;
        float allPrice = 0.f;
        float vipAllPrice = 0.f;
        for (SupplyCartBean data : datas) {
            if (data.isCheck) {
                count++;
                allPrice += data.good_price * data.num;
                vipAllPrice += data.proxy_price * data.num;
            }
        }
        if (count == 0) {
            cart_total_price.setText("￥00.00");
            cart_vip_price.setText("￥00.00");
            tv_submit.setText("结算");
        } else {
            cart_total_price.setText("￥" + F.getPriceFormat(allPrice));
            cart_vip_price.setText("￥" + F.getPriceFormat(vipAllPrice));
        }
    }

    // 批量删除
    private void deleteCart() {
        // Gathers the checked rows from the adapter; with none selected the user is told to choose
        // items and nothing else happens.
        List<SupplyCartBean> datas = mBaseAdapter.getData();
        List<SupplyCartBean> deleteList = new ArrayList<>();
        for (SupplyCartBean data : datas) {
            if (data.isCheck) {
                deleteList.add(data);
            }
        }

        if (deleteList.size() == 0) {
            showToast("请选择要删除的购物车");
            return;
        }

        if(deleteList.size() == 1) {
            SupplyCartBean data = deleteList.get(0);
        }else{
            StringBuilder sb = new StringBuilder();
            for (SupplyCartBean data: deleteList){
                sb.append(data.id+",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

    }

    // 购物车删除dialog
    public void showDeleteDialog() {
        // The title is set in onShow because the dialog's views exist only once it is shown; only
        // the OK button leads to deleteCart.
        final MessageTwoAlertDialog deleteDialog = new MessageTwoAlertDialog();
        deleteDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView title_tv = Views.find((Dialog) dialog, R.id.tv_title);
                title_tv.setText("是否确认删除商品！");
            }
        });
        deleteDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int flag) {
                if (view.getId() == R.id.ok_btn) {
                    deleteCart();
                }
            }
        });
        deleteDialog.show(getChildFragmentManager(), null);
    }

    /**
     * posi is captured when the row's delete view is tapped and passed to respDelcart only if the
     * user confirms with OK.
     */
    public void showDeleteDialog(final int posi, final SupplyCartBean shopCart) {
        final MessageTwoAlertDialog deleteDialog = new MessageTwoAlertDialog();
        deleteDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView title_tv = Views.find((Dialog) dialog, R.id.tv_title);
                title_tv.setText("是否确认删除商品！");
            }
        });
        deleteDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int flag) {
                if (view.getId() == R.id.ok_btn) {
                    respDelcart(posi);
                }
            }
        });
        deleteDialog.show(getChildFragmentManager(), null);
    }

    private void submitOrder() {
        // The field is reset because the loop below adds to it and the confirm listeners read it
        // later.
        vipAllPrice = 0;

        List<SupplyCartBean> datas = mBaseAdapter.getData();
        List<SupplyCartBean> submitList = new ArrayList<>();
        for (SupplyCartBean data : datas) {
            if (data.isCheck) {
                submitList.add(data);
            }
        }

        if (submitList.size() == 0) {
            showToast("请选择要购物的商品");
            return;
        }

        // Each checked row becomes an object with num, goodId and proxyPrice as strings.
        // submitList is non-empty here, so goods is always set.
        JSONArray jsonArray = new JSONArray();
        for (SupplyCartBean bean : submitList) {
            Map<String, String> params = Datas.paramsOf("num", bean.num + "", "goodId", bean.good_id + "", "proxyPrice", bean.proxy_price + "");
            jsonArray.put(new JSONObject(params));
        }
        String goods = null;
        if (jsonArray.length() != 0) {
            goods = jsonArray.toString();
        }
        List<GoodVo> goodVos = new ArrayList<>();
        List<OrderSubmitBean.ListBean> mDatas = new ArrayList<>();
        for (SupplyCartBean bean : submitList) {
            // The GoodVo copies are what fitKillActGoods checks against the kill activity below.
            GoodVo goodVo = new GoodVo();
            goodVo.id = bean.good_id;
            goodVo.give_pic = bean.list_pic;
            goodVo.good_price = bean.good_price + "";
            goodVo.proxy_price = bean.proxy_price + "";
            goodVo.good_name = bean.good_name;
            goodVo.good_num = bean.good_num;
            goodVo.num = bean.num;

            goodVos.add(goodVo);
            OrderSubmitBean.ListBean itemBean = new OrderSubmitBean.ListBean();
            itemBean.good_pic = bean.list_pic;
            itemBean.good_price = bean.good_price + "";
            itemBean.good_name = bean.good_name;
            itemBean.good_num = bean.good_num;
            itemBean.num = bean.num;
            itemBean.good_id = bean.good_id;

            // Agent-price total of the checked rows, for example 2 × 150 + 1 × 200 = 500, used for
            // the threshold checks, the points alert and up_buy_good.
            vipAllPrice += bean.proxy_price * bean.num;
            mDatas.add(itemBean);
        }

        final UserInfoHengBean userInfoBean = AccountUtil.getInstance().getUserInfoHeng();
        // The minimum amount only applies when roleType is above -1; with lowMoney_next at 600 and
        // a total of 500 the user is told the minimum and the order stops.
        if (vipAllPrice < userInfoBean.lowMoney_next && userInfoBean.roleType > -1.f) {
            showToast("购买的商品不能低于" + userInfoBean.lowMoney_next + "元");
            return;
        }

        // A non-zero upgrade amount above the total shows a confirm popup and ends the method, so
        // no purchase request is sent on this path.
        if (userInfoBean.upPayMoney_next != 0 && vipAllPrice < userInfoBean.upPayMoney_next) {
            XPopup.Builder builder = new XPopup.Builder(getContext());
            String authorizeText = "等级升级需要购买" + userInfoBean.upPayMoney_next + "元货物，确认购进新的商品？";
            final int flag;
            if(userInfoBean.roleType > -1.f) {
                flag = 1;
            }else if (userInfoBean.roleType == -1.f) {
                flag = 0;
            }else{
                flag = -1;
            }
            builder.asConfirm("", authorizeText, "关闭", "继续购物", new OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    if(userInfoBean.roleType == -1.f){
                    }
                }
            }, false).show();
            return;
        }

        // Roles that ActKillGoodUtil.hasNoBuyRole matches skip the kill-activity check and go
        // straight to the points alert, whose confirm calls up_buy_good.
        if(ActKillGoodUtil.hasNoBuyRole(DateUtil.isFloat(mUpdateRoleType))){
            final String goods1 = goods;
            setScoreAlert(vipAllPrice, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appointer.up_buy_good(mUpdateRoleType, goods1, vipAllPrice);
                }
            });
        }else {
            final String goods1 = goods;
            ActKillGoodUtil freeGoodUtil = new ActKillGoodUtil();
            // fitKillActGoods runs only when hasKillActGoodBuy() is true. If it returns true, the
            // purchase goes ahead only through the listener it was given; otherwise the points
            // alert is shown directly.
            if (ActKillGoodUtil.hasKillActGoodBuy()
                    && freeGoodUtil.fitKillActGoods(getBaseActivity(), goodVos, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setScoreAlert(vipAllPrice, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            appointer.up_buy_good(mUpdateRoleType, goods1, vipAllPrice);
                        }
                    });
                }
            })) {

            }else{
                setScoreAlert(vipAllPrice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.up_buy_good(mUpdateRoleType, goods1, vipAllPrice);
                    }
                });
            }
        }

    }

    /**
     * A field rather than a local so the anonymous listeners read the total at the moment they are
     * clicked.
     */
    double vipAllPrice = 0;

    /**
     * Points are payPrice times F.scoreFee, shown with two decimals; for example 500 with a factor
     * of 0.5 would read 250.00. The popup has only a confirm button.
     */
    private void setScoreAlert(double payPrice, final View.OnClickListener listener) {
        float textScore = (float) (payPrice * F.scoreFee);
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.title = "温馨提示";
        configure.content = String.format("本次操作赠送 %.2f积分", textScore);
        configure.isOnlyConfirm = true;
        configure.confirm = "确定";
        configure.confirmColorRes = com.baidu.ocr.ui.R.color.colorAccent;

        new XPopup.Builder(getBaseActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {
            }
        })
                .hasShadowBg(true)
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        // Runs the purchase listener with a null view, so the listener must not
                        // use its argument.
                        if (listener != null) {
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

    public void showNumDialog(SupplyCartBean data) {
    }

    public void showNumDialogAct(final SupplyCartBean bean) {
        // Opens the quantity picker with the current count. changeOffNum gets the difference
        // before bean.num is overwritten, so going from 2 to 5 passes 3. The row is then redrawn
        // at its recorded position and the keyboard is hidden 300 ms later.
        AppPageDispatch.beginDialogGoodsNumActivity(getContext(), bean.num, bean, new DialogGoodsNumActivity.GoodNumDialogListener() {
            @Override
            public void setGoodNum(int num, BaseModel dataObj) {
                int flag = num > bean.good_num ?
                        num - bean.good_num : num - bean.com_num;
                UpShopCartDB.changeOffNum(num - bean.num);
                bean.num = num;
                mBaseAdapter.notifyItemChanged(bean.position, bean);
                respUpcart(bean, false);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 300);
            }
        });

    }

    public void respListData(List<SupplyCartBean> datas) {
        // Ends the list's current page state first. A null list shows the empty state and no-more.
        mRefreshRecyclerView.endPage();
        if (datas == null) {
            setCartEmpty(true);
            mRefreshRecyclerView.showNoMore();
            return;
        }
        if (datas == null) {
            return;
        }
        setCartEmpty(false);
        // Page 1 replaces the adapter data, and an empty first page also shows the empty panel;
        // later pages are appended.
        if (mPage == 1) {
            if (datas.size() == 0) {
                setCartEmpty(true);
            }
            mBaseAdapter.setData(datas);
        } else {
            mBaseAdapter.addItems(datas);
        }
        // A batch shorter or longer than mPageSize ends paging. A 4-item cart shows no-more, and
        // exactly 10 items allow one load-more, which returns an empty batch.
        if (datas.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

        // Waits 300 ms after binding, then reapplies select-all so new rows are checked and the
        // totals refilled when the box is ticked.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                }
            }
        }, 300);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUpdateShopFragment message) {
        // Another screen can post this event with type reload to refresh the cart.
        if (message.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage message) {
        if (message.getType().equals("login")) {

        } else if (message.getType().equals("logout")) {
            // On logout the cart switches to the logged-out empty panel with its login button.
            setCartUnlogin(true);
        }
    }

    private boolean isUpdatePrice;
    /**
     * The first call recalculates at once and sets isUpdatePrice. Each call also queues a
     * recalculation 1.5 s later that clears the flag, so quick repeated taps skip the immediate
     * pass but still end with fresh totals.
     */
    public void respUpcart(SupplyCartBean bean, boolean b) {
        cart_total_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUpdatePrice = false;
                updateAllPrice();
            }
        }, 1500);
        if (isUpdatePrice) return;
        isUpdatePrice = true;
        updateAllPrice();
    }

    public void showUpdateDialog(String message) {
        // Confirming opens the member class page through AppPageDispatch3.
        new XPopup.Builder(getContext()).asConfirm("确认升级", message,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppPageDispatch3.beginMineClassActivity(getBaseActivity());
                    }
                })
                .show();
    }

    public void respDelcart(int posi) {
        // A position of -1 refreshes the whole list. Any other value removes that row and
        // recalculates, which also shows the empty state once the last row is gone.
        if (posi == -1) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            mBaseAdapter.removeData(posi);
            updateAllPrice();
        }
    }

    public void respSettleCartOrder(OrderSettleVO vo) {
        // A null result is ignored, leaving the cart unchanged.
        if (vo == null) {
            return;
        }

        // Keeps only unchecked items in mCartDatas so ordered goods leave the cart, then refreshes
        // the list from the pruned data.
        List<SupplyCartBean> residue = new ArrayList<>();
        for (SupplyCartBean bean: UpShopCartDB.mCartDatas) {
            if(!bean.isCheck) {
                residue.add(bean);
            }
        }
        UpShopCartDB.mCartDatas = residue;

        mRefreshRecyclerView.showSwipeRefresh();

        // Asks for fresh user info from the server, then opens the payment page with the order id
        // and a price formatted to two decimals.
        DispatchEventBusUtils.sendGetUserInfoFromServer();

        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getPayShopOrderBean(vo.map.orderId, String.format("%.2f", vo.map.price)));
    }

    public void showStoreNotFull(List<OrderSettleVO.ListBean> list) {
        // Shortage entries are keyed by id and matched against the cart rows' id. Each matching
        // row adds a line with its name and the larger of good_num and com_num, and the final
        // newline is dropped before the popup is shown.
        Map<Integer, OrderSettleVO.ListBean> notStoreMap = new HashMap<>();
        for (OrderSettleVO.ListBean bean : list) {
            notStoreMap.put(bean.id, bean);
        }
        List<SupplyCartBean> datas = mBaseAdapter.getData();
        StringBuilder sb = new StringBuilder();
        for (SupplyCartBean bean : datas) {
            if(notStoreMap.containsKey(bean.id)) {
                sb.append("“" + bean.good_name + "” 当前库存：" + (bean.good_num>bean.com_num?bean.good_num:bean.com_num) + "\n");
            }
        }
        sb.deleteCharAt(sb.length()-1);
        String msg = sb.toString();

        new XPopup.Builder(getContext()).hasShadowBg(true).asConfirm("库存不足", msg, null).show();
    }

    public void respRoleInfo(GetRoleInfoVO vo) {
        // Takes the first rule whose roleType equals the parsed role type, adopts its province
        // type and saves its lowMoney and payMoney as the next thresholds on the stored user info.
        // With no match nothing changes.
        for (GetRoleInfoVO.RoleUpRulesBean rulesBean : vo.list) {
            if (rulesBean.roleType == DateUtil.isFloat(mUpdateRoleType)) {
                mUpdateProvinceType = rulesBean.provinceType;

                final UserInfoHengBean userInfoBean = AccountUtil.getInstance().getUserInfoHeng();
                userInfoBean.lowMoney_next = rulesBean.lowMoney;
                userInfoBean.upPayMoney_next = rulesBean.payMoney;
                AccountUtil.getInstance().setUserInfoHeng(userInfoBean);
                break;
            }
        }
    }
}

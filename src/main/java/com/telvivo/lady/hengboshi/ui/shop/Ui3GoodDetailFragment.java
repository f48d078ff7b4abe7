/*
 * Shows one good's detail page. The good id, upgrade role and province types, buy type, view-only
 * flag and action are read from the host activity's intent. They are passed to
 * Ui3GoodDetailAppointer.good_detail on load and on pull-to-refresh, and respGoodDetail renders
 * the reply. That reply is cached in mGoodDetailVO, and the add-to-cart, go-to-cart and share
 * handlers read it, each returning early while it is still null. Normal purchases go through the
 * appointer's add_cart, upgrade purchases go into the local UpShopCartDB, and the cart badge shows
 * either the server's cartNum or UpShopCartDB.mCartSumNum.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.BannerVO;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodDetailVO;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SharePopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.beauty.widget.ItemBannerGoodHeadview;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Ui3GoodDetailFragment extends LadyBaseFragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ItemBannerGoodHeadview mItemBannerGoodHeadview;
    private TextView tv_price, tv_name, tv_content, tv_post_money, tv_cart_count;
    private View ll_buy;
    private Button btn_add_cart;
    private LinearLayout ll_add_view;

    /**
     * Defaults to 0 when the intent has no key_id, and that 0 is still sent to good_detail.
     */
    private int mId;
    private String mUpdateRoleType;
    private String mUpdateProvinceType;

    /**
     * onCreate overwrites this with getStringExtra, which can leave it null; the
     * "立即升级".equals(mAction) test in the add-cart handler is written so that a null is just a
     * non-match.
     */
    private String mAction = "";

    //是否只能浏览不能购买
    private boolean isOnlyShow;

    //购买类型
    private int buyType;
    private Ui3GoodDetailAppointer appointer = new Ui3GoodDetailAppointer(this);
    /**
     * Snapshot of the user's roleType taken in loadData, not re-read on each click. It is held as
     * a float, so the dealer check compares it to the float literal 4.8F.
     */
    private float roleType;

    public static Ui3GoodDetailFragment newInstance() {
        return new Ui3GoodDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // All intent values are read once here and stay fixed for the fragment's lifetime; every
        // later request and navigation reuses them.
        mId = getActivity().getIntent().getIntExtra("key_id", 0);
        mUpdateRoleType = getActivity().getIntent().getStringExtra("key_type");
        mUpdateProvinceType = getActivity().getIntent().getStringExtra("key_type_province");
        isOnlyShow = getActivity().getIntent().getBooleanExtra("isOnlyShow", false);
        buyType = getActivity().getIntent().getIntExtra("key_buy_type", 0);
        mAction = getActivity().getIntent().getStringExtra("KEY_ACTION");
    }

    @Override
    public void onResume() {
        super.onResume();
        // ll_buy is assigned in initView, so this relies on the view being built before the first
        // resume; the buy bar is hidden again on every resume.
        if (isOnlyShow) {
            ll_buy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_good_detail, container, false);
        // The inflated layout is passed to the base class as its container argument, and the base
        // class's return value is what gets used.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = Views.find(view, R.id.swiperefreshlayout);
        mItemBannerGoodHeadview = Views.find(view, R.id.ibgh_headview);
        mItemBannerGoodHeadview.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        // Pull-to-refresh calls good_detail directly rather than refreshSwip, because the layout
        // has already started its own spinner and refreshSwip would just stop it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                appointer.good_detail(mId, mUpdateRoleType, mUpdateProvinceType, buyType);
            }
        });

        ll_buy = Views.find(view, R.id.ll_buy);

        tv_price = Views.find(view, R.id.tv_price);
        tv_name = Views.find(view, R.id.tv_name);
        tv_content = Views.find(view, com.telvivo.base.lib.R.id.tv_content);
        ll_add_view = Views.find(view, R.id.ll_add_view);
        tv_post_money = Views.find(view, R.id.tv_post_money);
        tv_cart_count = Views.find(view, R.id.tv_cart_count);

        btn_add_cart = Views.find(view, R.id.btn_add_cart);
        btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be added before the first detail reply arrives.
                if (mGoodDetailVO == null) {
                    return;
                }

                //经销商专享商品
                if (mGoodDetailVO.map.good.topBuyStatus == 1) {
                    // Goods with topBuyStatus 1 can only be bought by a user whose roleType
                    // snapshot equals exactly 4.8F; anyone else gets a popup and nothing is added.
                    if (roleType != 4.8F) {
                        showMsgPopup("此商品为经销商专享,您不是经销商身份无法购买");
                        return;
                    }
                }

                //1、单重身份 禁止购买单重
                if ((AccountUtil.getInstance().getUserInfoHeng().roleType != -1
                        && AccountUtil.getInstance().getUserInfoHeng().roleType != 5)
                    || "立即升级".equals(mAction)) {
                    //普通 or  升级中 商品 || 升级
                    if (TextUtils.isEmpty(mUpdateRoleType)) {//普通购买
                        // Reached only when the live roleType is neither -1 nor 5, or when the
                        // action is "立即升级". With no upgrade role type in the intent, the item goes
                        // into the normal server-side cart through the appointer.
                        appointer.add_cart(mId, mGoodDetailVO, buyType, mAction);

                    } else {//升级购买
                        //2、单重升级限制
                        if (F.isSingleRole(mUpdateRoleType)) {
                            // For a single-role upgrade type, goods with specialType 1 are refused
                            // with a toast.
                            if (mGoodDetailVO.map.good.specialType == 1) {
                                showToast(F.SINGLE_ROLE_TYPE_NAME + "还不能购买此商品，请选择其他商品");
                                return;
                            }
                        }

                        // Upgrade purchases are kept in the local UpShopCartDB, not the server
                        // cart, so the badge switches to mCartSumNum. In supply-buy mode only the
                        // text changes, because respGoodDetail already hid the badge with GONE.
                        UpShopCartDB.addItem(mGoodDetailVO.map.good.getSupplyCartBean());
                        if (!AccountUtil.getInstance().isModeSupplyBuy()) {
                            tv_cart_count.setVisibility(UpShopCartDB.mCartSumNum == 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                        tv_cart_count.setText("" + UpShopCartDB.mCartSumNum);
                        showToast("已加入升级购物车");
                    }
                } else {
                    showToast("当前身份不能购买商品");
                }
            }
        });
        Views.find(view, R.id.tv_cart_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodDetailVO == null) {
                    return;
                }

                // noVip picks the destination: 1 leads to the cash carts and 2 to the score cart.
                // Any other value skips straight to finishing this activity.
                int noVip = mGoodDetailVO.map.good.noVip;
                if (noVip == 1) {
                    // A user who fails this check is sent to the identity page, and this activity
                    // stays open because of the early return.
                    if (!AccountUtil.getInstance().getUserInfoHeng().isCanShopNoPayMoney(getBaseActivity())) {
                        //跳转身份开通
                        AppPageDispatch3.beginMineClassActivity(getBaseActivity());
                        return;
                    }

                    //跳转代理购物车
                    if (AccountUtil.getInstance().isModeSupplyBuy()) {
                        // In supply-buy mode the stock screen opens instead. This path finishes
                        // here and returns, so the finish call at the end is not reached.
                        AppPageDispatch3.beginSupplyShopStockActivity(getContext(), 0);

                        getBaseActivity().finish();
                        return;
                    }

                    // Without an upgrade role type the normal shop cart opens with buyType and
                    // action; otherwise the upgrade cart opens with the role and province types.
                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                        AppPageDispatch3.beginNaviShopActivity(getContext(), buyType, mAction);
                    } else {
                        AppPageDispatch3.beginUpdateShopActivity(getContext(), mUpdateRoleType, mUpdateProvinceType);
                    }
                } else if (noVip == 2) {//积分
                    //调转到积分页面购物车
                    AppPageDispatch3.beginScoreShopActivity(getContext(), buyType);
                }

                // Runs for the normal and upgrade cart paths with noVip 1, for noVip 2, and for
                // any other noVip value.
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        // The roleType snapshot is refreshed before the detail fetch, so later add-cart checks use
        // this value.
        roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;

        refreshSwip();
    }

    public void refreshSwip() {
        // Works as a toggle: if the spinner is already showing it is only stopped and nothing is
        // fetched; otherwise the spinner starts and the detail is requested.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            appointer.good_detail(mId, mUpdateRoleType, mUpdateProvinceType, buyType);
        }
    }

    //分享 显示
    public void showShareDialog() {
        if (mGoodDetailVO == null) {
            return;
        }
        ShareInfoBean shareVO = new ShareInfoBean();
        shareVO.title = mGoodDetailVO.map.good.goodName;
        shareVO.content = mGoodDetailVO.map.good.content;
        shareVO.pic = mGoodDetailVO.map.good.listPic;
        // For example, good id 42 gives F.BASE_URL3 + "/shareGood.html?good_id=42".
        shareVO.url = F.BASE_URL3 + "/shareGood.html?good_id=" + mGoodDetailVO.map.good.id;
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(new
                SharePopup(getBaseActivity(), shareVO)).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the share dialog, and the event is still passed to super.
        if (id == R.id.action_share) {
            showShareDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    //商品详情 loadData
    private GoodDetailVO mGoodDetailVO;

    /**
     * The spinner stops on both outcomes; a null reply shows the no-data state and keeps any
     * earlier mGoodDetailVO.
     */
    public void respGoodDetail(GoodDetailVO pGoodDetailVO) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (pGoodDetailVO == null) {
            visibleNoData();
            return;
        }

        // The reply is stored before rendering so that the click handlers see the same data the
        // screen shows.
        mGoodDetailVO = pGoodDetailVO;
        inVisibleAll();

        //请求成功后 购物车显示
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mUpdateRoleType)) {
                tv_cart_count.setVisibility(mGoodDetailVO.map.cartNum == 0 ? View.INVISIBLE : View.VISIBLE);
                tv_cart_count.setText("" + mGoodDetailVO.map.cartNum);
            } else {
                tv_cart_count.setVisibility(UpShopCartDB.mCartSumNum == 0 ? View.INVISIBLE : View.VISIBLE);
                tv_cart_count.setText("" + UpShopCartDB.mCartSumNum);
            }
        }

        List<BannerVO> bannerVoList = new ArrayList<>();
        String mainPic = mGoodDetailVO.map.good.mainPic;

        //顶部轮播图
        Type type = new TypeToken<List<GoodDetailVO.MainPicBean>>() {
        }.getType();
        // mainPic is a JSON array of MainPicBean, and each url becomes one banner picture. A null
        // parse result leaves the banner with an empty list.
        List<GoodDetailVO.MainPicBean> outs = Gsons.get().fromJson(mainPic, type);
        if (outs != null) {
            for (GoodDetailVO.MainPicBean out : outs) {
                BannerVO bannerVO = new BannerVO();
                bannerVO.pic = out.url;
                bannerVoList.add(bannerVO);
            }
        }
        mItemBannerGoodHeadview.setFocusData(bannerVoList);

        /**
         * 购物车购买
         */
        if (mGoodDetailVO.map.good.topFullStatus == 1) {
            // topFullStatus 1 disables the button and labels it as out of stock. The else branch
            // re-enables it, so a refresh can undo an earlier disable.
            btn_add_cart.setEnabled(false);
            btn_add_cart.setText("库存不足");
        } else {
            btn_add_cart.setEnabled(true);
            btn_add_cart.setText("加入购物车");
        }

        // Cash goods (noVip 1) show specialPrice when buyType is 2 and goodPrice otherwise,
        // followed by 元. Every other noVip value falls into the score branch.
        if (mGoodDetailVO.map.good.noVip == 1) {
            if (buyType == 2) {//经销商 专享
                tv_price.setText(mGoodDetailVO.map.good.specialPrice + "元");
            } else {
                tv_price.setText(mGoodDetailVO.map.good.goodPrice + "元");
            }
        } else {//积分
            String price = mGoodDetailVO.map.good.goodPrice;
            String scorePrice = mGoodDetailVO.map.good.scorePrice;
            String text = "";
            // Which parts appear depends on DateUtil.isDouble being non-zero. With both, the text
            // is "￥" + price + "+ " + scorePrice + "积分"; with only one, just that part; with
            // neither, the text stays "" and the price view is cleared.
            if (DateUtil.isDouble(price) != 0 && DateUtil.isDouble(scorePrice) != 0) {
                text = "￥" + price + "+ " + scorePrice + "积分";
            } else if (DateUtil.isDouble(price) != 0) {
                text = "￥" + price;
            } else if (DateUtil.isDouble(scorePrice) != 0) {
                text = scorePrice + "积分";
            }
            tv_price.setText(text);
        }


        tv_name.setText(mGoodDetailVO.map.good.goodName);
        tv_content.setText(mGoodDetailVO.map.good.content);
        // A postMoney of 0 shows "物流发货"; otherwise it is formatted to two decimals, so 99 becomes
        // "满￥99.00包邮或者到付".
        tv_post_money.setText(mGoodDetailVO.map.postMoney == 0 ? "物流发货" : String.format("满￥%.2f包邮或者到付", mGoodDetailVO.map.postMoney));

        // Old detail images are removed first so that a refresh does not duplicate them. An empty
        // detailPic then returns and leaves the area blank.
        ll_add_view.removeAllViews();
        String mProductImg = mGoodDetailVO.map.good.detailPic;
        if (TextUtils.isEmpty(mProductImg)) return;


        Type type2 = new TypeToken<List<GoodDetailVO.DetialPicBean>>() {
        }.getType();
        List<GoodDetailVO.DetialPicBean> outs2 = Gsons.get().fromJson(mProductImg, type2);
        for (GoodDetailVO.DetialPicBean out : outs2) {
            // One inflated image row is added per detail picture, in the order of the JSON array.
            View pItemHouse = View.inflate(getContext(), R.layout.widget_good_detail_img, null);
            ImageView img_artdetail_pic = Views.find(pItemHouse, R.id.img_artdetail_pic);

            ImageDisplayUtil.displayImageFitxy(out.url, img_artdetail_pic);
            ll_add_view.addView(pItemHouse);
        }
    }

    /**
     * Increments the cached cartNum locally instead of re-fetching, which needs mGoodDetailVO to
     * be set. Badge visibility is only touched outside supply-buy mode, but the text is always
     * updated.
     */
    public void respAddCart() {
        mGoodDetailVO.map.cartNum++;
        if (!AccountUtil.getInstance().isModeSupplyBuy()) {
            tv_cart_count.setVisibility(mGoodDetailVO.map.cartNum == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        tv_cart_count.setText("" + mGoodDetailVO.map.cartNum);
    }
}

/*
 * Shows one product's detail page and lets the user add it to a cart or go to a cart. onCreate
 * reads the product id and an optional upgrade role and province from the host intent. loadData
 * and pull-to-refresh both ask the appointer for the detail with those same values. respGoodDetail
 * takes a loaded detail, stores it in mGoodDetailVO, stops the spinner and fills the banner, tabs,
 * price, shipping text and detail images; the click handlers do nothing until that field is set.
 * Two radio groups mirror each other: an inline one, and a copy that becomes visible once the page
 * is scrolled past the inline one.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JzvdStd;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.BannerVO;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GoodDetailVO;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SharePopup;
import com.telvivo.lady.beauty.ui.dialog.SupportCenterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.beauty.widget.ItemBannerGoodHeadview;
import com.telvivo.lady.beauty.widget.JiaoziVideoView;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodDetailFragment extends LadyBaseFragment {

    /**
     * Built with this fragment at field initialisation, so it exists before any lifecycle call
     * that issues requests.
     */
    private GoodDetailAppointer appointer = new GoodDetailAppointer(this);

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_name, tv_post_money;
    private TextView tv_price, tv_content, tv_cart_count;
    private ItemBannerGoodHeadview mItemBannerGoodHeadview;
    private LinearLayout ll_add_view;
    private View ll_buy;
    /**
     * Product id from the "key_id" extra; it is 0 when the extra is absent.
     */
    private int mId;
    /**
     * Null until respGoodDetail gets a non-null detail; a later null response keeps the previous
     * value.
     */
    private GoodDetailVO mGoodDetailVO;

    /**
     * Cached in loadData and compared with 4.8F by the add-to-cart check.
     */
    private float roleType;

    private RadioGroup rgDetail;
    private RadioButton rbTwxq, rbSp, rbNr;
    /**
     * Mirror of rgDetail, shown while the page is scrolled past the inline group; the two
     * listeners keep the checked items paired.
     */
    private RadioGroup rgDetail1;
    private RadioButton rbTwxq1, rbSp1, rbNr1;
    private LinearLayout llTwxq, llSp, llNr;
    private JiaoziVideoView jzvdStd;
    private ImageView imgNr;
    private Button btn_add_cart;
    /**
     * Empty or null means the normal server cart; any other value sends add-to-cart and cart
     * navigation to the upgrade cart.
     */
    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    /**
     * When true, onResume hides the purchase bar so the page only displays the product.
     */
    private boolean isOnlyShow;

    public static GoodDetailFragment newInstance() {
        return new GoodDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the share item appears.
        setHasOptionsMenu(true);
        // Extras come from the host activity's intent, not from fragment arguments, so getActivity
        // must already be non-null here.
        mId = getActivity().getIntent().getIntExtra("key_id", 0);
        mUpdateRoleType = getActivity().getIntent().getStringExtra("key_type");
        mUpdateProvinceType = getActivity().getIntent().getStringExtra("key_type_province");
        isOnlyShow = getActivity().getIntent().getBooleanExtra("isOnlyShow", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume; ll_buy is only assigned in initView.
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
        View layout = inflater.inflate(R.layout.fragment_good_detail, container, false);
        // The inflated layout is passed to the base class in the container position, and its
        // return value becomes the fragment's view.
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    NestedScrollView scrollView;

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = Views.find(view, R.id.swiperefreshlayout);
        mItemBannerGoodHeadview = Views.find(view, R.id.ibgh_headview);
        mItemBannerGoodHeadview.setSwipeRefreshLayout(mSwipeRefreshLayout);

        scrollView = Views.find(view, R.id.scroll_layout);

        // The second colour is the same pink at partial alpha.
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-requests with the same id and upgrade values; the spinner is turned off in
                // respGoodDetail.
                appointer.good_detail(mId, mUpdateRoleType, mUpdateProvinceType);
            }
        });

        ll_buy = Views.find(view, R.id.ll_buy);
        tv_price = Views.find(view, R.id.tv_price);
        tv_name = Views.find(view, R.id.tv_name);
        tv_content = Views.find(view, R.id.tv_content);
        ll_add_view = Views.find(view, R.id.ll_add_view);
        tv_post_money = Views.find(view, R.id.tv_post_money);
        tv_cart_count = Views.find(view, R.id.tv_cart_count);//底部购物车

        rgDetail = Views.find(view, R.id.rg_detail);
        rbTwxq = Views.find(view, R.id.rb_twxq);
        rbSp = Views.find(view, R.id.rb_sp);
        rbNr = Views.find(view, R.id.rb_nr);

        rgDetail1 = Views.find(view, R.id.rg_detail_1);
        rbTwxq1 = Views.find(view, R.id.rb_twxq_1);
        rbSp1 = Views.find(view, R.id.rb_sp_1);
        rbNr1 = Views.find(view, R.id.rb_nr_1);

        llTwxq = Views.find(view, R.id.ll_twxq);
        llSp = Views.find(view, R.id.ll_sp);
        llNr = Views.find(view, R.id.ll_nr_content);

        jzvdStd = Views.find(view, R.id.jz_video);
        imgNr = Views.find(view, R.id.img_nr);//成分图片


        btn_add_cart = Views.find(view, R.id.btn_add_cart);//加入购物车
        btn_add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoodDetailVO == null) return;
                float roleType = AccountUtil.getInstance().getUserInfo().roleType;
                // Reads the current account's role each click and blocks role 5.2F with a toast.
                if (roleType == 5.2F) {
                    showToast("当前身份无法购进商品");
                    return;
                }
                // Uses the field cached in loadData, not the local just read, so a role change
                // after loading is not seen here.
                if (mGoodDetailVO.map.good.topBuyStatus == 1 && GoodDetailFragment.this.roleType != 4.8F) {
                    //不是经销商
                    showMsgPopup("此商品为经销商专享,您不是经销商事身份无法购买");
                    return;
                }
                // With no upgrade role, the server cart is used and respAddCart updates the badge;
                // otherwise the item is stored locally in UpShopCartDB.
                if (TextUtils.isEmpty(mUpdateRoleType)) {
                    appointer.add_cart(mId, mGoodDetailVO);
                } else {
                    if (mGoodDetailVO.map.good.comNum <= 0) {
                        int upNum = mGoodDetailVO.map.good.upNum;
                    }
                    // Single-role upgrades cannot take goods with specialType 1.
                    if (F.isSingleRole(mUpdateRoleType) && mGoodDetailVO.map.good.specialType == 1) {
                        showToast(F.SINGLE_ROLE_TYPE_NAME + "还不能购买此商品，请选择其他商品");
                    } else {
                        UpShopCartDB.addItem(mGoodDetailVO.map.good.getSupplyCartBean());
                        // In supply-buy mode the badge was set to GONE in respGoodDetail and is
                        // left hidden, though its text still changes.
                        if (!AccountUtil.getInstance().isModeSupplyBuy()) {
                            tv_cart_count.setVisibility(UpShopCartDB.mCartSumNum == 0 ? View.INVISIBLE : View.VISIBLE);
                        }
                        // Shows UpShopCartDB's running total as read after addItem, e.g. 2 items
                        // plus 1 gives 3.
                        tv_cart_count.setText("" + UpShopCartDB.mCartSumNum);
                        showToast("已加入升级购物车");
                    }
                }
            }
        });
        Views.find(view, R.id.tv_cart_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoodDetailVO == null) return;
                // noVip picks the destination: 1 is a normal good and 2 is a points good; any
                // other value only closes the activity.
                if (mGoodDetailVO.map.good.noVip == 1) {
                    //普通商品
                    if (!AccountUtil.getInstance().getUserInfo().isCanShop(getBaseActivity())) {
                        //无经营资格
                        AppPageDispatch.beginMineClassActivity(getBaseActivity());
                        // Returns without finishing, so the detail page stays under the
                        // qualification page.
                        return;
                    }
                    //订货优享身份
                    if (AccountUtil.getInstance().isModeSupplyBuy()) {
                        //新的购物车
                        AppPageDispatch.beginSupplyShopStockActivity(getContext(), 0);
                        // Opens the stock page with 0 and closes this page.
                        getBaseActivity().finish();
                        return;
                    }
                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                        //购物车
                        AppPageDispatch.beginNaviShopActivity(getContext());
                    } else {
                        //升级购物车
                        AppPageDispatch.beginUpdateShopActivity(getContext(), mUpdateRoleType, mUpdateProvinceType);
                    }
                } else if (mGoodDetailVO.map.good.noVip == 2) {
                    //积分商品
                    AppPageDispatch.beginScoreShopActivity(getContext());
                }
                // Closes the detail page after either cart page is launched.
                getBaseActivity().finish();
            }
        });

        Views.find(view, R.id.tv_service).setOnClickListener(v -> {
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new SupportCenterPopup(getContext()))
                    .show();
        });

        rgDetail.setOnCheckedChangeListener(listener);
        rgDetail1.setOnCheckedChangeListener(listener1);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices scrolling
        // never shows the pinned copy.
        if (Build.VERSION.SDK_INT >= 23) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getY is the inline group's top within its parent; once the scroll offset
                    // reaches it, the pinned copy is shown.
                    if (scrollY >= rgDetail.getY()) {
                        rgDetail1.setVisibility(View.VISIBLE);
                    } else {
                        if (rgDetail.indexOfChild(rgDetail) < 0) {
                            rgDetail1.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        // The role is cached before the first request so the add-to-cart check uses the value from
        // load time.
        roleType = AccountUtil.getInstance().getUserInfo().roleType;
        refreshSwip();
    }

    //展示分享弹窗
    public void showShareDialog() {
        // Sharing needs the loaded product, because the title, text, picture and link all come
        // from it.
        if (mGoodDetailVO == null) return;
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        shareInfoBean.title = mGoodDetailVO.map.good.goodName;
        shareInfoBean.content = mGoodDetailVO.map.good.content;
        shareInfoBean.pic = mGoodDetailVO.map.good.listPic;
        // The share link carries the product id from the loaded detail, not mId.
        shareInfoBean.url = F.BASE_URL + "/shareGood.html?good_id="+mGoodDetailVO.map.good.id;
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new SharePopup(getBaseActivity(), shareInfoBean))
                .show();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void refreshSwip() {
        // Acts as a toggle: while a refresh is in progress it only stops the spinner and sends no
        // request; otherwise it starts the spinner and requests the detail.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            appointer.good_detail(mId, mUpdateRoleType, mUpdateProvinceType);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            showShareDialog();
        }
        // Always defers to the base class, so share selection is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    public void respGoodDetail(GoodDetailVO goodDetailVO) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (goodDetailVO == null) {
            // On a null detail the page shows its no-data state, and mGoodDetailVO and the widgets
            // keep their earlier values.
            visibleNoData();
            return;
        }
        mGoodDetailVO = goodDetailVO;
        inVisibleAll();//隐藏所有布局

        // Badge source: hidden in supply-buy mode, the server's cartNum for the normal cart,
        // UpShopCartDB's total for the upgrade cart; INVISIBLE keeps its space when the count is
        // 0.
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

        List<BannerVO> list_url = new ArrayList<>();
        List<GoodDetailVO.MainPicBean> list; //所有的轮播图
        String mainPic = goodDetailVO.map.good.mainPic;
        // An anonymous TypeToken subclass keeps the generic element type so Gson can build
        // MainPicBean objects.
        Type type = new TypeToken<List<GoodDetailVO.MainPicBean>>() {
        }.getType();
        // mainPic holds a JSON array; if it parses to null, both banner lists stay empty.
        list = Gsons.get().fromJson(mainPic, type);

        // The video path, when present, goes first, so one video and two pictures give three
        // entries here but only two in list_url.
        List<String> mainPics = new ArrayList<>();
        if (list != null) {

            for (GoodDetailVO.MainPicBean bean : list) {
                BannerVO data = new BannerVO();
                data.pic = bean.url;
                list_url.add(data);
            }

            String videoPath = goodDetailVO.map.good.videoPath;
            if (!TextUtils.isEmpty(videoPath)) {
                mainPics.add(videoPath);
            }
            for (GoodDetailVO.MainPicBean bean : list) {
                mainPics.add(bean.url);
            }
        }
        //更换banner集合视频
        mItemBannerGoodHeadview.setFocusData(list_url);
        mItemBannerGoodHeadview.setFocusData2(mainPics);

        //商品详情
        List<GoodDetailVO.GoodContentBean> goodContentList = goodDetailVO.map.good.goodContentList; //所有的商品成分
        // Type 1 sets the video tab and player, type 2 sets the picture tab; other types are
        // ignored, and a later entry of the same type overrides an earlier one.
        for (GoodDetailVO.GoodContentBean i : goodContentList) {
            if (i.info_type == 1) {
                //商品视频
                rbSp.setText(i.type_name);
                rbSp1.setText(i.type_name);
                jzvdStd.setUp(i.info_url, "", 0);
                // Tabs are only made visible here and never hidden again, so after a refresh a tab
                // stays shown even if its content entry is gone.
                rbSp.setVisibility(View.VISIBLE);
                rbSp1.setVisibility(View.VISIBLE);
            } else if (i.info_type == 2) {
                //商品成分-图片
                rbNr.setText(i.type_name);
                rbNr1.setText(i.type_name);
                ImageDisplayUtil.displayAvatarFormUrl(i.info_url, imgNr);
                rbNr.setVisibility(View.VISIBLE);
                rbNr1.setVisibility(View.VISIBLE);
            }
        }

        // topFullStatus 1 disables the button and changes its label to say stock is short.
        if (mGoodDetailVO.map.good.topFullStatus == 1) {
            btn_add_cart.setEnabled(false);
            btn_add_cart.setText("库存不足");
        } else {
            btn_add_cart.setEnabled(true);
            btn_add_cart.setText("加入购物车");
        }

        // Normal goods show the cash price as is; other goods join the non-zero parts, e.g. price
        // "10" and points "0" give "10元", and both zero leave the text empty.
        if (mGoodDetailVO.map.good.noVip == 1) {
            tv_price.setText(goodDetailVO.map.good.goodPrice + "元");
        } else {
            String goodPrice = goodDetailVO.map.good.goodPrice;
            String scorePrice = goodDetailVO.map.good.scorePrice;
            String money = "";
            if (DateUtil.isDouble(goodPrice) != 0.0 && DateUtil.isDouble(scorePrice) != 0.0) {
                money = goodPrice + "元 + " + scorePrice + "积分";
            } else if (DateUtil.isDouble(goodPrice) != 0.0) {
                money = goodPrice + "元";
            } else if (DateUtil.isDouble(scorePrice) != 0.0) {
                money = scorePrice + "积分";
            }
            tv_price.setText(money);
        }

        tv_name.setText(goodDetailVO.map.good.goodName);
        tv_content.setText(goodDetailVO.map.good.content);
        // A postMoney of 0 shows pay-on-delivery; otherwise it shows a free-shipping threshold
        // with two decimals, e.g. 99.0 shows "满￥99.00包邮或者到付".
        tv_post_money.setText(goodDetailVO.map.postMoney == 0 ? "物流到付" : String.format("满￥%.2f包邮或者到付", goodDetailVO.map.postMoney));

        // Cleared before the empty check, so a refresh neither duplicates images nor keeps old
        // ones when detailPic is empty.
        ll_add_view.removeAllViews();
        String detailPic = goodDetailVO.map.good.detailPic;
        if (TextUtils.isEmpty(detailPic)) {
            return;
        }
        Type type2 = new TypeToken<List<GoodDetailVO.DetialPicBean>>() {
        }.getType();
        List<GoodDetailVO.DetialPicBean> list2 = Gsons.get().fromJson(detailPic, type2);
        // One inflated row per detail picture, added in JSON order.
        for (GoodDetailVO.DetialPicBean bean : list2) {
            View view = View.inflate(getContext(), R.layout.widget_good_detail_img, null);
            ImageView img_artdetail_pic = Views.find(view, R.id.img_artdetail_pic);
            ImageDisplayUtil.displayImageFitxy(bean.url, img_artdetail_pic);
            ll_add_view.addView(view);
        }
    }

    /**
     * Handles the inline group: shows the matching panel, then checks the matching item in the
     * mirror group.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            llTwxq.setVisibility(checkedId == R.id.rb_twxq ? View.VISIBLE : View.GONE);
            llSp.setVisibility(checkedId == R.id.rb_sp ? View.VISIBLE : View.GONE);
            llNr.setVisibility(checkedId == R.id.rb_nr ? View.VISIBLE : View.GONE);
            // Detached while checking so the mirror's listener does not fire back into this one,
            // then reattached.
            rgDetail1.setOnCheckedChangeListener(null);
            if (checkedId == R.id.rb_twxq) {
                rgDetail1.check(R.id.rb_twxq_1);
            } else if (checkedId == R.id.rb_sp) {
                rgDetail1.check(R.id.rb_sp_1);
            } else {
                rgDetail1.check(R.id.rb_nr_1);
            }
            rgDetail1.setOnCheckedChangeListener(listener1);
        }
    };

    /**
     * Same as listener, in the other direction, from the mirror group to the inline group.
     */
    RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            llTwxq.setVisibility(checkedId == R.id.rb_twxq_1 ? View.VISIBLE : View.GONE);
            llSp.setVisibility(checkedId == R.id.rb_sp_1 ? View.VISIBLE : View.GONE);
            llNr.setVisibility(checkedId == R.id.rb_nr_1 ? View.VISIBLE : View.GONE);
            rgDetail.setOnCheckedChangeListener(null);
            if (checkedId == R.id.rb_twxq_1) {
                rgDetail.check(R.id.rb_twxq);
            } else if (checkedId == R.id.rb_sp_1) {
                rgDetail.check(R.id.rb_sp);
            } else {
                rgDetail.check(R.id.rb_nr);
            }
            rgDetail.setOnCheckedChangeListener(listener);

        }
    };


    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        mItemBannerGoodHeadview.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mItemBannerGoodHeadview.stopAutoPlay();
        // Releases every Jiaozi player so the product video does not keep playing while the page
        // is hidden.
        JzvdStd.releaseAllVideos();
    }

    //添加购物车成功
    public void respAddCart() {
        // Raises the local count instead of reloading the detail; mGoodDetailVO must already be
        // set, which the add-to-cart click checks before it calls add_cart.
        mGoodDetailVO.map.cartNum++;
        if (!AccountUtil.getInstance().isModeSupplyBuy()) {
            tv_cart_count.setVisibility(mGoodDetailVO.map.cartNum == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        tv_cart_count.setText("" + mGoodDetailVO.map.cartNum);
    }
}

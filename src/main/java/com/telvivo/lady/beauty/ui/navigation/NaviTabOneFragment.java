/*
 * Builds the first navigation tab: a pull-to-refresh home page with a banner, fixed shortcut
 * entries, optional live-stream, flash-sale and score-mall images, and one row per goods category
 * holding a two-column grid. A refresh or a role-type change calls appointer.get_index();
 * respIndex then stops the spinner, shows or hides the optional entries, and rebuilds the category
 * rows from the IndexVO. Two fields carry state between calls: mRoleType holds the role type the
 * page was last loaded for, and mKillBean holds the flash-sale item that its click handler opens.
 * The fragment listens on EventBus from onCreate to onDestroy, for user-info updates and for toast
 * requests.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventChangeTab;
import com.telvivo.base.lib.event.GetToastEvent;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.model.RoleTypeData;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetToastVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviTabOneFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.GetToastDialog;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.widget.ItemBannerHeadview;
import com.lxj.xpopup.XPopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviTabOneFragment extends LadyBaseFragment {
    /**
     * One appointer per fragment, built with this fragment, issues all of this page's requests.
     */
    private NaviTabOneAppointer appointer = new NaviTabOneAppointer(this);

    public static NaviTabOneFragment newInstance() {
        return new NaviTabOneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy; the two must stay paired, because EventBus rejects
        // a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        // Asks for the popup toast as soon as the fragment is created, before any view exists.
        appointer.getToast();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null)
            return;

        // The value saved under "roletype" is only written to the log here.
        LogUtil.LogD(savedInstanceState.getFloat("roletype") + "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存 view 的状态
        outState.putFloat("roletype", mRoleType);
        // The key "roletype" must match the one read in onViewStateRestored.
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so it is not added to container here,
        // and is then passed to the base implementation in place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab_one, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View baseView) {
        ll_add_view = Views.find(baseView, R.id.ll_add_view);
        img_pic_default = Views.find(baseView, R.id.img_pic_default);

        //刷新控件
        mSwipeRefreshLayout = Views.find(baseView, R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        // A pull gesture only starts the index request; respIndex turns the spinner off again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                appointer.get_index();
            }
        });

        mItemBannerHeadview = Views.find(baseView, R.id.ibh_banner);
        // The banner is given the refresh layout it sits inside.
        mItemBannerHeadview.setSwipeRefreshLayout(mSwipeRefreshLayout);

        tv_navi_jdpt = Views.find(baseView, R.id.tv_navi_jdpt);
        tv_navi_jdpt_space = Views.find(baseView, R.id.tv_navi_jdpt_space);
        tv_navi_xxfx = Views.find(baseView, R.id.tv_navi_xxfx);
        tv_navi_xxfx_space = Views.find(baseView, R.id.tv_navi_xxfx_space);

        Views.find(baseView, R.id.tv_navi_gywm).setOnClickListener(view -> {
            AppPageDispatch.beginWebviewActivity(getContext(), "关于我们", F.BASE_URL + "/aboutMe.html");
        });

        //金豆票提
        Views.find(baseView, R.id.tv_navi_jdpt).setOnClickListener(view -> {
            AppPageDispatch.beginOrderReceiveActivity(getContext());
        });

        //积分商城
        Views.find(baseView, R.id.tv_navi_jfsc).setOnClickListener(view -> {
            AppPageDispatch.beginScoreGoodBuyActivity(getBaseActivity());
        });

        //素材中心
        Views.find(baseView, R.id.tv_navi_sczx).setOnClickListener(view -> {
            AppPageDispatch.beginMaterialCenterActivity(getContext());
        });

        //投诉中心
        Views.find(baseView, R.id.tv_navi_tszx).setOnClickListener(view -> {
            // An account whose roleType is exactly -1 is sent to the mine-class page instead of
            // the complaint page.
            if (AccountUtil.getInstance().getUserInfo().roleType == -1.0F) {
                AppPageDispatch.beginMineClassActivity(getBaseActivity());
            } else {
                AppPageDispatch.beginComplainAboutActivity(getContext());
            }
        });

        //培训课堂
        Views.find(baseView, R.id.tv_navi_pxkt).setOnClickListener(view -> {
            AppPageDispatch.beginCourseTrainActivity(getBaseActivity());
        });

        //学习分享
        Views.find(baseView, R.id.tv_navi_xxfx).setOnClickListener(view -> {
            AppPageDispatch.beginLearnActivity(getBaseActivity());
        });

        Views.find(baseView, R.id.img_msg).setOnClickListener(view -> {
            AppPageDispatch.beginNoticeListActivity(getContext());
        });

        //直播入口
        img_live_stream = Views.find(baseView, R.id.img_live_stream);
        // The live-stream, flash-sale and score-mall images start hidden; respIndex shows each one
        // only when the index data has content for it.
        img_live_stream.setVisibility(View.GONE);
        img_live_stream.setOnClickListener(view -> AppPageDispatch.beginLiveStreamCenterActivity(getContext()));

        //秒杀人口
        img_miao_sha = Views.find(baseView, R.id.img_miao_sha);
        img_miao_sha.setVisibility(View.GONE);
        img_miao_sha.setOnClickListener(view -> {
            // mKillBean is set only by respIndex, so taps before the first response, or while no
            // sale exists, do nothing.
            if (mKillBean == null)
                return;

            AppPageDispatch.beginSecondkillDetailActivity(getBaseActivity(), mKillBean.id);
        });

        //积分商城
        img_score_market = Views.find(baseView, R.id.img_score_market);
        img_score_market.setVisibility(View.GONE);
        img_score_market.setOnClickListener(view -> {
            AppPageDispatch.beginScoreGoodBuyActivity(getBaseActivity());
        });
    }

    /**
     * Toggles refreshing: if the spinner is already running it is stopped and no new request is
     * made, otherwise it is started and the index is requested.
     */
    public void refreshSwip() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            appointer.get_index();
        }
        updateUI();
    }

    public void respGetToast(GetToastVO data) {
        // A response without a map shows no dialog.
        if (data.map == null)
            return;

        // The dialog shows the toast picture, and its callback opens that same picture in the
        // photo viewer.
        GetToastDialog toastDialog = new GetToastDialog(requireContext(), data.map.pic, () -> {
            AppPageDispatch.beginPhotoViewActivity(requireContext(), data.map.pic);
        });
        new XPopup.Builder(requireContext())
                .hasShadowBg(true)
                .asCustom(toastDialog)
                .show();
    }

    @Override
    public void loadData() {
        // Nothing loads while logged out, so mRoleType keeps its previous value.
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }

        // Records the role type this load uses, so the user-info event can later tell whether it
        // changed.
        mRoleType = AccountUtil.getInstance().getUserInfo().roleType;
        refreshSwip();
        // Old category rows are cleared at once; respIndex adds the new ones when the index
        // arrives.
        ll_add_view.removeAllViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner's onResume and onPause follow the fragment's lifecycle.
        mItemBannerHeadview.onResume();
    }

    public void updateUI() {
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }

        AccountUtil.getInstance().getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        mItemBannerHeadview.onPause();
    }

    private LinearLayout ll_add_view;
    private ImageView img_pic_default;
    private ItemBannerHeadview mItemBannerHeadview;
    private View tv_navi_jdpt;
    private View tv_navi_jdpt_space;
    private View tv_navi_xxfx;
    private View tv_navi_xxfx_space;

    /**
     * Role type of the last load, compared with the account's current value in onEventBusListener.
     */
    private float mRoleType;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView img_live_stream;
    private ImageView img_miao_sha;
    //秒杀类
    private IndexVO.MapBean.ActivityKillBean mKillBean;
    //积分商场
    private ImageView img_score_market;

    /**
     * Gives one category grid its own adapter; item clicks are split by the view that was tapped.
     */
    public void initBaseAdapter(RecyclerView recyclerView, List<IndexVO.MapBean.GoodTypesBean.GoodListBean> goodListBeans) {
        BaseAdapter baseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grid_goods_three, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        IndexVO.MapBean.GoodTypesBean.GoodListBean item = (IndexVO.MapBean.GoodTypesBean.GoodListBean) obj;
                        holder.setNetImage(R.id.img, item.list_pic);
                        holder.setText(R.id.tv_name, item.good_name);
                        // The price is shown with a ￥ prefix in front of good_price.
                        holder.setText(R.id.tv_price, "￥" + item.good_price);
                        // The flash-sale logo depends on ActKillGoodUtil for the item id, and the
                        // top-full badge shows only when top_full_status is 1.
                        holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(item.id) ? View.VISIBLE : View.GONE);
                        holder.getView(R.id.img_top_full).setVisibility(item.top_full_status == 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        IndexVO.MapBean.GoodTypesBean.GoodListBean itemBean = (IndexVO.MapBean.GoodTypesBean.GoodListBean) getData(position);
                        // Only rl_good_buy is registered as a child-click target, so only that
                        // button adds to the cart; every other click opens the goods detail page.
                        if (v.getId() == R.id.rl_good_buy) {
                            appointer.add_cart(itemBean);
                        } else {
                            AppPageDispatch.beginGoodDetailActivity(getContext(), itemBean.id);
                        }
                    }
                });
                // Registers rl_good_buy for child clicks so that onItemClick can tell it apart
                // from a tap on the rest of the item.
                viewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
                return viewHolder;
            }
        };
        recyclerView.setAdapter(baseAdapter);
        // Data is given after the adapter is attached, so the grid is filled from this list.
        baseAdapter.setData(goodListBeans);
    }

    public void respIndex(IndexVO data) {
        // The spinner is stopped before the null check, so a failed load still ends the refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        if (data == null)
            return;

        //showZ 为 1 时展示直播入口
        if (data.map.showZ == 1) {
            img_live_stream.setVisibility(View.VISIBLE);
        } else {
            img_live_stream.setVisibility(View.GONE);
        }

        //秒杀
        mKillBean = data.map.activity;
        if (mKillBean != null) {
            img_miao_sha.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayImageFitxy(mKillBean.list_pic, img_miao_sha);
        } else {
            img_miao_sha.setVisibility(View.GONE);
        }

        String goodPic = data.map.goodPic;
        // An empty or null goodPic hides the score-mall image.
        if (!TextUtils.isEmpty(goodPic)) {
            img_score_market.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayImageFitxy(goodPic, img_score_market);
        } else {
            img_score_market.setVisibility(View.GONE);
        }

        //banner 处理
        mItemBannerHeadview.setFocusData(data.map.banners);

        ll_add_view.removeAllViews();
        // The placeholder is first set from the category count. Categories with no goods are skipped
        // below, so it is set again after the loop from the views actually added.
        if (data.map.goodTypes.size() > 0)
            img_pic_default.setVisibility(View.GONE);
        else
            img_pic_default.setVisibility(View.VISIBLE);

        //商品品类
        for (IndexVO.MapBean.GoodTypesBean bean : data.map.goodTypes) {
            View itemView = View.inflate(getContext(), R.layout.part_navi_tab_one, null);
            ImageView img_pic = Views.find(itemView, R.id.img_pic);
            ImageDisplayUtil.displayImage(bean.listPic, img_pic);
            // A category titled the same as the score mall opens the score-mall page; any other
            // title posts EventChangeTab(1, title) with the category title for the tab switch.
            img_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("积分商城".equals(bean.title)) {
                        AppPageDispatch.beginScoreGoodBuyActivity(getBaseActivity());
                    } else {
                        EventBus.getDefault().post(new EventChangeTab(1, bean.title));
                    }
                }
            });

            // Each category row uses a two-column grid with 12dp spacing between items.
            int space = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
            RecyclerView fixview_recyclerview_good = Views.find(itemView, R.id.fixview_recyclerview_good);
            // Blocks focus for the grid's descendants.
            fixview_recyclerview_good.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            fixview_recyclerview_good.addItemDecoration(new GridSpacingItemDecoration(2, space, false));
            fixview_recyclerview_good.setLayoutManager(new GridLayoutManager(getContext(), 2));
            fixview_recyclerview_good.setHasFixedSize(true);
            // The adapter is attached before the emptiness check, but a category with a null or
            // empty goodList is never added to the page.
            initBaseAdapter(fixview_recyclerview_good, bean.goodList);
            if (bean.goodList == null || bean.goodList.size() == 0)
                continue;
            ll_add_view.addView(itemView);
        }
        // Example: three categories, one of them with no goods, gives two rows and hides the
        // placeholder; if all three are empty, no row is added and the placeholder is shown again.
        img_pic_default.setVisibility(ll_add_view.getChildCount() > 0 ? View.GONE : View.VISIBLE);

        // The index response also stores global role-type names and the complaint phone number,
        // and sends a sync event for the role-type name.
        F.SINGLE_ROLE_TYPE_NAME = data.map.roleTypeName;
        RoleTypeData.initData(data.map.roleTypeNameList);
        DispatchEventBusUtils.sendSycnRoleTypeName();
        AccountUtil.getInstance().setComplainTel(data.map.complainTel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviTabOneFragment event) {
        // Only the "updateUserInfo" event type is handled, and only while logged in.
        if (event.getType().equals("updateUserInfo")) {
            if (!AccountUtil.getInstance().hasLogin()) {
                return;
            }

            // Despite its name, this is the account's current role type.
            float oldRoleType = AccountUtil.getInstance().getUserInfo().roleType;
            // Reloads only when the role type changed: if mRoleType is 1 and the account now has
            // 2, mRoleType becomes 2 and the index is requested again; if both are 2, nothing
            // happens.
            if (oldRoleType != mRoleType) {
                mRoleType = oldRoleType;
                mSwipeRefreshLayout.setRefreshing(true);
                appointer.get_index();
                updateUI();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(GetToastEvent event) {
        // Each GetToastEvent requests the toast again, which can open another dialog.
        appointer.getToast();
    }
}

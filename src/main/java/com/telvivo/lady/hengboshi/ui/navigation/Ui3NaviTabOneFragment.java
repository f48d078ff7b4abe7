/*
 * Shows a home tab built from two server requests sent through Ui3NaviTabOneAppointer. get_index
 * fills the banner, the live-stream and img_miao_sha icons and one goods section per goods type,
 * and group_good_list fills the fixed two-column goods grid. initView wires every view and click
 * target first. loadData, pull-to-refresh and the updateUserInfo event all send the same pair of
 * requests, and respIndex and respListData take in the results. The role type read from
 * AccountUtil and cached in mRoleType decides which entry buttons updateUI shows, and whether a
 * user-info change triggers a refetch.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.os.Bundle;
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
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.model.RoleTypeData;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviTabOneFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.widget.ItemBannerHeadview;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ui3NaviTabOneFragment extends LadyBaseFragment {

    /**
     * Sends the index, goods-list and add-to-cart requests; it is built with this fragment as its
     * view.
     */
    private Ui3NaviTabOneAppointer appointer=new Ui3NaviTabOneAppointer(this);

    private View tv_navi_jdpt;
    private View tv_navi_jdpt_space;
    private View tv_navi_xxfx;
    private View tv_navi_xxfx_space;

    private ItemBannerHeadview mItemBannerHeadview;
    private LinearLayout ll_add_view;
    private ImageView img_pic_default;
    private RecyclerView fixview_recyclerview_good;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Role type last cached by loadData or onEventBusListener, kept as a float. The event handler
     * compares it with the account's current value, so the page is refetched only when the value
     * changes.
     */
    private float mRoleType;
    private ImageView img_live_stream;

    private ImageView img_miao_sha;
    private ImageView img_score_market;
    /**
     * Activity from the last index response that img_miao_sha shows. It is null until a response
     * arrives, and also when the response has no activity.
     */
    private IndexVO.MapBean.ActivityKillBean mKillBean;

    public static Ui3NaviTabOneFragment newInstance() {
        return new Ui3NaviTabOneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the bus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState==null){
            return;
        }
        // The saved role type is only read back and logged here.
        float roleType=savedInstanceState.getFloat("roletype");
        LogUtil.LogD(""+roleType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under "roletype", the key that onViewStateRestored reads.
        outState.putFloat("roletype",mRoleType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_navi_tab_one, container, false);
        // The inflated layout is handed to LadyBaseFragment's onCreateView, and that method's
        // result is returned.
        return super.onCreateView(inflater, view, savedInstanceState);
    }


    @Override
    protected void initView(View contentView) {
        ll_add_view=Views.find(contentView,R.id.ll_add_view);
        img_pic_default=Views.find(contentView,R.id.img_pic_default);
        mSwipeRefreshLayout=Views.find(contentView,R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xfffea9c0,0x88fea9c0,0xfffea9c0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends both requests: page 1 with 30 goods, plus an empty string
                // and 0 as the last two arguments. respIndex stops the spinner.
                appointer.get_index();
                appointer.group_good_list(1,30,"",0);
            }
        });
        mItemBannerHeadview=Views.find(contentView,R.id.ibh_banner);
        mItemBannerHeadview.setSwipeRefreshLayout(mSwipeRefreshLayout);

        tv_navi_jdpt=Views.find(contentView,R.id.tv_navi_jdpt);
        tv_navi_jdpt_space=Views.find(contentView,R.id.tv_navi_jdpt_space);
        tv_navi_xxfx=Views.find(contentView,R.id.tv_navi_xxfx);
        tv_navi_xxfx_space=Views.find(contentView,R.id.tv_navi_xxfx_space);

        fixview_recyclerview_good= Views.find(contentView, R.id.fixview_recyclerview_good);
        int space= getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_12dp);
        // The grid blocks focus for its children, uses two columns with 12dp gaps and declares a
        // fixed size. respIndex builds each section's grid the same way.
        fixview_recyclerview_good.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        fixview_recyclerview_good.addItemDecoration(new GridSpacingItemDecoration(2,space,false));
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),2);
        fixview_recyclerview_good.setLayoutManager(layoutManager);
        fixview_recyclerview_good.setHasFixedSize(true);

        Views.find(contentView, R.id.tv_navi_gywm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page at F.BASE_URL3 followed by /aboutMe.html.
                AppPageDispatch.beginWebviewActivity(getContext(),"关于我们", F.BASE_URL3+"/aboutMe.html");
            }
        });

        // 接单派送
        Views.find(contentView, R.id.tv_navi_jdpt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginOrderReceiveActivity(getContext());
            }
        });

        Views.find(contentView, R.id.tv_navi_sczx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //素材中心
                AppPageDispatch.beginMaterialCenterActivity(getContext());
            }
        });
        Views.find(contentView, R.id.tv_navi_tszx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A role type of -1 sends this button to the class page instead; any other value
                // opens the complaint page.
                if(AccountUtil.getInstance().getUserInfoHeng().roleType==-1){
                    AppPageDispatch3.beginMineClassActivity(getBaseActivity());
                }else{
                    //投诉咨询
                    AppPageDispatch.beginComplainAboutActivity(getContext());
                }
            }
        });
        Views.find(contentView, R.id.tv_navi_pxkt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 培训课堂
                AppPageDispatch.beginCourseTrainActivity(getBaseActivity());
            }
        });
        Views.find(contentView, R.id.tv_navi_xxfx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //学习分享
                AppPageDispatch.beginLearnActivity(getBaseActivity());
            }
        });
        // 点击进入消息通知页面
        Views.find(contentView, R.id.img_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginNoticeListActivity(getContext());
            }
        });
        img_live_stream = Views.find(contentView, R.id.img_live_stream);
        // These three icons start hidden. respIndex shows img_live_stream and img_miao_sha
        // according to the index response, and nothing in this class makes img_score_market
        // visible.
        img_live_stream.setVisibility(View.GONE);
        img_live_stream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginLiveStreamCenterActivity(getContext());
            }
        });

        img_miao_sha = Views.find(contentView, R.id.img_miao_sha);
        img_miao_sha.setVisibility(View.GONE);
        img_miao_sha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mKillBean is null before the first index response, and also when that response
                // carried no activity.
                if(mKillBean==null){
                    return;
                }
                AppPageDispatch.beginSecondkillDetailActivity(getBaseActivity(), mKillBean.id);
            }
        });
        img_score_market = Views.find(contentView, R.id.img_score_market);
        img_score_market.setVisibility(View.GONE);
        img_score_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginScoreGoodBuyActivity(getBaseActivity());
            }
        });

    }

    /**
     * Works as a toggle. If a refresh is already spinning, it only stops the spinner and sends
     * nothing; otherwise it starts the spinner and sends both requests. updateUI runs in both
     * cases.
     */
    public void refreshSwip(){
        if(mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            mSwipeRefreshLayout.setRefreshing(true);
            appointer.get_index();
            appointer.group_good_list(1, 30,"",0);
        }
        updateUI();
    }

    @Override
    public void loadData() {
        // Without a login, nothing is cached or fetched.
        if(!AccountUtil.getInstance().hasLogin()){
            return;
        }
        // Caching the role type here lets onEventBusListener skip the refetch when a later
        // user-info update leaves the value unchanged.
        mRoleType= AccountUtil.getInstance().getUserInfoHeng().roleType;
        refreshSwip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed and paused together with the fragment.
        mItemBannerHeadview.onResume();
    }

    public void updateUI(){
        if(!AccountUtil.getInstance().hasLogin()){
            return;
        }
        UserInfoHengBean userInfo=AccountUtil.getInstance().getUserInfoHeng();
        if(userInfo!=null){
            // Below 2 (for example 1 or 1.5), both buttons and their spacers are hidden. At 3 or
            // more (for example 5.1), only tv_navi_xxfx and its spacer show. From 2 up to just
            // below 3, both are hidden. A null user info changes nothing.
            if(userInfo.roleType < 2){
                tv_navi_jdpt.setVisibility(View.GONE);
                tv_navi_jdpt_space.setVisibility(View.GONE);
                tv_navi_xxfx.setVisibility(View.GONE);
                tv_navi_xxfx_space.setVisibility(View.GONE);
            }else if(userInfo.roleType >= 3){
                tv_navi_xxfx.setVisibility(View.VISIBLE);
                tv_navi_xxfx_space.setVisibility(View.VISIBLE);
                tv_navi_jdpt.setVisibility(View.GONE);
                tv_navi_jdpt_space.setVisibility(View.GONE);
            }else{
                tv_navi_jdpt.setVisibility(View.GONE);
                tv_navi_jdpt_space.setVisibility(View.GONE);
                tv_navi_xxfx.setVisibility(View.GONE);
                tv_navi_xxfx_space.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mItemBannerHeadview.onPause();
    }

    public void initBaseAdapter(final RecyclerView recyclerView, final List<GroupGoodListVO.ListBean> mDatas){
        // A new adapter is built on every call, replacing whatever the RecyclerView held, and is
        // then filled with mDatas.
        BaseAdapter adapter=new BaseAdapter<Object>(getContext()){

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder=new BaseViewHolder(LayoutInflater.from(Ui3NaviTabOneFragment.this.getContext()).inflate(R.layout.ui3_item_grid_goods_three, parent, false),
                        new BaseViewHolder.Callbacks2(){

                            @Override
                            public void bind(BaseViewHolder viewHolder, Object o) {
                                // Items are the ListBean rows passed to setData, so the cast
                                // holds.
                                GroupGoodListVO.ListBean item=(GroupGoodListVO.ListBean) o;
                                viewHolder.setNetImage(R.id.img,item.list_pic);
                                viewHolder.setText(R.id.tv_name,item.good_name);
                                // The price gets a ￥ prefix, so a good_price of 99 shows as ￥99.
                                viewHolder.setText(R.id.tv_price, "￥"+item.good_price);
                                // The img_killact_logo badge follows ActKillGoodUtil for this
                                // good's id. The img_top_full badge shows only when
                                // top_full_status is 1.
                                boolean isKillActGood=ActKillGoodUtil.hasKillActGoodBuy(item.id);
                                viewHolder.getView(R.id.img_killact_logo).setVisibility(isKillActGood ? View.VISIBLE:View.GONE);
                                viewHolder.getView(R.id.img_top_full).setVisibility(item.top_full_status==1?View.VISIBLE:View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                                GroupGoodListVO.ListBean data=(GroupGoodListVO.ListBean)getData(position);
                                // A tap on rl_good_buy adds one unit of the good to the cart. Any
                                // other tap opens the good's detail page with its id, 1 and an
                                // empty string.
                                if(view.getId()==R.id.rl_good_buy){
                                    appointer.add_cart(data,1);//加入购物车
                                }else{
                                    AppPageDispatch3.beginGoodDetailActivity(Ui3NaviTabOneFragment.this.getContext(),data.id,1,"");
                                }
                            }
                        });
                // Registers rl_good_buy, so onItemClick receives taps on it with that view,
                // separate from taps on the rest of the item.
                viewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
                return viewHolder;
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setData(mDatas);
    }

    /**
     * The index's goods of a type as the rows initBaseAdapter shows and add_cart buys; their
     * counts comNum and upNum go to com_num and up_num.
     */
    private static List<GroupGoodListVO.ListBean> toListBeans(List<IndexVO.MapBean.GoodTypesBean.GoodListBean> goodList){
        // An empty goodList gives an empty list, though respIndex calls this only for non-null,
        // non-empty lists.
        List<GroupGoodListVO.ListBean> beans=new ArrayList<>();
        for (IndexVO.MapBean.GoodTypesBean.GoodListBean good : goodList) {
            GroupGoodListVO.ListBean bean=new GroupGoodListVO.ListBean();
            bean.id=good.id;
            bean.list_pic=good.list_pic;
            bean.good_name=good.good_name;
            bean.give_pic=good.give_pic;
            bean.good_price=good.good_price;
            // proxy_price is turned into a string with +"", because ListBean keeps it as one.
            bean.proxy_price=good.proxy_price+"";
            bean.com_num=good.comNum;
            bean.up_num=good.upNum;
            bean.special_type=good.special_type;
            bean.top_full_status=good.top_full_status;
            beans.add(bean);
        }
        return beans;
    }

    public void respIndex(final IndexVO obj) {
        // The spinner stops before the null check, so even a null response ends a refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        if(obj==null){
            return;
        }
        // The live-stream icon shows only when showZ is 1.
        img_live_stream.setVisibility(obj.map.showZ ==1?View.VISIBLE:View.GONE);
        mKillBean=obj.map.activity;
        // With an activity, its picture fills img_miao_sha. Without one, the icon is hidden and
        // mKillBean stays null, so its click does nothing.
        if(mKillBean!=null){
            img_miao_sha.setVisibility(View.VISIBLE);
            ImageDisplayUtil.displayImageFitxy(mKillBean.list_pic,img_miao_sha);
        }else{
            img_miao_sha.setVisibility(View.GONE);
        }

        mItemBannerHeadview.setFocusData(obj.map.banners);
        // Old sections are removed first, so repeated responses do not stack copies.
        ll_add_view.removeAllViews();
        if(obj.map.goodTypes!=null){
            for (IndexVO.MapBean.GoodTypesBean result : obj.map.goodTypes) {
                View view = View.inflate(getContext(), R.layout.part_navi_tab_one, null);
                ImageView img_pic = Views.find(view, R.id.img_pic);
                ImageDisplayUtil.displayImage(result.listPic,img_pic);
                img_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the role type is exactly 5.1f, the section picture ignores clicks;
                        // otherwise it opens the score goods page.
                        if(AccountUtil.getInstance().getUserInfoHeng().roleType == 5.1f){
                            return;
                        }
                        AppPageDispatch.beginScoreGoodBuyActivity(getBaseActivity());
                    }
                });

                int space= getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_12dp);
                RecyclerView recyclerview_good=Views.find(view, R.id.fixview_recyclerview_good);
                recyclerview_good.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                recyclerview_good.addItemDecoration(new GridSpacingItemDecoration(2,space,false));
                GridLayoutManager layoutManager=new GridLayoutManager(getContext(),2);
                recyclerview_good.setLayoutManager(layoutManager);
                recyclerview_good.setHasFixedSize(true);

                // A section is inflated for every goods type, but only attached, with the type's
                // goods in its grid, when that type has at least one good.
                if(result.goodList!=null&&result.goodList.size()!=0){
                    initBaseAdapter(recyclerview_good,toListBeans(result.goodList));
                    ll_add_view.addView(view);
                }

            }
        }
        // After the sections are built, the role-type name goes into F.SINGLE_ROLE_TYPE_NAME and
        // the name list into RoleTypeData, then sendSycnRoleTypeName is called. These steps run
        // only for a non-null response.
        F.SINGLE_ROLE_TYPE_NAME=obj.map.roleTypeName;
        RoleTypeData.initData(obj.map.roleTypeNameList);
        DispatchEventBusUtils.sendSycnRoleTypeName();

    }

    /**
     * Delivered on the main thread because it may touch the refresh spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviTabOneFragment event) {
        // Only updateUserInfo events count, and only when logged in with a role type that differs
        // from mRoleType. The cache is then updated, both requests are sent with the spinner on,
        // and button visibility is recomputed. A change from 2 to 3 refetches; 3 to 3 does
        // nothing.
        if (event.getType().equals("updateUserInfo")) {
            if(!AccountUtil.getInstance().hasLogin()){
                return;
            }
            float roleType=AccountUtil.getInstance().getUserInfoHeng().roleType;
            if(roleType!=mRoleType){
                mRoleType=roleType;
                mSwipeRefreshLayout.setRefreshing(true);
                appointer.get_index();
                appointer.group_good_list(1, 30,"",0);
                updateUI();
            }
        }
    }

    public void respListData(GroupGoodListVO vo) {
        // A null response or null list shows the base fragment's no-data state. Otherwise the
        // fixed grid gets a fresh adapter with the list, which may be empty.
        if(vo==null||vo.list==null){
            visibleNoData();
        }else{
            initBaseAdapter(fixview_recyclerview_good,vo.list);
        }
    }

}

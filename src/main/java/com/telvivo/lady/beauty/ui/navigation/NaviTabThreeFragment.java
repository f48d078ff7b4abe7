/*
 * Shows the account centre tab: the user's profile header, a three-column grid of feature tiles
 * chosen by role, and an optional monthly or quarterly target card. It subscribes to EventBus for
 * its whole lifetime, from onCreate to onDestroy. loadData caches the logged-in user. onResume,
 * pull-to-refresh and role or sex change events ask NaviTabThreeAppointer to fetch shop-centre
 * data, and the result arrives in respShopCenter. respShopCenter refreshes the cached role and
 * suType first, then calls updateUserInfo to rebuild the header and tiles and updateShopInfo to
 * rebuild the target card. Tile taps and badges read the shared fields mRoleType, noReadNum and
 * noNewInNum.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.model.bean.VipTypeBean;
import com.telvivo.lady.beauty.model.event.EventNaviTabThreeFragment;
import com.telvivo.lady.beauty.model.event.EventRoleTypeNameSycn;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.SupportCenterPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviTabThreeFragment extends LadyBaseFragment {

    /**
     * Receives this fragment so it can hand shop-centre responses back through respShopCenter.
     */
    private NaviTabThreeAppointer appointer = new NaviTabThreeAppointer(this);
    private BaseAdapter mBaseAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_month_info;
    private TextView tv_month;
    private TextView tv_money_finish;
    private TextView tv_money_target;
    private CardView cv_shopinfo;
    private TextView tv_money_finish_tag;
    private TextView tv_money_target_tag;
    private RecyclerView rv_types;
    private TextView tv_nickname;
    private ImageView cimg_head;
    private TextView tv_role;
    private TextView tv_username;
    private TextView tv_tel_rec;
    private TextView tv_sex;
    /**
     * Unread notice count from the last response; drives the badge on tile id 7.
     */
    private int noReadNum;
    /**
     * New-member count from the response map, or 0 when the map is absent; drives the badge on
     * tile id 4 for role 5.1.
     */
    private int noNewInNum;

    private float mSex;
    private ShopCenterVO.Map mShopMapBean;
    private float mRoleType;
    private ShopCenterVO.DataBean mShopBean;
    private UserInfoBean mUserInfoBean;
    /**
     * Starts at 2 until loadData or respShopCenter copies suType from the account; the role label
     * gets its start icon only when it equals 1.
     */
    private int mSuType = 2;
    private RadioGroup rg_month;
    public static NaviTabThreeFragment newInstance() {
        return new NaviTabThreeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers run for the
        // fragment's whole lifetime, including while its views are off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mUserInfoBean is set only by loadData when logged in or by an earlier response, so a
        // logged-out user triggers no fetch on resume.
        if (mUserInfoBean != null){
            appointer.shop_center();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, then passed to the base
        // class as its parent view group.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab_three, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) Views.find(parentView, R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped in respShopCenter, which clears it even when the response
                // is null.
                appointer.shop_center();
            }
        });
        tv_month_info = (TextView) parentView.findViewById(R.id.tv_month_info);
        tv_month = (TextView) parentView.findViewById(R.id.tv_month);
        tv_money_finish = (TextView) parentView.findViewById(R.id.tv_money_finish);
        tv_money_target = (TextView) parentView.findViewById(R.id.tv_money_target);
        rg_month = (RadioGroup) parentView.findViewById(R.id.rg_month);
        cv_shopinfo = (CardView) parentView.findViewById(R.id.cv_shopinfo);
        // Stays hidden until showMonthQuarter finds at least a month entry for a qualifying role.
        cv_shopinfo.setVisibility(View.GONE);
        tv_money_finish_tag = (TextView) parentView.findViewById(R.id.tv_money_finish_tag);
        tv_money_target_tag = (TextView) parentView.findViewById(R.id.tv_money_target_tag);
        tv_tel_rec = (TextView) parentView.findViewById(R.id.tv_tel_rec);
        tv_nickname = (TextView) parentView.findViewById(R.id.tv_nickname);
        cimg_head = (ImageView) parentView.findViewById(R.id.cimg_head);
        img_area_head = (ImageView) parentView.findViewById(R.id.img_area_head);
        tv_role = (TextView) parentView.findViewById(R.id.tv_role);
        tv_username = (TextView) parentView.findViewById(R.id.tv_username);
        tv_area_name = (TextView) parentView.findViewById(R.id.tv_area_name);
        tv_sex = (TextView) parentView.findViewById(R.id.tv_sex);
        rv_types = (RecyclerView) parentView.findViewById(R.id.rv_types);
        // The decoration gets the same span count of 3 as the GridLayoutManager below, so spacing
        // lines up with the columns.
        rv_types.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_10dp), false));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rv_types.setLayoutManager(layoutManager);
        rv_types.setHasFixedSize(true);
        initAdapter();
        Views.find(parentView, R.id.tv_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the role live from the account rather than the cached field, so the tap
                // acts on the latest role.
                if (!AccountUtil.getInstance().hasLogin()) return;
                mRoleType = AccountUtil.getInstance().getUserInfo().roleType;
                // Only role -1 reacts to the tap; every other role ignores it.
                if(mRoleType==-1){
                    // 未开通界面
                    if(mUserInfoBean !=null && (TextUtils.isEmpty(mUserInfoBean.realName) || mUserInfoBean.openStatus<4)){
                        // Taken when the cached user has no real name or an openStatus below 4; if
                        // mUserInfoBean is null, the condition is false and the upgrade page opens
                        // instead.
                        showAuthDialog();
                        return;
                    }else{
                        AppPageDispatch.beginMineClassActivity(getContext());
                    }
                }

            }
        });
        Views.find(parentView, R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the support popup over a dimmed background; it needs no login or loaded
                // data.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new SupportCenterPopup(getContext()))
                        .show();
            }
        });
        Views.find(parentView, R.id.ll_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineIndicatorActivity(getBaseActivity());
            }
        });
        rl_study = Views.find(parentView, R.id.rl_study);
        tv_study = (TextView) Views.find(parentView, R.id.tv_study);
    }

    @Override
    public void loadData() {
        // When logged out, nothing is cached, so onResume skips fetching until a response or a
        // later loadData fills mUserInfoBean.
        if (!AccountUtil.getInstance().hasLogin()) return;
        mUserInfoBean = AccountUtil.getInstance().getUserInfo();
        mRoleType = mUserInfoBean.roleType;
        mSuType = mUserInfoBean.suType;
    }

    private ImageView img_area_head;
    private TextView tv_area_name;
    private TextView tv_study;
    private View rl_study;

    public void updateUserInfo(ShopCenterVO ret) {
        // Assumes ret.data is non-null; ret itself is already null-checked by respShopCenter.
        ShopCenterVO.DataBean bean = ret.data;
        mShopBean = bean;
        mShopMapBean = ret.map;

        // Roles at or below -1 show only the phone number; all other roles also show recoCode.
        if (bean.roleType <= -1) {
            tv_tel_rec.setText("手机号:" + bean.telephone);
        } else {
            tv_tel_rec.setText("手机号:" + bean.telephone + "  授权码:" + bean.recoCode);
        }
        noReadNum = bean.noReadNum;
        // Both counts are stored before mBaseAdapter.setData below, so the rebuilt tiles bind with
        // the new badge values.
        noNewInNum = ret.map == null ? 0 : ret.map.newInNum;

        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, cimg_head);
        tv_nickname.setText(bean.username);
        // The area contact row and its call button are filled only when the response names an area
        // user; otherwise they keep their previous content.
        if (mShopMapBean != null && mShopMapBean.areaUser != null) {
            ShopCenterVO.AreaUserBean user = mShopMapBean.areaUser;

            ImageDisplayUtil.displayAvatarFormUrl(user.head, img_area_head);
            tv_area_name.setText(user.username);
            tv_study.setVisibility(View.VISIBLE);
            tv_study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked at tap time because a later response may have replaced
                    // mShopMapBean since the listener was attached.
                    if (mShopMapBean == null || mShopMapBean.areaUser == null) return;
                    AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), mShopMapBean.areaUser.complainTel);
                }
            });
        }

        if(mShopMapBean != null){
            ShopCenterVO.AreaUserBean user = mShopMapBean.areaUser;
        }

        // Role -1 shows the upgrade label instead of a role name.
        tv_role.setText(bean.roleType == -1 ? "立即升级" : bean.getRoleName());
        // setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API 17; older devices
        // get no icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds((this.mSuType == 1) ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
        }


        // Tiles are rebuilt on every response. For roleType 5.1: ids 1, 2 and 3; 4 and 5 because
        // 5.1 > 1.05; 6; no 8, since 5.1 is not below 5 and not 5.2; no 9, since 5.1 is excluded;
        // then 7, 10 and 11. That gives nine tiles in three rows. For roleType -1 the list is 1,
        // 2, 3, 6, 7 and 10.
        List<VipTypeBean> list = new ArrayList<>();
        list.add(new VipTypeBean(1, R.drawable.icon_wodedianpu_type, "我的店铺"));
        list.add(new VipTypeBean(2, R.drawable.icon_goujinshangpin_type, "购进商品"));
        list.add(new VipTypeBean(3, R.drawable.icon_dindanchaxun_type, "订单查询"));
        // Team and performance tiles appear only for roles above 1.05.
        if (bean.roleType > 1.05f) {
            list.add(new VipTypeBean(4, R.drawable.icon_wodetuandui_type, "我的团队"));
            list.add(new VipTypeBean(5, R.drawable.icon_wodeyeji_type, "我的业绩"));
        }

        list.add(new VipTypeBean(6, R.drawable.icon_woyaoshenji_type, "我要升级"));

        // Roles from 0 up to but not including 5 get the yearly assessment tile unless
        // F.isSingleRole excludes them; role 5.2 gets the same id 8 under a quarterly label, and
        // the click handler branches on role to pick the page.
        if (bean.roleType >= 0 && bean.roleType < 5 && !F.isSingleRole(bean.roleType)) {
            list.add(new VipTypeBean(8, R.drawable.icon_niandukhi_type, "年度考核"));
        }
        // Float equality only matches when the stored role is exactly the 5.2f literal; the same
        // holds for each 5.1f and 4.2f comparison in this class.
        if (bean.roleType == 5.2f) {
            list.add(new VipTypeBean(8, R.drawable.icon_niandukhi_type, "季度考核"));
        }
        // The points exchange tile is for any role above -1 except 5.1.
        if (bean.roleType > -1 && bean.roleType != 5.1f) {
            list.add(new VipTypeBean(9, R.drawable.icon_scoreshop_type, "积分兑换"));
        }
        list.add(new VipTypeBean(7, R.drawable.icon_xiaoxitongzi_type, "消息通知"));
        list.add(new VipTypeBean(10, R.drawable.icon_yidongxueyuan_type, "美商学院"));


        // Role 5.1 alone gets the extra tile with id 11.
        if (bean.roleType == 5.1f) {
            list.add(new VipTypeBean(11, R.drawable.icon_kaifaidanjia_type, "开发蕊匠"));
        }


        // Replaces the adapter's data with the new list.
        mBaseAdapter.setData(list);
        // Sex 0 hides the marker but keeps its space; 1 shows it selected, and any other non-zero
        // value shows it unselected.
        if (bean.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(bean.sex == 1);
        }

    }

    public void updateShopInfo(ShopCenterVO ret) {
        cv_shopinfo.setVisibility(View.GONE);
        // The card is hidden first, so an empty or missing list leaves it hidden.
        if (ret.list == null || ret.list.size() == 0) return;
        // The month and quarter fields are overwritten only when an entry of that infoType is
        // present. An entry missing from this response keeps the value from an earlier one, and a
        // repeated infoType leaves the last match.
        for (ShopCenterVO.ListBean listBean : ret.list) {
            if (listBean.infoType == 1) {
                monthListBean = listBean;
            } else if (listBean.infoType == 2) {
                quarterListBean = listBean;
            }
        }
        // Only roles 1, 4.2 and 4.8 show the card; all others keep it hidden.
        if (mRoleType == 1 || mRoleType == 4.2f || mRoleType == 4.8f) {
            showMonthQuarter(monthListBean, quarterListBean);
        }
    }

    /**
     * Filled by updateShopInfo with entries of infoType 1 (month) and 2 (quarter).
     */
    ShopCenterVO.ListBean monthListBean = null;
    ShopCenterVO.ListBean quarterListBean = null;

    public void showMonthQuarter(ShopCenterVO.ListBean monthListBean, ShopCenterVO.ListBean quarterListBean) {
        // Three layouts result: no month entry hides the card; a month entry alone shows a fixed
        // monthly label; both entries show a month/quarter radio toggle.
        if (monthListBean == null) {
            cv_shopinfo.setVisibility(View.GONE);
            return;
        }
        // Without a quarter entry there is nothing to toggle, so the radio group is hidden and the
        // plain month label shown.
        if (quarterListBean == null) {
            cv_shopinfo.setVisibility(View.VISIBLE);
            tv_month.setVisibility(View.VISIBLE);
            rg_month.setVisibility(View.GONE);

            if (monthListBean != null) {
                tv_month_info.setText("当前考核月为" + monthListBean.inMonth + "月");
                tv_money_finish.setText(monthListBean.finishMoney);
                tv_money_target.setText(monthListBean.targetMoney);
                tv_money_finish_tag.setText("当月完成(元)：");
                tv_money_target_tag.setText("当月目标(元)");
            }

            return;
        }

        // The checked-change listener captures the parameters, which shadow the fields of the same
        // names, so later changes to the fields do not affect it.
        cv_shopinfo.setVisibility(View.VISIBLE);
        tv_month.setVisibility(View.GONE);
        rg_month.setVisibility(View.VISIBLE);
        rg_month.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_yue) {
                    if (monthListBean != null) {
                        tv_month_info.setText("当前考核月为" + monthListBean.inMonth + "月");
                        tv_money_finish.setText(monthListBean.finishMoney);
                        tv_money_target.setText(monthListBean.targetMoney);
                        tv_money_finish_tag.setText("当月完成(元)：");
                        tv_money_target_tag.setText("当月目标(元)");
                    }
                } else if (checkedId == R.id.rb_ji) {
                    if (quarterListBean != null) {
                        tv_month_info.setText("当前考核季度为" + quarterListBean.fromMonth + "月-" + quarterListBean.endMonth + "月");
                        tv_money_finish.setText(quarterListBean.finishMoney);
                        tv_money_target.setText(quarterListBean.targetMoney);
                        tv_money_finish_tag.setText("当季完成(元)：");
                        tv_money_target_tag.setText("当季目标(元)");
                    }
                }
            }
        });
        // RadioGroup.check does not notify the listener when the button is already checked, so the
        // month values are also filled directly below to cover a repeat call.
        rg_month.check(R.id.rb_yue);
        if (monthListBean != null) {
            tv_month_info.setText("当前考核月为" + monthListBean.inMonth + "月");
            tv_money_finish.setText(monthListBean.finishMoney);
            tv_money_target.setText(monthListBean.targetMoney);
            tv_money_finish_tag.setText("当月完成(元)：");
            tv_money_target_tag.setText("当月目标(元)");
        }
    }

    /**
     * Creates the tile adapter once per view setup; updateUserInfo later only swaps its data.
     */
    public void initAdapter() {
        BaseAdapter customListAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each holder binds a VipTypeBean and routes taps by tile id; a title child click
                // listener is also registered.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(NaviTabThreeFragment.this.getActivity()).inflate(R.layout.item_vip_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        VipTypeBean bean = (VipTypeBean) item;
                        holder.setImageResource(R.id.img_icon, bean.logoRes);
                        holder.setText(R.id.tv_title, bean.title);
                        // Reset on every bind so a recycled view does not keep a badge from
                        // another tile.
                        holder.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);
                        if (bean.id == 7) {   // 通知消息 小圆点处展示消息未读数量
                            holder.getView(R.id.tv_unread).setVisibility(noReadNum == 0 ? View.INVISIBLE : View.VISIBLE);
                            holder.setText(R.id.tv_unread, noReadNum <= 100 ? ("" + noReadNum) : "99");
                        } else if (bean.id == 4 && mRoleType == 5.1f) {  // 我的团队
                            // Team tile badges show only for role 5.1 and use the new-member count
                            // instead of unread notices.
                            holder.getView(R.id.tv_unread).setVisibility(noNewInNum == 0 ? View.INVISIBLE : View.VISIBLE);
                            holder.setText(R.id.tv_unread, noNewInNum <= 100 ? ("" + noNewInNum) : "99");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Any exception from the data lookup or navigation is caught and ignored,
                        // so the tap then has no effect.
                        try {
                            VipTypeBean bean = (VipTypeBean) getData(position);
                            if (bean.id == 1) {   // 我的店铺
                                AppPageDispatch.beginMineShopActivity(getContext());
                            } else if (bean.id == 2) {
                                // Roles below 1.1 open the buy page; higher roles open the
                                // purchase page.
                                if (mRoleType < 1.1f) {
                                    // 购进商品
                                    AppPageDispatch.beginGoodBuyActivity(getContext());
                                } else {
                                    AppPageDispatch.beginMinePurchaseActivity(getContext());
                                }
                            } else if (bean.id == 3) {
                                // 订单查询
                                AppPageDispatch.beginOrderInquireActivity(getContext());
                            } else if (bean.id == 4) {   // 我的团队
                                // Chooses the team page by exact role: 5.1, 4.2 and 5.2 each have
                                // their own, and every other role opens the generic team page.
                                if (mRoleType == 5.1f) {
                                    AppPageDispatch.beginDistrictAgentActivity(getBaseActivity());
                                } else if (mRoleType == 4.2f) {
                                    AppPageDispatch.beginManagerMentTeamActivity(getContext(), AccountUtil.getInstance().getUserId());
                                } else if (mRoleType == 5.2f) {
                                    AppPageDispatch.beginDistrictMemberListActivity(getContext());
                                } else {
                                    AppPageDispatch.beginMineTeamActivity(getContext());
                                }
                            } else if (bean.id == 5) {  // 我的业绩
                                AppPageDispatch.beginMineAchievementActivity(getContext());
                            } else if (bean.id == 6) {  // 我要升级
                                AppPageDispatch.beginMineClassActivity(getContext());
                            } else if (bean.id == 7) {  // 消息通知
                                AppPageDispatch.beginNoticeListActivity(getContext());
                            } else if (bean.id == 8) {
                                // Tile id 8 serves both assessment labels, so the role decides
                                // between the quarterly and yearly pages.
                                if (mRoleType == 5.2f) {
                                    AppPageDispatch.beginMineQuarterGroupActivity(getContext());
                                } else {
                                    AppPageDispatch.beginMineYearGroupActivity(getContext());
                                }

                            } else if (bean.id == 9) {  //  积分兑换
                                AppPageDispatch.beginScoreGoodBuyActivity(getContext());

                            } else if (bean.id == 10) {// 美商学院
                                AppPageDispatch.beginClassCourseListActivity(getBaseActivity());
                            } else if (bean.id == 11) {// 开发蕊匠
                                AppPageDispatch.beginShopOpenupActivity(getBaseActivity());
                            }
                        } catch (Exception e) {

                        }

                    }

                });
                // Makes taps on the title child view reach the click callbacks as well.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Gives every position its own view type, so holders are never reused between
                // positions.
                return position;
            }
        };
        rv_types.setAdapter(customListAdapter);
        // Stored so updateUserInfo can push new tile lists into the same adapter.
        this.mBaseAdapter = customListAdapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviTabThreeFragment event) {
        // Only the updateUserInfo event type is handled; any other type is ignored.
        if (event.getType().equals("updateUserInfo")) {
            if (!AccountUtil.getInstance().hasLogin()) return;
            float roletype = AccountUtil.getInstance().getUserInfo().roleType;
            int sex = AccountUtil.getInstance().getUserInfo().sex;
            // A refetch happens only when the role or sex differs from the cached values, so
            // repeated events with unchanged data cost nothing.
            if (roletype != mRoleType || sex != mSex) {
                mRoleType = roletype;
                mSex = sex;
                appointer.shop_center();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventRoleTypeNameSycn event) {
        // Only the reload event type is handled, and only after a response has set mShopBean.
        if (event.getType().equals("reload")) {
            if (!AccountUtil.getInstance().hasLogin()) return;
            if (mShopBean != null) {
                // Rebuilds the role label from the cached shop data, passing whether provinceType
                // is an integer to pick the name variant.
                tv_role.setText(F.getRoleName(mShopBean.roleType, DateUtil.isInteger(mShopBean.provinceType)));
            }
        }
    }

    public void respShopCenter(ShopCenterVO ret) {
        // Stops the refresh spinner before the null check, so a failed fetch still ends the
        // refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        if (ret == null) return;
        // Refreshes the cached account fields first, because both update methods and later tile
        // taps read mRoleType and mSuType.
        this.mUserInfoBean = AccountUtil.getInstance().getUserInfo();
        mRoleType = mUserInfoBean.roleType;
        mSuType = mUserInfoBean.suType;
        updateUserInfo(ret);
        // Runs after updateUserInfo so the card is rebuilt using the role just refreshed above.
        updateShopInfo(ret);
    }
    /**
     * Opens the authentication page; the role tap uses it when the user still lacks a real name or
     * enough openStatus.
     */
    public void showAuthDialog(){
        AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity()) ;
    }
}

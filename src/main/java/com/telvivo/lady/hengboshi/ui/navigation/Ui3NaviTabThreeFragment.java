/*
 * Shows the signed-in user's profile tab. It includes the avatar, nickname, phone and
 * authorisation code, a role badge, a sex marker, a grid of shortcut tiles that depends on the
 * role, and an area contact row. respUserInfoBean stores a received user bean in AccountUtil, and
 * updatePersonInfo then redraws every view from AccountUtil rather than from its argument. The
 * profile request is sent on pull-to-refresh, on resume once a bean is held, and when an EventBus
 * event reports a role or sex change. initView must run before any redraw, because
 * updatePersonInfo and the grid adapter write into the views it binds.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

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

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.model.bean.VipTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventNaviTabThreeFragment;
import com.telvivo.lady.beauty.model.event.EventRoleTypeNameSycn;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.dialog.UI3SupportCenterPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ui3NaviTabThreeFragment extends LadyBaseFragment {

    /**
     * Sends the profile request through my_info(). It is built with this fragment as its view, so
     * results come back to this instance.
     */
    private Ui3NaviTabThreeAppointer appointer = new Ui3NaviTabThreeAppointer(this);

    private TextView tv_area_name;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView tv_sex;
    private ImageView cimg_head;
    private ImageView img_area_head;
    private TextView tv_nickname;
    private TextView tv_role;
    private TextView tv_card_role;

    private RecyclerView rv_types;
    private BaseAdapter mBaseAdapter;

    private View rl_study;
    private TextView tv_study;

    public static Ui3NaviTabThreeFragment newInstance() {
        return new Ui3NaviTabThreeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so both @Subscribe handlers
        // receive events for the whole fragment lifetime, even while it is not resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until loadData or respUserInfoBean has supplied a bean, so a
        // logged-out user never triggers a profile request here.
        if (mUserInfoBean != null) {
            appointer.my_info();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the tab layout without attaching it and hands that root to the base
        // implementation as its container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui3_fragment_navi_tab_three, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = Views.find(view, R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by this pull is stopped in respUserInfoBean, including when
                // the bean it receives is null.
                appointer.my_info();
            }
        });


        this.tv_month_info = (TextView) view.findViewById(R.id.tv_month_info);
        this.tv_month = (TextView) view.findViewById(R.id.tv_month);
        this.tv_money_finish = (TextView) view.findViewById(R.id.tv_money_finish);
        this.tv_money_target = (TextView) view.findViewById(R.id.tv_money_target);
        this.rg_month = (RadioGroup) view.findViewById(R.id.rg_month);
        this.cv_shopinfo = (CardView) view.findViewById(R.id.cv_shopinfo);
        cv_shopinfo.setVisibility(View.GONE);
        this.tv_money_finish_tag = (TextView) view.findViewById(R.id.tv_money_finish_tag);
        this.tv_money_target_tag = (TextView) view.findViewById(R.id.tv_money_target_tag);

        this.tv_tel_rec = (TextView) view.findViewById(R.id.tv_tel_rec);
        this.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        this.cimg_head = (ImageView) view.findViewById(R.id.cimg_head);

        this.img_area_head = (ImageView) view.findViewById(R.id.img_area_head);
        this.tv_role = (TextView) view.findViewById(R.id.tv_role);
        this.tv_card_role = (TextView) view.findViewById(R.id.tv_card_role);
        this.tv_area_name = (TextView) view.findViewById(R.id.tv_area_name);
        this.tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        this.rv_types = (RecyclerView) view.findViewById(R.id.rv_types);

        // The decoration and the layout manager both use three columns, so a change to one column
        // count must be made in the other.
        rv_types.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_10dp), false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rv_types.setLayoutManager(gridLayoutManager);
        // Tile count changes only swap adapter data, so the list is told its own size does not
        // depend on its contents.
        rv_types.setHasFixedSize(true);
        initAdapter();

        Views.find(view, R.id.tv_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtil.getInstance().hasLogin()) {
                    return;
                }
                // Rereads the role from AccountUtil at tap time instead of trusting mRoleType,
                // which events may have left stale.
                mRoleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
                if (mRoleType == -1){//没有身份
                    // Opens the upgrade screen when the user has no username or an openStatus
                    // below 4. A null mUserInfoBean falls to the else branch and opens the class
                    // screen.
                    if (mUserInfoBean != null && (TextUtils.isEmpty(mUserInfoBean.username) || mUserInfoBean.openStatus < 4)) {//没有升级
                        showAuthDialog();
                    } else { // 有升级打开
                        AppPageDispatch3.beginMineClassActivity(getContext());
                    }
                }
            }
        });

        Views.find(view, R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new UI3SupportCenterPopup(getContext()))
                        .show();
            }
        });

        Views.find(view, R.id.ll_score).setOnClickListener(new View.OnClickListener() {//我的等次
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMineIndicatorActivity(getBaseActivity());
            }
        });

        rl_study = Views.find(view, R.id.rl_study);
        tv_study = Views.find(view, R.id.tv_study);

    }

    @Override
    public void loadData() {
        // Without a login, mUserInfoBean stays null, which also keeps onResume from requesting
        // data.
        if (!AccountUtil.getInstance().hasLogin()) {
            return;
        }
        mUserInfoBean = AccountUtil.getInstance().getUserInfoHeng();
        // Caches role and su type for the click handlers and the role/sex change check in
        // onEventBusListener.
        mRoleType = mUserInfoBean.roleType;
        mSuType = mUserInfoBean.suType;
    }

    private UserInfoHengBean mUserInfoBean;
    /**
     * Defaults to 2 until loadData copies the account's suType.
     */
    private int mSuType = 2;
    private ShopCenterVO.DataBean mShopBean;
    private ShopCenterVO.Map mShopMapBean;
    /**
     * Held as a float because role codes are compared against fractional values such as 5.0 and
     * 5.1 in the grid adapter.
     */
    private float mRoleType;
    private float mSex;
    private TextView tv_month_info;
    private TextView tv_month;
    private TextView tv_money_finish;
    private TextView tv_money_target;
    private RadioGroup rg_month;
    private CardView cv_shopinfo;
    private TextView tv_money_finish_tag;
    private TextView tv_money_target_tag;
    private TextView tv_tel_rec;
    /**
     * Badge counts read by the grid binder. Message notifications use noReadNum, and team tiles
     * use noNewInNum.
     */
    private int noReadNum;
    private int noNewInNum;

    public void respUserInfoBean(UserInfoHengBean mUserInfoBean) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A null result keeps the previous bean and leaves the screen unchanged.
        if (mUserInfoBean == null) {
            return;
        } else {
            this.mUserInfoBean = mUserInfoBean;
            // Must be saved before updatePersonInfo, which reads the bean back from AccountUtil
            // rather than using this parameter.
            AccountUtil.getInstance().setUserInfoHeng(mUserInfoBean);
            updatePersonInfo();
        }
    }

    public void updatePersonInfo() {
        DispatchEventBusUtils.sendUpdateUserInfo();
        final UserInfoHengBean bean = AccountUtil.getInstance().getUserInfoHeng();
        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, cimg_head);
        tv_nickname.setText(bean.username);

        // A negative role shows the phone alone. Any role of zero or above also shows the
        // recommend code.
        if (bean.roleType < 0) {
            tv_tel_rec.setText("手机号:" + bean.telephone);
        } else {
            tv_tel_rec.setText("手机号:" + bean.telephone + "  授权码:" + bean.recommendCode);
        }

        String roleName = bean.getRoleName();

        // Hides the badge for the two role names meaning plain or undefined user. Otherwise role 0
        // reads as an upgrade prompt, and other roles show their name. The card label is updated
        // only in that visible branch.
        if(roleName.equals("普通用户") || roleName.equals("未定义")){
            tv_role.setVisibility(View.GONE);
        }else{
            tv_role.setVisibility(View.VISIBLE);
            tv_role.setText(bean.roleType == 0 ? "立即升级" : roleName);
            tv_card_role.setText(roleName);
        }

        // Relative compound drawables need API 17. Passing 0 clears the start icon when suType is
        // not 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    bean.suType == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
        }

        // Sex 0 uses INVISIBLE so the marker keeps its space. Sex 1 sets the selected state, and
        // any other value leaves it unselected.
        if (bean.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(bean.sex == 1);
        }

        // Rebuilt on every redraw from the current role. For example, role 1 gives ids 1, 2, 3 and
        // 7; role 2 gives 1, 2, 3, 4 and 7; role 0 gives 1, 2, 3, 8, 4 and 7.
        List<VipTypeBean> temp = new ArrayList<>();
        temp.add(new VipTypeBean(1, R.drawable.ui3_icon_wodedianpu_type, "我的店铺"));
        temp.add(new VipTypeBean(2, R.drawable.ui3_icon_goujinshangpin_type, "购进商品"));
        temp.add(new VipTypeBean(3, R.drawable.ui3_icon_dindanchaxun_type, "订单查询"));
        if(bean.roleType != 1 && bean.roleType != 2){
            temp.add(new VipTypeBean(8, R.drawable.ui3_icon_niandukhi_type, "季度考核"));
        }
        if(bean.roleType != 1){
            temp.add(new VipTypeBean(4, R.drawable.ui3_icon_wodetuandui_type, "我的团队"));
        }
        temp.add(new VipTypeBean(7, R.drawable.ui3_icon_xiaoxitongzi_type, "消息通知"));
        mBaseAdapter.setData(temp);

        // Roles 2 and 3 hide the area row. For other roles the listener is reattached on each
        // redraw, so the dial action uses the latest bean's area_tel.
        if(bean.roleType == 2.0f || bean.roleType == 3){
            rl_study.setVisibility(View.GONE);
        }else {
            rl_study.setVisibility(View.VISIBLE);

            ImageDisplayUtil.displayAvatarFormUrl(bean.user_head,img_area_head);
            tv_area_name.setText(bean.area_m);

            tv_study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginCallPhoneDialActivity(getBaseActivity(), bean.area_tel);
                }
            });
        }


    }


    public void initAdapter() {

        // Each position gets its own view type, so holders are not shared between tiles at
        // different positions.
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(Ui3NaviTabThreeFragment.this.getActivity()).inflate(R.layout.item_vip_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        VipTypeBean bean = (VipTypeBean) item;
                        holder.setImageResource(com.telvivo.base.lib.R.id.img_icon, bean.logoRes);
                        holder.setText(R.id.tv_title, bean.title);
                        // Resets the badge first so only the notification tile and, for role 5.1,
                        // the team tile can show one. A count of 0 hides it, and a count above 99
                        // such as 150 displays "99".
                        holder.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);
                        if (bean.id == 7) {//消息通知
                            holder.getView(R.id.tv_unread).setVisibility(noReadNum != 0 ? View.VISIBLE : View.INVISIBLE);
                            holder.setText(R.id.tv_unread, noReadNum <= 99 ? (noReadNum + "") : "99");
                        } else if (bean.id == 4 && mRoleType == 5.1f) {//我的团队
                            holder.getView(R.id.tv_unread).setVisibility(noNewInNum != 0 ? View.VISIBLE : View.INVISIBLE);
                            holder.setText(R.id.tv_unread, noNewInNum <= 99 ? (noNewInNum + "") : "99");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        try {
                            // Looks the tile up by adapter position and routes on its id, not its
                            // position. Any exception thrown during lookup or navigation is
                            // caught, so the tap does nothing.
                            VipTypeBean bean = (VipTypeBean) getData(position);
                            if (bean.id == 1) {//我的店铺
                                int shopId = AccountUtil.getInstance().getUserInfoHeng().id;
                                AppPageDispatch3.beginMineShopActivity(Ui3NaviTabThreeFragment.this.getContext(), shopId);
                            } else if (bean.id == 2) {//购进商品
                                AppPageDispatch3.beginGoodBuyActivity(Ui3NaviTabThreeFragment.this.getContext(), "购进商品");
                            } else if (bean.id == 3) {//订单查询
                                AppPageDispatch3.beginOrderInquireActivity(Ui3NaviTabThreeFragment.this.getContext(), 2);
                            } else if (bean.id == 4) {//我的团队
                                // Role 5.0 opens the district agent screen for the team tile, and
                                // every other role opens the team list.
                                if (mRoleType == 5.0) {
                                    AppPageDispatch.beginDistrictAgentActivity(getBaseActivity());
                                } else {
                                    AppPageDispatch3.beginMineTeamActivity(Ui3NaviTabThreeFragment.this.getContext());
                                }
                            } else if (bean.id == 5) {//我的业绩
                                AppPageDispatch3.beginMineAchievementActivity(Ui3NaviTabThreeFragment.this.getContext());
                            } else if (bean.id == 6) {//我的等级
                                AppPageDispatch3.beginMineClassActivity(Ui3NaviTabThreeFragment.this.getContext());
                            } else if (bean.id == 7) {//消息通知
                                AppPageDispatch3.beginNoticeListActivity(Ui3NaviTabThreeFragment.this.getContext());
                            } else if (bean.id == 8) {//季度考核
                                AppPageDispatch3.beginMineYearGroupActivity(Ui3NaviTabThreeFragment.this.getContext());
                            } else if (bean.id == 9) {//积分
                                AppPageDispatch.beginScoreGoodBuyActivity(Ui3NaviTabThreeFragment.this.getContext());
                            } else if (bean.id == 10) {

                            } else if (bean.id == 11) {//我的申请

                                AppPageDispatch.beginShopOpenupActivity(getBaseActivity());
                            }


                        } catch (Exception e) {

                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        rv_types.setAdapter(baseAdapter);
        mBaseAdapter = baseAdapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviTabThreeFragment bus) {
        // Refetches only when the account's role or sex differs from the cached values. For
        // example, an account role of 2 against a cached 1 updates mRoleType and calls my_info(),
        // while equal values do nothing.
        if (bus.getType().equals("updateUserInfo")) {
            if (!AccountUtil.getInstance().hasLogin()) { return;
            }
            float type = AccountUtil.getInstance().getUserInfoHeng().roleType;
            int sex = AccountUtil.getInstance().getUserInfoHeng().sex;
            if (type != mRoleType || sex != mSex) {
                mRoleType = type;
                mSex = sex;
                appointer.my_info();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventRoleTypeNameSycn bus) {
        // Redraws from the bean already stored in AccountUtil without a network request.
        if (bus.getType().equals("reload")) {
            if (!AccountUtil.getInstance().hasLogin()) {
                return;
            }
            updatePersonInfo();
        }
    }


    public void showAuthDialog() {
        AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity());
    }

}

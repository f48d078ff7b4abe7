/*
 * Shows the service-center tab: a profile header and a three-column grid of shortcut tiles. The
 * profile is requested through the appointer on every onResume and on pull-to-refresh. Fetched
 * profiles come back through respUserInfoBean, which stops the refresh spinner, stores the bean in
 * AccountUtil and redraws the header. The grid is built once in initView from the cached user's
 * role name. Tile taps are routed by tile id to other pages. initView must bind the views before
 * any profile update arrives.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.VipTypeBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.dialog.UI3SupportCenterPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中心页面
 */
public class NaviTabServiceCenterFragment extends LadyBaseFragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created with this fragment as its view at construction, before any views exist, so its
     * requests must only be issued after initView.
     */
    private Ui3NaviTabServiceCenterAppointer appointer = new Ui3NaviTabServiceCenterAppointer(this);

    private RecyclerView rv_types;
    private BaseAdapter mBaseAdapter;
    private ImageView cimg_head;
    private TextView tv_nickname;
    private TextView tv_tel_rec;
    private TextView tv_role;
    private TextView tv_sex;

    private ImageView img_area_head;
    private TextView tv_area_name;

    private TextView tv_study;

    /**
     * Holds the last non-null profile received; a null response leaves it unchanged.
     */
    private UserInfoHengBean mUserInfoBean;
    private float mSex;
    private float mRoleType;
    /**
     * Never reassigned in this class. The role label gets its leading badge only when the value is
     * 1, so at 2 it shows no start drawable.
     */
    private int mSuType = 2;

    public static NaviTabServiceCenterFragment newInstance() {
        return new NaviTabServiceCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_center, container, false);
    }

    @Override
    protected void initView(View mainView) {
        mSwipeRefreshLayout = Views.find(mainView, R.id.swiperefreshlayout);
        // The middle colour is the same pink with alpha 0x88, about 53% opacity.
        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        // Pulling to refresh re-requests the profile. The spinner is stopped later in
        // respUserInfoBean.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                appointer.my_info();
            }
        });

        Views.find(mainView, R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new UI3SupportCenterPopup(getContext()))
                        .show();
            }
        });


        tv_tel_rec = (TextView) mainView.findViewById(R.id.tv_tel_rec);
        tv_nickname = (TextView) mainView.findViewById(R.id.tv_nickname);
        cimg_head = (ImageView) mainView.findViewById(R.id.cimg_head);
        img_area_head = (ImageView) mainView.findViewById(R.id.img_area_head);
        tv_role = (TextView) mainView.findViewById(R.id.tv_role);
        tv_area_name = (TextView) mainView.findViewById(R.id.tv_area_name);
        tv_sex = (TextView) mainView.findViewById(R.id.tv_sex);


        rv_types = mainView.findViewById(R.id.rv_types);
        // The span count must match the three columns of the layout manager below, or the spacing
        // would be computed for the wrong grid.
        int spanCount = 3;
        int spacing = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_10dp);
        // With includeEdge false, spacing is added only between tiles, not along the outer edges.
        boolean includeEdge = false;
        rv_types.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rv_types.setLayoutManager(layoutManager);
        rv_types.setHasFixedSize(true);

        initAdapter();

    }

    public void initAdapter() {
        // The adapter is typed Object, but every item set below is a VipTypeBean, so the casts in
        // bind and onItemClick rely on that.
        BaseAdapter baseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(NaviTabServiceCenterFragment.this.getActivity())
                        .inflate(R.layout.item_vip_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        VipTypeBean bean = (VipTypeBean) data;

                        holder.setImageResource(com.telvivo.base.lib.R.id.img_icon, bean.logoRes);
                        holder.setText(R.id.tv_title, bean.title);

                        // The unread badge in the tile layout is always hidden on this page.
                        holder.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Any exception thrown while routing is only printed, so the tap then does
                        // nothing.
                        try {
                            VipTypeBean categoryBean = (VipTypeBean) getData(position);
                            // Routing uses the tile's id rather than its position. Because tile 3
                            // may be absent, "服务支付" can sit at position 2 or 3 and still open the
                            // right page.
                            if (categoryBean.id == 1) {
                                // The cached user's id is passed as the store id, converted to a
                                // string.
                                int storeId = AccountUtil.getInstance().getUserInfoHeng().id;
                                AppPageDispatch3.beginMineShopListActivity(NaviTabServiceCenterFragment.this.getContext(), storeId + "");
                            } else if (categoryBean.id == 2) {
                                AppPageDispatch3.beginMineAchievementActivity(NaviTabServiceCenterFragment.this.getContext());
                            } else if (categoryBean.id == 3) {
                                // Matches on a substring of the role name, whereas the tile itself
                                // is added only for an exact role name. This means any role
                                // containing the label goes to the district-agent page and all
                                // others go to the team page.
                                if (AccountUtil.getInstance().getUserInfoHeng().getRoleName().contains("销售")) {
                                    AppPageDispatch3.beginDistrictAgentActivity(NaviTabServiceCenterFragment.this.getBaseActivity());
                                } else {
                                    AppPageDispatch3.beginMineTeamActivity(NaviTabServiceCenterFragment.this.getContext());
                                }
                            } else if (categoryBean.id == 4) {
                                AppPageDispatch3.beginPayRecordListActivity(NaviTabServiceCenterFragment.this.getContext(), "服务支付");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives each tile its own view type, so
                // RecyclerView never reuses one tile's holder for another position.
                return position;
            }
        };
        rv_types.setAdapter(baseAdapter);
        mBaseAdapter = baseAdapter;
        // The list is built only here. A later profile refresh that changes the role does not add
        // or remove tile 3 until the adapter is rebuilt.
        List<VipTypeBean> list = new ArrayList<>();
        list.add(new VipTypeBean(1, R.drawable.icon_wodedianpu_type, "门店列表"));
        list.add(new VipTypeBean(2, R.drawable.ui3_icon_wodeyeji_type, "我的业绩"));
        // Reads cached user info outside any try, so a cached profile is expected to exist when
        // the view is created. Only the exact role name gives four tiles; any other gives three.
        if (AccountUtil.getInstance().getUserInfoHeng().getRoleName().equals("销售总监")) {
            list.add(new VipTypeBean(3, R.drawable.ui3_icon_wodetuandui_type, "我的团队"));
        }
        list.add(new VipTypeBean(4, R.drawable.icon_fuwuzhifu_type, "服务支付"));

        mBaseAdapter.setData(list);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched each time the tab resumes, so the header reflects changes made on
        // other pages.
        appointer.my_info();
    }

    public void updateUserInfo(UserInfoHengBean bean) {
        // A roleType of -1 or lower shows only the phone number. For example, -1 gives just the
        // phone, while 0 or more appends the recommend code.
        if (bean.roleType <= -1) {
            tv_tel_rec.setText("手机号:" + bean.telephone);
        } else {
            tv_tel_rec.setText("手机号:" + bean.telephone + "  授权码:" + bean.recommendCode);
        }

        ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, cimg_head);
        tv_nickname.setText(bean.username);
        String roleName = bean.getRoleName();
        // Two fixed role names hide the role label. For other roles, roleType 0 shows an upgrade
        // prompt instead of the name.
        if (roleName.equals("普通用户") || roleName.equals("未定义")) {
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);

            if (bean.roleType == 0) {
                tv_role.setText("立即升级");
            } else {
                tv_role.setText(roleName);
            }

        }
        // The relative-drawable call exists only from API 17. On older devices the badge is not
        // set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // in Android >4.2 there are new setCompoundDrawablesRelativeWithIntrinsicBounds() methods
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(mSuType == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
        }


        // Sex 0 makes the view INVISIBLE, so it keeps its space. A value of 1 marks it selected,
        // and any other non-zero value shows it unselected.
        if (bean.sex != 0) {
            tv_sex.setVisibility(View.VISIBLE);

            tv_sex.setSelected(bean.sex == 1);

        } else {
            tv_sex.setVisibility(View.INVISIBLE);
        }

    }


    public void respUserInfoBean(UserInfoHengBean userInfoBean) {
        // The spinner is stopped before the null check, so even a null bean ends the
        // pull-to-refresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (userInfoBean != null) {
            this.mUserInfoBean = userInfoBean;
            // Writing back to AccountUtil lets tile taps and other screens read the fresh profile.
            AccountUtil.getInstance().setUserInfoHeng(userInfoBean);
            updateUserInfo(userInfoBean);
        }
    }
}

/*
 * Shows the detail screen for one district member: its profile, a docking-status button, four rows
 * of account info and a three-column grid of entries that open related pages. onCreate reads the
 * member id and log id from the hosting activity's intent. initView binds the views and builds the
 * grid adapter, and loadData then asks the appointer for the member's base info. respBaseInfo
 * takes such a result and fills every part of the screen, so initAdapter must already have run.
 * Confirming the docking popup sends a request through the appointer, then fetches the base info
 * again so the button shows the new status.
 */
package com.telvivo.lady.beauty.ui.district;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserBaseInfoVo;
import com.telvivo.lady.beauty.model.bean.VipTypeBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DistrictMemberDetailFragment extends LadyBaseFragment {
    /**
     * Holds this fragment and makes the network requests; loadData, the docking confirmation and
     * its follow-up refetch all go through it.
     */
    private DistrictMemberDetailAppointer appointer = new DistrictMemberDetailAppointer(this);

    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_role;
    private TextView tv_sex;
    private TextView tv_linked;

    private TextView tv_arg1;
    private TextView tv_arg2;
    private TextView tv_arg3;
    private TextView tv_arg4;

    private LinearLayout ll_addview;
    private RecyclerView rv_types;

    /**
     * Comes from the "key_id" intent extra and defaults to 0 when absent; it is sent in the
     * base-info request and passed to every page opened from the grid.
     */
    private int mUserId;
    /**
     * Comes from the "log_id" intent extra (default 0) and is used only in the base-info requests.
     */
    private int mLogId;

    public static DistrictMemberDetailFragment newInstance() {
        return new DistrictMemberDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are read from the activity's intent rather than from fragment arguments, which
        // is why newInstance takes no parameters; getActivity() must be non-null here.
        mUserId = getActivity().getIntent().getIntExtra("key_id", 0);
        mLogId = getActivity().getIntent().getIntExtra("log_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is not attached to container and is handed to the base class in the
        // container slot, so the layout's root must be a ViewGroup for the cast to succeed.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_district_member_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        setThemeTransparent();

        img_icon = (ImageView) Views.find(rootView, R.id.img_icon);
        tv_name = (TextView) Views.find(rootView, R.id.tv_name);
        tv_tel = (TextView) Views.find(rootView, R.id.tv_tel);
        tv_role = (TextView) Views.find(rootView, R.id.tv_role);
        tv_sex = (TextView) Views.find(rootView, R.id.tv_sex);
        tv_linked = (TextView) Views.find(rootView, R.id.tv_linked);

        tv_arg1 = (TextView) Views.find(rootView, R.id.tv_arg1);
        tv_arg2 = (TextView) Views.find(rootView, R.id.tv_arg2);
        tv_arg3 = (TextView) Views.find(rootView, R.id.tv_arg3);
        tv_arg4 = (TextView) Views.find(rootView, R.id.tv_arg4);

        ll_addview = (LinearLayout) Views.find(rootView, R.id.ll_addview);
        rv_types = (RecyclerView) Views.find(rootView, R.id.rv_types);
        // The decoration's span count of 3 matches the GridLayoutManager below, so the 10dp
        // spacing is computed for the same columns.
        rv_types.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_10dp), false));
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rv_types.setLayoutManager(layoutManager);
        rv_types.setHasFixedSize(true);
        // Creates mBaseAdapter, which respBaseInfo later fills, so this must run before any result
        // is shown.
        initAdapter();
    }

    @Override
    public void loadData() {
        // Shows the loading state and then starts the base-info request for the ids read in
        // onCreate.
        visibleLoading();
        appointer.service_normal_user_base_info(mUserId, mLogId);
    }

    /**
     * Makes the host activity's toolbar transparent with a white back icon and white title, so the
     * base activity must already have its toolbar views.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Both are taken from the latest result and read later when the grid's entry 2 is tapped;
     * before any result, roleType is 0 and code is null.
     */
    private float roleType;
    private String code;

    public void respBaseInfo(final ServiceNormalUserBaseInfoVo data) {
        // A null result returns at once and leaves whatever the screen already shows.
        if (null == data) {
            return;
        }

        final ServiceNormalUserBaseInfoVo.MapBean info = data.map;

        ImageDisplayUtil.displayAvatarFormUrl(info.user_head, img_icon);
        tv_name.setText(info.real_name);
        tv_tel.setText(info.telephone);
        tv_role.setText(F.getRoleName(info.role_type, info.province_type));

        roleType = info.role_type;
        code = info.recommend_code;

        // Sex 0 hides the view but keeps its space; 1 shows it selected, and any other nonzero
        // value shows it unselected.
        if (info.sex == 0) {
            tv_sex.setVisibility(View.INVISIBLE);
        } else {
            tv_sex.setVisibility(View.VISIBLE);
            tv_sex.setSelected(info.sex == 1);
        }

        // Made visible first so that a refetch returning status 1, 2 or 3 brings the view back
        // after an earlier result had set it to GONE.
        tv_linked.setVisibility(View.VISIBLE);

        // Status 1 enables the button, which opens the confirmation popup for this record's
        // log_id; 2 and 3 show fixed text with the button disabled; any other value removes the
        // button from the layout.
        if (info.look_status == 1) {
            tv_linked.setEnabled(true);
            tv_linked.setText("开始对接");
            tv_linked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLinkHimPopup(info.log_id);
                }
            });
        } else if (info.look_status == 2) {
            tv_linked.setText("已对接");
            tv_linked.setEnabled(false);
        } else if (info.look_status == 3) {
            tv_linked.setText("不需要对接");
            tv_linked.setEnabled(false);
        } else {
            tv_linked.setVisibility(View.GONE);
        }

        tv_arg1.setText(info.balance);
        tv_arg2.setText(info.red_balance);
        tv_arg3.setText(info.sendScore);
        tv_arg4.setText(info.integral);

        // Rebuilds the four label/value rows from the same map.
        addview(info);

        // The grid list is rebuilt on each result; entry 9 is added only when roleType is not
        // exactly 5.1f, so members with that role get 9 entries instead of 10.
        final List<VipTypeBean> list = new ArrayList<>();
        list.add(new VipTypeBean(1, R.drawable.ic_type_danan, "客户档案"));
        list.add(new VipTypeBean(2, R.drawable.ic_type_yeji, "我的业绩"));
        list.add(new VipTypeBean(3, R.drawable.ic_type_jiaoyijilu, "交易记录"));
        list.add(new VipTypeBean(4, R.drawable.ic_type_xuxijifen, "学习积分"));
        list.add(new VipTypeBean(5, R.drawable.ic_type_fahuodindan, "发货订单"));
        list.add(new VipTypeBean(6, R.drawable.ic_type_xiaoshoudindan, "销售订单"));
        list.add(new VipTypeBean(7, R.drawable.ic_type_goujin, "购进订单"));
        list.add(new VipTypeBean(8, R.drawable.ic_type_buhuo, "补货订单"));
        if (!(roleType == 5.1f)) {
            list.add(new VipTypeBean(9, R.drawable.ic_type_tuandui, "我的团队"));
        }
        list.add(new VipTypeBean(10, R.drawable.ic_type_canku, "仓库"));
        // Replaces the grid's contents with the new list.
        mBaseAdapter.setData(list);
    }


    /**
     * Inflates one unattached row holding two label/value pairs (_1 with _2, _3 with _4); the
     * caller adds it to a parent.
     */
    private View getViewInfo(String _1, String _2, String _3, String _4) {
        final View view = View.inflate(getContext(), R.layout.item_district_user_info_sub, null);
        TextView tv_info_a = (TextView) Views.find(view, R.id.tv_info_a);
        TextView tv_info_b = (TextView) Views.find(view, R.id.tv_info_b);
        TextView tv_info_c = (TextView) Views.find(view, R.id.tv_info_c);
        TextView tv_info_d = (TextView) Views.find(view, R.id.tv_info_d);

        tv_info_a.setText(_1);
        tv_info_b.setText(_2);

        tv_info_c.setText(_3);
        tv_info_d.setText(_4);

        return view;
    }

    public void addview(ServiceNormalUserBaseInfoVo.MapBean value) {
        // Existing rows are cleared first, so a refetch after a docking confirmation does not
        // append a second set of rows.
        ll_addview.removeAllViews();
        // The deposit is shown as paid over required, for example 500 and 1000 give "500/1000".
        ll_addview.addView(getViewInfo("身份证号:", value.id_code, "保证金:", value.deposit + "/" +value.deposit_need));
        // create_time goes to the Date(long) constructor, so it is read as milliseconds since the
        // epoch.
        ll_addview.addView(getViewInfo("注册时间:", DateUtil.getDateYear4(new Date(value.create_time)), "推荐人:", value.recommen_name));
        // The upper level is shown as name(tel), for example "A" and "123" give "A(123)", and as
        // an empty string when up_name is null or empty.
        ll_addview.addView(getViewInfo("上级:", (TextUtils.isEmpty(value.up_name) ? "" : value.up_name + "(" + value.up_tel + ")"), "上上级:", value.top_name));
        // Province, city and district are joined with no separator, and by Java string
        // concatenation a null part appears as "null".
        String sb = value.province + value.city + value.district;
        ll_addview.addView(getViewInfo("地址:", sb, "店铺名:", value.show_name));
    }

    // 显示是否要标记为已对接
    public void showLinkHimPopup(final String log_id) {
        // The configuration sets the prompt text and turns off display-only mode, so the popup
        // offers confirm and cancel.
        final DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = "是否开始现在对接？";
        configure.isOnlyShow = false;
        final BasePopupView pop = new XPopup.Builder(getBaseActivity()).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        }).hasShadowBg(true).asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                // Once the request answers, a "has_link_user" submit event is broadcast and the
                // base info is fetched again, so the button moves on from status 1.
                appointer.has_link_user(log_id, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... t) {
                        DispatchEventBusUtils.sendAppSubmit("has_link_user", "");
                        appointer.service_normal_user_base_info(mUserId, mLogId);
                    }
                });

                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        }));
        pop.show();
    }

    private BaseAdapter mBaseAdapter;

    /**
     * Builds the grid adapter, in which each cell shows a VipTypeBean's icon and title with its
     * unread badge hidden, and a tap opens the page for that entry's id.
     */
    public void initAdapter() {

        final BaseAdapter baseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so the RecyclerView never reuses one
                // position's holder for another.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder viewHolder = new BaseViewHolder(
                        LayoutInflater
                                .from(getActivity())
                                .inflate(R.layout.item_vip_type_grid, parent, false),
                        new BaseViewHolder.Callbacks2<VipTypeBean>() {
                            @Override
                            public void bind(BaseViewHolder viewHolder, VipTypeBean item) {
                                viewHolder.setImageResource(R.id.img_icon, item.logoRes);
                                viewHolder.setText(R.id.tv_title, item.title);
                                viewHolder.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                                try {
                                    // The tapped position is looked up in the adapter's data and
                                    // the entry id picks the page; every page receives mUserId,
                                    // entry 2 also gets roleType and code, and entry 3 also gets
                                    // 0. Any exception from the cast or the navigation is caught
                                    // and ignored, so a failed tap does nothing.
                                    final VipTypeBean bean = (VipTypeBean) getData(position);
                                    if (bean.id == 1) {
                                        AppPageDispatch.beginDistrictRecordListActivity(getContext(), mUserId);
                                    } else if (bean.id == 2) {
                                        AppPageDispatch.beginDistrictAchieveListActivity(getBaseActivity(), mUserId, roleType, code);
                                    } else if (bean.id == 3) {
                                        AppPageDispatch.beginTraderRecordActivity(getBaseActivity(), mUserId, 0);
                                    } else if (bean.id == 4) {
                                        AppPageDispatch.beginDistrictStudyScoreActivity(getContext(), mUserId);
                                    } else if (bean.id == 5) {
                                        AppPageDispatch.beginDistrictOrderSendListActivity(getContext(), mUserId);
                                    } else if (bean.id == 6) {
                                        AppPageDispatch.beginDistrictOrderSaleListActivity(getContext(), mUserId);
                                    } else if (bean.id == 7) {
                                        AppPageDispatch.beginDistrictOrderBuyListActivity(getContext(), mUserId);
                                    } else if (bean.id == 8) {
                                        AppPageDispatch.beginDistrictOrderSupplyListActivity(getContext(), mUserId);
                                    } else if (bean.id == 9) {
                                        AppPageDispatch.beginMineTeamActivity(getBaseActivity(), mUserId);
                                    } else if (bean.id == 91) {                         // visit 季度达标
                                        AppPageDispatch.beginDistrictQuarterAchieveActivity(getBaseActivity(), mUserId);
                                    } else if (bean.id == 10) {
                                        AppPageDispatch.beginDistrictStoreListActivity(getContext(), mUserId);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        }
                );
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };

        // The adapter is attached to the grid and kept in mBaseAdapter so respBaseInfo can feed it
        // data.
        rv_types.setAdapter(baseAdapter);

        mBaseAdapter = baseAdapter;
    }
}

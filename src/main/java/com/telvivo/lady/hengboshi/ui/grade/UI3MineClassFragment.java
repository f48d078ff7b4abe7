/*
 * Shows two role-upgrade rows (role types 22 and 44) and routes taps on them according to each
 * role's upgrade status. loadData hides both rows, and each onResume calls
 * appointer.get_role_info; respRoleInfo then takes a GetRoleInfoVO, reveals the matching rows,
 * labels their status, and stores each rule bean as its TextView's tag. The click handlers read
 * those tags back, together with mUpdateInfo, which respRoleInfo sets when a role is mid-upgrade.
 * While that message is set, taps on a status-6 role show the message as a toast instead of
 * opening a screen.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

import java.util.List;

/**
 * 升级
 */
public class UI3MineClassFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view, so the request started in onResume belongs to this
     * screen.
     */
    private UI3MineClassAppointer appointer = new UI3MineClassAppointer(this);

    private RelativeLayout rl_teacher;
    private RelativeLayout rl_area_man;
    private TextView tv_teacher;
    private TextView tv_area_man;

    private TextView tv_teacher_status;
    private TextView tv_area_man_status;

    /**
     * Latest response, kept so the options menu can open the address screen with its first rule.
     */
    private GetRoleInfoVO mGetRoleInfoVO;
    /**
     * Non-null only while some role in the latest response has a status other than 6, 7 or 8; the
     * last such role in the list sets the text.
     */
    private String mUpdateInfo;

    public static UI3MineClassFragment newInstance() {
        return new UI3MineClassFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The role info is fetched again on every resume, so the rows reflect changes made on
        // screens opened from here.
        appointer.get_role_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ui2_fragment_mine_class, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        rl_teacher = Views.find(v, R.id.rl_teacher);
        rl_area_man = Views.find(v, R.id.rl_area_man);
        tv_teacher = Views.find(v, R.id.tv_teacher);
        tv_area_man = Views.find(v, R.id.tv_area_man);

        tv_teacher_status = Views.find(v, R.id.tv_teacher_status);
        tv_area_man_status = Views.find(v, R.id.tv_area_man_status);

        tv_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the rule bean that respRoleInfo stored for role type 22.
                GetRoleInfoVO.RoleUpRulesBean dataBean = (GetRoleInfoVO.RoleUpRulesBean) tv_teacher.getTag();
                // Example: teacher status 6 while the area role is upgrading (mUpdateInfo set)
                // shows that message and opens nothing; the same tap with mUpdateInfo null opens
                // the condition screen.
                if (dataBean.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {//多个情况
                    showToast(mUpdateInfo);
                    return;
                }
                // Statuses 7 and 8 are shown as upgraded, so a tap on them does nothing.
                if (dataBean.inStatus != 7 && dataBean.inStatus != 8) {
                    AppPageDispatch2.beginUI2MineClassConditionActivity(getContext(), dataBean);
                }
            }
        });
        tv_area_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the teacher row, applied to the bean stored for role type 44.
                GetRoleInfoVO.RoleUpRulesBean dataBean = (GetRoleInfoVO.RoleUpRulesBean) tv_area_man.getTag();
                if (dataBean.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (dataBean.inStatus != 7 && dataBean.inStatus != 8) {
                    AppPageDispatch2.beginUI2MineClassConditionActivity(getContext(), dataBean);
                }
            }
        });
    }
    //设置透明的主题
    public void setThemeTransparent() {
        // Makes the toolbar transparent and uses a white back icon and white title text.
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void loadData() {
        // Both rows start hidden; only role types present in the response are made visible again.
        rl_teacher.setVisibility(View.GONE);
        rl_area_man.setVisibility(View.GONE);
    }

    public void respRoleInfo(GetRoleInfoVO vo) {
        mGetRoleInfoVO = vo;
        // Selection and mUpdateInfo are reset first, so state from an earlier response does not
        // carry over to roles that are no longer upgrading.
        tv_teacher.setSelected(false);
        tv_area_man.setSelected(false);
        mUpdateInfo = null;
        List<GetRoleInfoVO.RoleUpRulesBean> listRules = vo.list;
        for (GetRoleInfoVO.RoleUpRulesBean rulesBean : listRules) {
            // Every rule is stamped with vo.data as its orderId before it is stored as a tag and
            // passed to other screens.
            rulesBean.orderId = vo.data;
            if (rulesBean.roleType == 22) {
                rl_teacher.setVisibility(View.VISIBLE);
                tv_teacher.setText(F.getRoleNameRui(rulesBean.roleType));
                tv_teacher.setTag(rulesBean);
                rl_teacher.setVisibility(View.VISIBLE);
                if (rulesBean.inStatus == 7) {
                    tv_teacher.setSelected(true);
                }
                // Status 7 or 8 reads "upgraded" and selected, 6 reads "not upgraded", and any
                // other value reads "upgrading" and sets the blocking message.
                if (rulesBean.inStatus == 7 || rulesBean.inStatus == 8) {
                    tv_teacher_status.setText("已升级");
                    tv_teacher.setSelected(true);
                } else if (rulesBean.inStatus == 6) {
                    tv_teacher_status.setText("未升级");
                } else {
                    tv_teacher_status.setText("升级中");
                    mUpdateInfo = "老师升级中，请先完成老师的升级。";
                }
            } else if (rulesBean.roleType == 44) {
                rl_area_man.setVisibility(View.VISIBLE);
                tv_area_man.setText(F.getRoleNameRui(rulesBean.roleType));
                tv_area_man.setTag(rulesBean);
                rl_area_man.setVisibility(View.VISIBLE);
                if (rulesBean.inStatus == 7) {
                    tv_area_man.setSelected(true);
                }
                // Example: a list of [type 22 status 6, type 44 status 3] labels the teacher "not
                // upgraded" and this row "upgrading", and it leaves mUpdateInfo holding the area
                // message, so a teacher tap then shows a toast.
                if (rulesBean.inStatus == 7 || rulesBean.inStatus == 8) {
                    tv_area_man_status.setText("已升级");
                    tv_area_man.setSelected(true);
                } else if (rulesBean.inStatus == 6) {
                    tv_area_man_status.setText("未升级");
                } else {
                    tv_area_man_status.setText("升级中");
                    mUpdateInfo = "区域负责人升级中，请先完成区域负责人的升级。";
                }
            }
        }
        float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_test, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_test) {
            // Opens the address screen with the first rule of the last response, once one with
            // at least one rule has arrived.
            if (mGetRoleInfoVO != null && mGetRoleInfoVO.list != null && !mGetRoleInfoVO.list.isEmpty())
                AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mGetRoleInfoVO.list.get(0));
        }
        // The base class result is returned whether or not the test item was handled.
        return super.onOptionsItemSelected(item);
    }
}

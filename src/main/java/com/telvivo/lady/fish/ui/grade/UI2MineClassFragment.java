/*
 * Shows two role rows and decides what a tap on each one does. Each onResume asks the appointer
 * for role info. respRoleInfo then reveals the row for roleType 22 or 44, stores each rule bean as
 * the TextView's tag, sets a status label and the selected state, and records in mUpdateInfo a
 * message for a role that is still in progress. The click listeners read the tag back and,
 * depending on inStatus and mUpdateInfo, show that message, do nothing, or open the condition
 * screen for the bean.
 */
package com.telvivo.lady.fish.ui.grade;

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

public class UI2MineClassFragment extends LadyBaseFragment {
    /**
     * Created with this fragment during field initialization, so it exists before any lifecycle
     * callback uses it.
     */
    private UI2MineClassAppointer appointer = new UI2MineClassAppointer(this);

    public static UI2MineClassFragment newInstance() {
        return new UI2MineClassFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads role info every time the fragment resumes, so the row statuses are refreshed
        // whenever it comes back to the foreground.
        appointer.get_role_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the base class's onCreateView in its ViewGroup
        // parameter, and whatever the base class returns becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_mine_class, container, false), savedInstanceState);
    }

    /**
     * Row containers and TextViews for roleType 22 and 44; tv_teacher and tv_area_man carry their
     * RoleUpRulesBean as the view tag.
     */
    private RelativeLayout rl_teacher;
    private RelativeLayout rl_area_man;

    private TextView tv_teacher;
    private TextView tv_area_man;
    private TextView tv_teacher_status;
    private TextView tv_area_man_status;

    @Override
    protected void initView(View viewRoot) {
        rl_teacher = Views.find(viewRoot, R.id.rl_teacher);
        rl_area_man = Views.find(viewRoot, R.id.rl_area_man);

        tv_teacher = Views.find(viewRoot, R.id.tv_teacher);
        tv_area_man = Views.find(viewRoot, R.id.tv_area_man);

        tv_teacher_status = Views.find(viewRoot, R.id.tv_teacher_status);
        tv_area_man_status = Views.find(viewRoot, R.id.tv_area_man_status);

        tv_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only in respRoleInfo, so this cast depends on role info for
                // roleType 22 having arrived. For example, if the teacher has inStatus 6 while the
                // area man is in progress, mUpdateInfo is set and this tap shows the area-man
                // message and returns. An inStatus of 7 or 8 returns silently, and any other
                // status opens the condition screen.
                GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) tv_teacher.getTag();
                if (roleUpRulesBean.inStatus == 6) {
                    if (!TextUtils.isEmpty(mUpdateInfo)) {
                        showToast(mUpdateInfo);
                        return;
                    }
                }

                if (roleUpRulesBean.inStatus == 7 || roleUpRulesBean.inStatus == 8) {
                    return;
                }

                AppPageDispatch2.beginUI2MineClassConditionActivity(getContext(), roleUpRulesBean);
            }
        });

        tv_area_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as the teacher row, read from this row's own tag. mUpdateInfo may
                // hold either role's message.
                GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) tv_area_man.getTag();
                if (roleUpRulesBean.inStatus == 6) {
                    if (!TextUtils.isEmpty(mUpdateInfo)) {
                        showToast(mUpdateInfo);
                        return;
                    }
                }

                if (roleUpRulesBean.inStatus == 7 || roleUpRulesBean.inStatus == 8) {
                    return;
                }

                AppPageDispatch2.beginUI2MineClassConditionActivity(getContext(), roleUpRulesBean);
            }
        });

    }

    /**
     * Gives the host activity's toolbar a transparent background, a white back icon and a white
     * title, using getBaseActivity's toolbar views.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // Both rows start hidden; respRoleInfo makes visible only the rows whose roleType appears
        // in the response list.
        rl_teacher.setVisibility(View.GONE);
        rl_area_man.setVisibility(View.GONE);
    }

    /**
     * The last role-info response, read by the options menu.
     */
    private GetRoleInfoVO mGetRoleInfoVO;

    public void respRoleInfo(GetRoleInfoVO getRoleInfoVO) {
        mGetRoleInfoVO = getRoleInfoVO;
        tv_teacher.setSelected(false);
        tv_area_man.setSelected(false);
        // Cleared before the loop so that a message from an earlier response does not outlive the
        // statuses that set it.
        mUpdateInfo = null;

        for (GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean : getRoleInfoVO.list
                ) {
            // Each bean gets the response's data value as its orderId, so the bean handed to the
            // next screen carries it.
            roleUpRulesBean.orderId = getRoleInfoVO.data;
            if (roleUpRulesBean.roleType == 22) {
                rl_teacher.setVisibility(View.VISIBLE);
                tv_teacher.setText(F.getRoleNameRui(roleUpRulesBean.roleType));
                tv_teacher.setTag(roleUpRulesBean);
                rl_teacher.setVisibility(View.VISIBLE);
                // An inStatus of 7 or 8 gives the label 已升级 and the selected state. 6 gives 未升级
                // with no message. Any other value gives 升级中 and sets mUpdateInfo, overwriting a
                // message set earlier in the same loop.
                if (roleUpRulesBean.inStatus == 7) {
                    tv_teacher.setSelected(true);
                }
                if (roleUpRulesBean.inStatus == 7 || roleUpRulesBean.inStatus == 8) {
                    tv_teacher_status.setText("已升级");
                    tv_teacher.setSelected(true);
                } else {
                    if (roleUpRulesBean.inStatus == 6) {
                        tv_teacher_status.setText("未升级");

                    } else {
                        tv_teacher_status.setText("升级中");
                        mUpdateInfo = "老师升级中，请先完成老师的升级。";
                    }
                }

            } else if (roleUpRulesBean.roleType == 44) {
                rl_area_man.setVisibility(View.VISIBLE);
                tv_area_man.setText(F.getRoleNameRui(roleUpRulesBean.roleType));
                tv_area_man.setTag(roleUpRulesBean);
                rl_area_man.setVisibility(View.VISIBLE);
                if (roleUpRulesBean.inStatus == 7) {
                    tv_area_man.setSelected(true);
                }
                if (roleUpRulesBean.inStatus == 7 || roleUpRulesBean.inStatus == 8) {
                    tv_area_man_status.setText("已升级");
                    tv_area_man.setSelected(true);
                } else {
                    if (roleUpRulesBean.inStatus == 6) {
                        tv_area_man_status.setText("未升级");

                    } else {
                        tv_area_man_status.setText("升级中");
                        mUpdateInfo = "区域负责人升级中，请先完成区域负责人的升级。";
                    }
                }
            }


        }

        if (AccountUtil.getInstance().getUserInfo().roleType > 0) {

        } else {

        }
    }

    /**
     * The message toasted when a row with inStatus 6 is tapped; if it is null or empty, the tap
     * goes on to the later checks.
     */
    private String mUpdateInfo;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_test, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_test) {

            // Passes only the first list entry, and only when the list is non-empty. The base
            // class result is returned for every menu item.
            if (mGetRoleInfoVO != null && mGetRoleInfoVO.list != null && !mGetRoleInfoVO.list.isEmpty())
                AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mGetRoleInfoVO.list.get(0));
        }
        return super.onOptionsItemSelected(item);
    }
}

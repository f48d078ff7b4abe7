/*
 * Lists up to six membership roles, one per row, and lets the user start the upgrade flow for one
 * of them. loadData hides every row and asks MineClassSingleAppointer for role info, and onResume
 * asks again each time the fragment resumes. respRoleInfo binds each entry of a response to the
 * row picked by its roleType, stores the entry as that row's tag, and derives a status label and
 * selection state from inStatus. The click listeners read the tag back, so a row always acts on
 * the entry the latest response put there. The shared mUpdateInfo message decides whether a row
 * that is not yet upgraded may open the condition screen.
 */
package com.telvivo.lady.beauty.ui.grade;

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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class MineClassSingleFragment extends LadyBaseFragment {

    /**
     * Created in the field initializer, so get_role_info can be called from onResume and loadData
     * without any extra setup.
     */
    private MineClassSingleAppointer appointer = new MineClassSingleAppointer(this);
    /**
     * Row labels; the number in each name matches the row, from row 1 for roleType -0.5 up to row
     * 6 for roleType 3.1, as mapped in respRoleInfo.
     */
    private TextView tv_single_vip;
    private TextView tv_single_vip2;
    private TextView tv_single_vip3;
    private TextView tv_single_vip4;
    private TextView tv_single_vip5;
    private TextView tv_single_vip6;
    /**
     * Status labels beside each row, set to upgraded, not upgraded or upgrading from the bound
     * entry's inStatus.
     */
    private TextView tv_single_vip_status;
    private TextView tv_single_vip2_status;
    private TextView tv_single_vip3_status;
    private TextView tv_single_vip4_status;
    private TextView tv_single_vip5_status;
    private TextView tv_single_vip6_status;
    /**
     * Row containers; loadData hides them, and respRoleInfo shows one only when the response has
     * an entry whose roleType maps to it.
     */
    private RelativeLayout rl_single_vip;
    private RelativeLayout rl_single_vip2;
    private RelativeLayout rl_single_vip3;
    private RelativeLayout rl_single_vip4;
    private RelativeLayout rl_single_vip5;
    private RelativeLayout rl_single_vip6;

    // <editor-fold defaultstate="collapsed" desc="静态创建">
    public static MineClassSingleFragment newInstance() {
        return new MineClassSingleFragment();
    }
    // </editor-fold>

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests role info on every resume, so returning to this screen from the condition or
        // task-address screens refreshes the row statuses.
        appointer.get_role_info();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mine_class_single, container, false);
        // The inflated layout is passed to the base implementation as its container argument, and
        // whatever the base returns becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Toolbar styling reaches into the host activity, so the activity's toolbar and title view
        // must already exist when initView runs.
        setThemeTransparent();

        rl_single_vip = Views.find(view, R.id.rl_single_vip);
        rl_single_vip2 = Views.find(view, R.id.rl_single_vip2);
        rl_single_vip3 = Views.find(view, R.id.rl_single_vip3);
        rl_single_vip4 = Views.find(view, R.id.rl_single_vip4);
        rl_single_vip5 = Views.find(view, R.id.rl_single_vip5);
        rl_single_vip6 = Views.find(view, R.id.rl_single_vip6);
        tv_single_vip = Views.find(view, R.id.tv_single_vip);
        tv_single_vip2 = Views.find(view, R.id.tv_single_vip2);
        tv_single_vip3 = Views.find(view, R.id.tv_single_vip3);
        tv_single_vip4 = Views.find(view, R.id.tv_single_vip4);
        tv_single_vip5 = Views.find(view, R.id.tv_single_vip5);
        tv_single_vip6 = Views.find(view, R.id.tv_single_vip6);
        tv_single_vip_status = Views.find(view, R.id.tv_single_vip_status);
        tv_single_vip2_status = Views.find(view, R.id.tv_single_vip2_status);
        tv_single_vip3_status = Views.find(view, R.id.tv_single_vip3_status);
        tv_single_vip4_status = Views.find(view, R.id.tv_single_vip4_status);
        tv_single_vip5_status = Views.find(view, R.id.tv_single_vip5_status);
        tv_single_vip6_status = Views.find(view, R.id.tv_single_vip6_status);

        // Reads back the bean that respRoleInfo stored as this row's tag; the row is shown only in
        // the same step that sets that tag.
        tv_single_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip.getTag();
                // A row that is not upgraded (status 6) stays closed while another row is
                // upgrading, and the pending message is shown instead. Example: row 1 has status 6
                // and row 2 has status 0, so mUpdateInfo holds the senior member message, and
                // tapping row 1 shows it as a toast.
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                // Upgraded rows (status 7 or 8) ignore the tap; every other status, including 6
                // with no pending message, opens the condition screen for the bound entry.
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });

        // Rows 2 to 6 repeat the row 1 rules, each reading its own tag.
        tv_single_vip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip2.getTag();
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });

        tv_single_vip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip3.getTag();
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });

        tv_single_vip4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip4.getTag();
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });

        tv_single_vip5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip5.getTag();
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });

        tv_single_vip6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GetRoleInfoVO.RoleUpRulesBean item = (GetRoleInfoVO.RoleUpRulesBean) tv_single_vip6.getTag();
                if (item.inStatus == 6 && !TextUtils.isEmpty(mUpdateInfo)) {
                    showToast(mUpdateInfo);
                    return;
                }
                if (item.inStatus == 7 || item.inStatus == 8) {
                } else {
                    AppPageDispatch.beginMineClassConditionActivity(getContext(), item);
                }
            }
        });
    }

    /**
     * Makes the host toolbar transparent, with a white back icon and white title text.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // Every row is hidden before the request, so only roles present in the next response
        // become visible.
        rl_single_vip.setVisibility(View.GONE);
        rl_single_vip2.setVisibility(View.GONE);
        rl_single_vip3.setVisibility(View.GONE);
        rl_single_vip4.setVisibility(View.GONE);
        rl_single_vip5.setVisibility(View.GONE);
        rl_single_vip6.setVisibility(View.GONE);

        appointer.get_role_info();
    }

    /**
     * Latest response, used by the options menu; null until respRoleInfo first runs.
     */
    private GetRoleInfoVO mGetRoleInfoVO;
    /**
     * In-progress message from the last entry in the latest response whose status is not 6, 7 or
     * 8; null when no such entry exists. It gates clicks on status-6 rows.
     */
    private String mUpdateInfo;

    /**
     * Rebinds the rows from a response; getRoleInfoVO and its list are dereferenced without
     * checks, so neither may be null.
     */
    public void respRoleInfo(GetRoleInfoVO getRoleInfoVO) {
        mGetRoleInfoVO = getRoleInfoVO;
        // Selection and the pending message are cleared first so values from an earlier response
        // do not carry over; labels, tags and visibility of rows missing from this response are
        // left unchanged.
        tv_single_vip.setSelected(false);
        tv_single_vip2.setSelected(false);
        tv_single_vip3.setSelected(false);
        tv_single_vip4.setSelected(false);
        tv_single_vip5.setSelected(false);
        tv_single_vip6.setSelected(false);

        mUpdateInfo = null;
        // Entries are matched by exact equality against float literals, and an entry matching none
        // of the six values is skipped. If two entries map to the same row the later one wins, and
        // mUpdateInfo keeps the message of the last in-progress entry in list order.
        for (GetRoleInfoVO.RoleUpRulesBean item : getRoleInfoVO.list) {
            // The response-level data value is copied onto each entry, so the bean carries it to
            // the condition and task-address screens.
            item.orderId = getRoleInfoVO.data;
            if (item.roleType == 3.1F) {
                // The label is built from roleType and from whether provinceType passes
                // DateUtil.isInteger.
                tv_single_vip6.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip6.setTag(item);
                rl_single_vip6.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip6.setSelected(true);

                // Status 7 or 8 reads upgraded and selects the row, 6 reads not upgraded, and any
                // other value reads upgrading and records a message asking the user to finish an
                // upgrade first.
                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip6_status.setText("已升级");
                    tv_single_vip6.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip6_status.setText("未升级");
                } else {
                    tv_single_vip6_status.setText("升级中");
                    // Rows 3 to 6 all name the honorary member level as the one to finish, while
                    // rows 1 and 2 each name their own level.
                    mUpdateInfo = "CEO升级中，请先完成荣誉会员的升级。";
                }
            } else if (item.roleType == 2.1F) {
                tv_single_vip5.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip5.setTag(item);
                rl_single_vip5.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip5.setSelected(true);

                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip5_status.setText("已升级");
                    tv_single_vip5.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip5_status.setText("未升级");
                } else {
                    tv_single_vip5_status.setText("升级中");
                    mUpdateInfo = "省级代理升级中，请先完成荣誉会员的升级。";
                }
            } else if (item.roleType == 1.1F) {
                tv_single_vip4.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip4.setTag(item);
                rl_single_vip4.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip4.setSelected(true);

                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip4_status.setText("已升级");
                    tv_single_vip4.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip4_status.setText("未升级");
                } else {
                    tv_single_vip4_status.setText("升级中");
                    mUpdateInfo = "市级代理升级中，请先完成荣誉会员的升级。";
                }
            } else if (item.roleType == -0.3F) {
                tv_single_vip3.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip3.setTag(item);
                rl_single_vip3.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip3.setSelected(true);

                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip3_status.setText("已升级");
                    tv_single_vip3.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip3_status.setText("未升级");
                } else {
                    tv_single_vip3_status.setText("升级中");
                    mUpdateInfo = "荣誉会员升级中，请先完成荣誉会员的升级。";
                }
            } else if (item.roleType == -0.4F) {
                tv_single_vip2.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip2.setTag(item);
                rl_single_vip2.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip2.setSelected(true);

                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip2_status.setText("已升级");
                    tv_single_vip2.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip2_status.setText("未升级");
                } else {
                    tv_single_vip2_status.setText("升级中");
                    mUpdateInfo = "高级会员升级中，请先完成高级会员的升级。";
                }
            } else if (item.roleType == -0.5F) {
                tv_single_vip.setText(F.getRoleName(item.roleType, DateUtil.isInteger(item.provinceType)));

                tv_single_vip.setTag(item);
                rl_single_vip.setVisibility(View.VISIBLE);

                if (item.inStatus == 7)
                    tv_single_vip.setSelected(true);

                if (item.inStatus == 7 || item.inStatus == 8) {
                    tv_single_vip_status.setText("已升级");
                    tv_single_vip.setSelected(true);
                } else if (item.inStatus == 6) {
                    tv_single_vip_status.setText("未升级");
                } else {
                    tv_single_vip_status.setText("升级中");
                    mUpdateInfo = "vip会员升级中，请先完成vip会员的升级。";
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the action_test item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_test, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_test) {
            // Uses the first entry of the last response. mGetRoleInfoVO is assigned only in
            // respRoleInfo, so nothing opens until a response with at least one entry has arrived.
            if (mGetRoleInfoVO != null && mGetRoleInfoVO.list != null && !mGetRoleInfoVO.list.isEmpty())
                AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mGetRoleInfoVO.list.get(0));

        }
        // Always falls through to the base handler, so the test action is not reported here as
        // consumed.
        return super.onOptionsItemSelected(item);
    }

}

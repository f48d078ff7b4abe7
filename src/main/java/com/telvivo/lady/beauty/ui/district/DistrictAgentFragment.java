/*
 * Shows a district agent's dashboard: profile, balances, counters, recent notices and entry points
 * to related pages. initView binds the views and wires the click handlers once. onResume asks
 * DistrictAgentAppointer for service data each time the page resumes, and respData rewrites every
 * bound view from a ServiceDataVo. respData also stores three values that the click handlers read
 * later: the joined area text for the region popup, the unfinished complaint count, and the
 * withdrawal flag derived from that count. Both popups are built the same way, with XPopup and
 * DistrictMsgAlertPopup in display-only mode.
 */
package com.telvivo.lady.beauty.ui.district;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceDataVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

/**
 * 伙伴 @ 区域代理
 */
public class DistrictAgentFragment extends LadyBaseFragment {

    /**
     * Constructed with this fragment; onResume calls its service_data on every resume.
     */
    private DistrictAgentAppointer appointer = new DistrictAgentAppointer(this);
    private Button btn_feedback;
    private LinearLayout ll_addview;
    private TextView tv_more;
    private LinearLayout ll_notify;
    private LinearLayout ll_empty;

    public static DistrictAgentFragment newInstance() {
        return new DistrictAgentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just on first creation, so the dashboard is requested again
        // each time the page comes back into view.
        appointer.service_data();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the result is passed to the base class in the
        // container position, and whatever view the base class returns becomes the fragment's
        // view.
        View mineView = inflater.inflate(R.layout.fragment_district_agent, container, false);
        return super.onCreateView(inflater, mineView, savedInstanceState);
    }

    @Override
    protected void initView(View mainView) {
        // Binds every view that respData later writes to; respData calls setText on these fields
        // directly, so initView has to run before any data arrives.
        img_icon = Views.find(mainView, R.id.img_icon);
        tv_name = Views.find(mainView, R.id.tv_name);
        tv_role = Views.find(mainView, R.id.tv_role);
        tv_area = Views.find(mainView, R.id.tv_area);
        tv_balance = Views.find(mainView, R.id.tv_balance);
        tv_no_balance = Views.find(mainView, R.id.tv_no_balance);
        tv_give_balance = Views.find(mainView, R.id.tv_give_balance);
        tv_down_balance = Views.find(mainView, R.id.tv_down_balance);
        tv_rel_balance = Views.find(mainView, R.id.tv_rel_balance);
        tv_usernum = Views.find(mainView, R.id.tv_usernum);
        tv_finishcomplainnum = Views.find(mainView, R.id.tv_finishcomplainnum);
        tv_getm = Views.find(mainView, R.id.tv_getm);
        tv_ordernum = Views.find(mainView, R.id.tv_ordernum);
        ll_no_balance = Views.find(mainView, R.id.ll_no_balance);
        ll_give_balance = Views.find(mainView, R.id.ll_give_balance);
        ll_down_balance = Views.find(mainView, R.id.ll_down_balance);
        tv_new_store = Views.find(mainView, R.id.tv_new_store);
        tv_new_up = Views.find(mainView, R.id.tv_new_up);
        btn_feedback = Views.find(mainView, R.id.btn_feedback);
        ll_addview = Views.find(mainView, R.id.ll_addview);
        tv_more = Views.find(mainView, R.id.tv_more);
        ll_notify = Views.find(mainView, R.id.ll_notify);
        ll_empty = Views.find(mainView, R.id.ll_empty);

        // Withdrawal is blocked while canTakeCash is false; the alert text embeds noFCom, the
        // unfinished complaint count saved by respData.
        Views.find(mainView, R.id.tv_takecash).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!canTakeCash) {
                    showMsgAlertPop("当前有" + noFCom + "笔投诉未处理完成，请先去处理后才可以提现");
                    return;
                }
                AppPageDispatch.beginTakeCashActivity(getBaseActivity());
            }
        });
        // Tapping the balance card applies the same complaint gate before opening the wallet.
        Views.find(mainView, R.id.ll_balance1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!canTakeCash) {
                    showMsgAlertPop("当前有" + noFCom + "笔投诉未处理完成，请先去处理后才可以提现");
                    return;
                }
                AppPageDispatch.beginMineWalletActivity(getBaseActivity());
            }
        });
        // 区域代理会员
        Views.find(mainView, R.id.btn_distract_proxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictMemberListActivity(getBaseActivity());
            }
        });

        // Opens the full area list in a popup; showMoreAddressPop does nothing until respData has
        // stored a non-empty address.
        Views.find(mainView, R.id.tv_more_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreAddressPop(address);
            }
        });
        // The two record entries open the same trader-record page and differ only in the last
        // argument: 2 here and 1 for ll_no_balance.
        Views.find(mainView, R.id.ll_give_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTraderRecordActivity(getContext(), 0, 2);
            }
        });
        Views.find(mainView, R.id.ll_no_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginTraderRecordActivity(getContext(), 0, 1);
            }
        });
        // Both balance-detail entries open the same page and differ only in the first argument: 2
        // for ll_rel_balance and 1 for ll_down_balance.
        Views.find(mainView, R.id.ll_rel_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictBalanceDetailActivity(getContext(), 2, 0);
            }
        });
        Views.find(mainView, R.id.ll_down_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictBalanceDetailActivity(getContext(), 1, 0);
            }
        });
        // The new-store and new-proxy tiles share one list page, passing 1 and 2 respectively.
        Views.find(mainView, R.id.fl_add_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictNewProxyListActivity(getBaseActivity(), 1);
            }
        });
        Views.find(mainView, R.id.fl_add_proxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictNewProxyListActivity(getBaseActivity(), 2);
            }
        });
        // 不显示这个
        Views.find(mainView, R.id.fl_kaohe).setVisibility(View.GONE);
        // The listener stays attached, but it can only fire if the view is made visible again.
        Views.find(mainView, R.id.fl_kaohe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictQuarterAchieveActivity(getBaseActivity(), 0);
            }
        });
        // 投诉
        Views.find(mainView, R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint list is opened for the signed-in user's id as held by AccountUtil.
                AppPageDispatch.beginDistrictComplainListActivity(getBaseActivity(), AccountUtil.getInstance().getUserId());
            }
        });
        // 供货申请
        Views.find(mainView, R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
            }
        });
    }

    @Override
    public void loadData() {
        // Only calls visibleLoading; the request itself is started from onResume.
        visibleLoading();
    }


    private ImageView img_icon;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_area;
    private View ll_no_balance;
    private View ll_give_balance;
    private View ll_down_balance;
    private TextView tv_balance;
    private TextView tv_no_balance;
    private TextView tv_give_balance;
    private TextView tv_down_balance;
    private TextView tv_rel_balance;
    private TextView tv_new_store;
    private TextView tv_new_up;
    private TextView tv_usernum;
    private TextView tv_finishcomplainnum;
    private TextView tv_getm;
    private TextView tv_ordernum;

    private View fl_add_shop;
    private View fl_add_proxy;
    /**
     * Area names joined by respData; read by the region popup and shown in tv_area.
     */
    private String address;
    /**
     * Defaults to false, so both withdrawal entry points stay blocked until respData computes the
     * flag.
     */
    private boolean canTakeCash;
    /**
     * Unfinished complaint count from the latest response, used only in the block message.
     */
    private int noFCom;

    /**
     * A null or empty address returns without a popup, so tapping before data loads does nothing.
     * The popup has a title, runs in display-only mode, and both listener callbacks return false.
     */
    public void showMoreAddressPop(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.title = "负责区域";
        configure.content = address;
        configure.isOnlyShow = true;

        XPopup.Builder builder = new XPopup.Builder(getBaseActivity());

        BasePopupView popup = builder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        }).hasShadowBg(true)
                .asCustom(
                        new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onCancle() {
                                return false;
                            }
                        }));
        popup.show();
    }

    /**
     * Same popup as showMoreAddressPop but without a title; used for the withdrawal-block message.
     */
    public void showMsgAlertPop(String msg) {
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = msg;
        configure.isOnlyShow = true;

        XPopup.Builder builder = new XPopup.Builder(getBaseActivity());

        BasePopupView popup = builder.setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss(BasePopupView popupView) {

            }
        }).hasShadowBg(true)
                .asCustom(
                        new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                            @Override
                            public boolean onConfirm() {
                                return false;
                            }

                            @Override
                            public boolean onCancle() {
                                return false;
                            }
                        }));
        popup.show();
    }

    /**
     * Returns silently on a null response or a missing map, leaving the previous screen contents
     * in place.
     */
    public void respData(ServiceDataVo dataVo) {
        if (dataVo == null) {
            return;
        }
        ServiceDataVo.MapBean map = dataVo.map;
        if (map == null) {
            return;
        }
        ImageDisplayUtil.displayAvatarFormUrl(map.userHead, img_icon);
        tv_name.setText(map.username);
        tv_role.setText(F.getRoleName(map.roleType));
        // Each area is followed by the separator, and the final separator is then removed:
        // ["A","B"] becomes "A、B、" and then "A、B". The size check keeps deleteCharAt away from an
        // empty buffer.
        if (map.areaList != null && map.areaList.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (String item : map.areaList) {
                buffer.append(item).append("、");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            address = buffer.toString();
        }
        tv_area.setText("负责区域：" + (address == null ? "" : address));
        // Missing balance strings show as 0.00 rather than as null text.
        tv_balance.setText(map.balance == null ? "0.00" : map.balance);
        tv_no_balance.setText(map.noBalance == null ? "0.00" : map.noBalance);
        tv_give_balance.setText(map.giveBalance == null ? "0.00" : map.giveBalance);
        tv_down_balance.setText(map.downBalance == null ? "0.00" : map.downBalance);
        tv_rel_balance.setText(map.reBalance == null ? "0.00" : map.reBalance);
        // Counts are numbers with a unit suffix appended; for example, userNum 12 gives "12人".
        tv_usernum.setText(map.userNum + "人");
        tv_finishcomplainnum.setText(map.finishComplainNum + "次");
        tv_getm.setText(map.getM + "元");
        tv_ordernum.setText(map.orderNum + "笔");
        tv_new_store.setText(map.newStore + "");
        // A zero count uses INVISIBLE rather than GONE, so the view keeps its layout space.
        tv_new_store.setVisibility(map.newStore == 0 ? View.INVISIBLE : View.VISIBLE);
        tv_new_up.setText(map.newUp + "");
        tv_new_up.setVisibility(map.newUp == 0 ? View.INVISIBLE : View.VISIBLE);
        noFCom = map.noFCom;
        // The button shows the count only when it is non-zero; for example, 3 gives "投诉(3)".
        btn_feedback.setText(map.noFCom == 0 ? "投诉" : "投诉(" + map.noFCom + ")");
        // Withdrawal is allowed only while unfinished complaints do not exceed cutAppl: noFCom 3
        // with cutAppl 2 blocks it, and 2 with 2 allows it.
        canTakeCash = map.noFCom > map.cutAppl ? false : true;

        // Cleared first, so a repeated call replaces the notice rows rather than appending to
        // them.
        ll_addview.removeAllViews();
        if (map.nearNotice != null) {
            for (ServiceDataVo.NearNoticeBean item : map.nearNotice) {
                ll_addview.addView(getViewInfo(item));
            }
        }
        // The notice section is hidden when the list is null or empty.
        ll_notify.setVisibility(map.nearNotice == null || map.nearNotice.size() == 0 ? View.GONE : View.VISIBLE);

        // The listener is reassigned on each call; it only opens the notice list.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginNoticeListActivity(getBaseActivity());
            }
        });
    }

    /**
     * Builds one notice row, inflated without a parent; the local tv_name shadows the field of the
     * same name. create_time is passed to the Date constructor, so it is read as epoch
     * milliseconds.
     */
    private View getViewInfo(final ServiceDataVo.NearNoticeBean item) {
        View view = View.inflate(getContext(), R.layout.item_district_agent_msg_list, null);
        TextView tv_name = Views.find(view, R.id.tv_name);
        TextView tv_content = Views.find(view, R.id.tv_content);
        TextView tv_time = Views.find(view, R.id.tv_time);

        tv_name.setText(item.title);
        tv_content.setText(item.description);
        tv_time.setText(DateUtil.getDateYear3_1(new Date(item.create_time)));
        // Tapping a row passes the notice's type, second type, id and url to the message detail
        // page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转消息详情
                AppPageDispatch.beginMsgDetail(getBaseActivity(), item.info_type, item.second_type, item.info_id,item.info_url);
            }
        });

        return view;
    }
}

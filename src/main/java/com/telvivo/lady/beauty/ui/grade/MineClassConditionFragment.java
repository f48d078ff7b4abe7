/*
 * Shows the conditions for one role upgrade and sets up the single action button, using a
 * GetRoleInfoVO.RoleUpRulesBean that onCreate reads from the host activity's intent. loadData
 * picks one of five init methods by exact float match on roleType. Each one fills up to four
 * condition rows from deposit, sendIntegral and payMoney, then sets the text, enabled state and
 * listener of tv_submit and tv_cancle_up from inStatus. Most upgrade or review clicks first check
 * mOrderListVO for orders waiting for restock. They then call topInfo, which may ask for a
 * recommend code before the OnTopInfoListener continues. Requests go through appointer, and the
 * public resp* methods act on results by showing toasts, storing state or finishing the activity.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.imp.OnTopInfoListener;
import com.telvivo.lady.beauty.model.bean.CodeRoleTypeVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.ProvinceRoleBean;
import com.telvivo.lady.beauty.model.bean.TopInfoVO;
import com.telvivo.lady.beauty.model.event.EventMineClassConditionFragment;
import com.telvivo.lady.beauty.model.event.EventMineClassTaskFragment;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageRoleUpPopup;
import com.telvivo.lady.beauty.ui.dialog.ProvinceRoleUpPopup;
import com.telvivo.lady.beauty.ui.dialog.RecommendCodePopup;
import com.telvivo.lady.beauty.ui.dialog.RoleProtocolPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 角色条件任务
 */
public class MineClassConditionFragment extends LadyTakePhotoBaseFragment {

    /**
     * Built during field initialisation with a reference to this fragment, so it exists before
     * onCreate runs. Every request in this file goes through it: the order list refresh, the top
     * info query, the recommend code check, the CEO application, and the three cancellation calls
     * (cancel_role_up, cancel_finish_message and cancel_up_shop).
     */
    private MineClassConditionAppointer appointer = new MineClassConditionAppointer(this);
    /**
     * Upgrade rule set taken from the KEY_BEAN intent extra. loadData, every click handler and
     * every dialog read it. respCodeRoleType writes recommend_code into it, so once a code is
     * accepted, later CEO or province applications sent from this screen carry that code and not
     * the value the intent delivered.
     */
    private GetRoleInfoVO.RoleUpRulesBean mRoleUpRulesBean;
    private ImageView img_class;
    private CheckBox ckb;
    private TextView tv_cancle_up;
    /**
     * The condition rows are filled in the order tv_condition_one_first, tv_condition_one,
     * tv_condition_two, tv_condition_two_second. Each init method first hides all five row views
     * and then shows only as many as the current rule needs, so rows from an earlier load never
     * stay visible by accident.
     */
    private TextView tv_condition_one; //条件1
    private TextView tv_condition_one_first;
    private TextView tv_condition_two; //条件2
    private TextView tv_condition_two_third;
    private TextView tv_condition_two_second;
    /**
     * The single action button. Inside one init method, several blocks may each set its
     * background, text, enabled state and click listener. Each setOnClickListener call replaces
     * the previous one, so the order of the blocks decides what a click finally does.
     */
    private TextView tv_submit;
    private LinearLayout ll_xieyi;
    /**
     * Latest order list passed to respBackOrderList. It stays null until a non-null list arrives.
     * A null field and an empty list both let the upgrade and review buttons go on to topInfo. Any
     * element in list makes them show the restock prompt instead.
     */
    private OrderListVO mOrderListVO;
    /**
     * Written by respTopInfo. It is true when TopInfoVO.data equals 2, which is the case that asks
     * for a recommend code before continuing.
     */
    private boolean mTopInfo;
    /**
     * Set by showTakePhotoMenu before the picker opens, so that takeSuccess, which arrives later,
     * knows which popup image view should show the photo that was taken.
     */
    private ImageView mPopFeeImageView; //图片ImageView
    /**
     * Compressed path of the most recently picked photo, or null if none was taken.
     * showApplyProvinceDialog copies whatever value it holds into ProvinceRoleBean.up_reason_img
     * when the form is submitted.
     */
    private String mPopFeePath; //图片路径
    /**
     * Shared by both photo menu choices. Each call to takePhotoClick_common receives the base
     * class's TakePhoto instance fresh from getTakePhoto().
     */
    private TakePhotoHelper helper = new TakePhotoHelper();

    /**
     * Takes no arguments because the fragment reads its rule bean from the host activity's intent,
     * not from a fragment argument Bundle.
     */
    public static MineClassConditionFragment newInstance() {
        return new MineClassConditionFragment();
    }

    /**
     * getSerializableExtra(String) is deprecated on newer Android API levels, and the annotation
     * silences that warning for this method.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy. The two @Subscribe handlers therefore receive events
        // for the whole fragment lifetime, including times when the view hierarchy has been
        // destroyed.
        EventBus.getDefault().register(this); //订阅

        // Needs an attached activity, because getActivity() is dereferenced directly. If the extra
        // is absent, mRoleUpRulesBean keeps its default value. Otherwise the cast assumes the
        // extra really is a RoleUpRulesBean and throws ClassCastException for any other
        // Serializable.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mRoleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) serializable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the register call in onCreate. EventBus keeps strong references to
        // registered subscribers, so skipping this would keep the destroyed fragment reachable.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is not attached here. It is passed to super.onCreateView in the
        // container position, so the base class receives this fragment's own layout and not the
        // parent container.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mine_class_condition, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Restyles the host activity's toolbar with a transparent background, a white back icon
        // and a white title. This runs before any view lookup and requires getBaseActivity() to
        // return an attached activity.
        setThemeTransparent();
        img_class = Views.find(view, R.id.img_class);
        ckb = Views.find(view, R.id.ckb);
        tv_cancle_up = Views.find(view, R.id.tv_cancle_up);
        // Starts hidden. The init methods make it visible only for particular inStatus values, and
        // they attach the matching cancel action at the same time.
        tv_cancle_up.setVisibility(View.GONE);
        tv_condition_one = Views.find(view, R.id.tv_condition_one);
        tv_condition_one_first = Views.find(view, R.id.tv_condition_one_first);
        tv_condition_two = Views.find(view, R.id.tv_condition_two);
        tv_condition_two_third = Views.find(view, R.id.tv_condition_two_third);
        tv_condition_two_second = Views.find(view, R.id.tv_condition_two_second);
        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The protocol link does nothing when depositUrl is empty. Otherwise showDeposiUrl
                // builds the agreement address and opens it in a web page.
                if (TextUtils.isEmpty(mRoleUpRulesBean.depositUrl)) {
                    return;
                }
                showDeposiUrl();
            }
        });
        tv_submit = Views.find(view, R.id.tv_submit);
        ll_xieyi = Views.find(view, R.id.ll_xieyi);
        // Hidden here and again at the start of loadData. Only the roleType and inStatus check at
        // the end of loadData turns it back on.
        ll_xieyi.setVisibility(View.GONE);
    }

    /**
     * 判断是否提交部分收货信息
     */
    private boolean hasShopInfo() {
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if(TextUtils.isEmpty(userInfo.province) || userInfo.shopInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * 保证金协议法律地址
     */
    public void showDeposiUrl() {
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // The URL is depositUrl followed by two query parameters. For depositUrl D, realName "Li
        // Lei" and idCode A7 it becomes D?username=Li+Lei&idCode=A7, because URLEncoder turns
        // spaces into plus signs. idCode is appended as it stands. Any exception while building
        // the URL or starting the page is printed and swallowed, and the user stays on this
        // screen.
        try {
            // realName is URL-encoded as UTF-8. A null realName is sent as an empty username.
            String url = mRoleUpRulesBean.depositUrl + "?username=" + URLEncoder.encode(userInfo.realName == null ? "" : userInfo.realName, "UTF-8") + "&idCode=" + userInfo.idCode;
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "保证金协议", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the order list every time the fragment resumes. A user who went to the supply
        // order page from a restock prompt and came back is then checked against current data on
        // the next click.
        appointer.back_order_list();
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void loadData() {
        // checkType becomes roleUpType in every branch. Per the inline comments, 1 means paying a
        // deposit, 2 passing a company interview, 3 training five province agents and 4 completing
        // address information. The value picks the condition rows and what the upgrade click does.
        int roleUpType = mRoleUpRulesBean.checkType;
        int inStatus = mRoleUpRulesBean.inStatus;
        float roleType = mRoleUpRulesBean.roleType;

        // Reset on each load so a visible state from an earlier call does not survive. Only the
        // check at the end of this method can show it again.
        ll_xieyi.setVisibility(View.GONE);
        // Dispatch uses exact float equality. 1 and 2.2f go to initRoleSeniorShop, 3 to
        // initRoleProvince, 4.2f and 4.8f to initRoleChairman, and 4 to initRoleCEO. Any other
        // value, for example 0, 1.05f, 2 or 3.1f, falls through to initRoleDefault.
        if((roleType == 1 || roleType == 2.2f)) {
            initRoleSeniorShop(roleType, roleUpType, inStatus);
        }else if(roleType == 3) { //省代
            initRoleProvince(roleType, roleUpType, inStatus);
        }else if(roleType == 4.2f || roleType == 4.8f) { //董事
            initRoleChairman(roleType, roleUpType, inStatus);
        }else if(roleType == 4) {//CEO
            initRoleCEO(roleType, roleUpType, inStatus);
        }else {
            initRoleDefault(roleType, roleUpType, inStatus);
        }

        // Badge chosen by exact match on roleType, independent of the dispatch above. A value not
        // in this chain, such as 5.2f, leaves whatever image the layout already shows.
        if(roleType == -0.5f) img_class.setImageResource(R.drawable.icon_class_single1);
        else if(roleType == -0.4f) img_class.setImageResource(R.drawable.icon_class_single2);
        else if(roleType == -0.3f) img_class.setImageResource(R.drawable.icon_class_single3);
        else if(roleType == 1.1f) img_class.setImageResource(R.drawable.icon_class_single4);
        else if(roleType == 2.1f) img_class.setImageResource(R.drawable.icon_class_single5);
        else if(roleType == 3.1f) img_class.setImageResource(R.drawable.icon_class_single6);
        else if(roleType == 0)img_class.setImageResource(R.drawable.icon_class_vip2x);
        else if(roleType == 1)img_class.setImageResource(R.drawable.icon_class_xin_shop);
        else if(roleType == 1.05f)img_class.setImageResource(R.drawable.icon_class_mendian_two);
        else if(roleType == 2)img_class.setImageResource(R.drawable.icon_class_shijdai);
        else if(roleType == 2.2f)img_class.setImageResource(R.drawable.icon_class_xin_2_2);
        else if(roleType == 3)img_class.setImageResource(R.drawable.icon_class_sjdai);
        else if(roleType == 4)img_class.setImageResource(R.drawable.icon_class_ceodai);
        else if(roleType == 4.2f)img_class.setImageResource(R.drawable.icon_class_xin_4_2);
        else if(roleType == 4.8f)img_class.setImageResource(R.drawable.icon_class_xin_4_8);
        else if(roleType == 5f) img_class.setImageResource(R.drawable.icon_class_ceodai);
        else if(roleType == 5.1f) img_class.setImageResource(R.drawable.icon_class_xin_5_1);

        // An empty depositUrl pre-checks the agreement box. Otherwise the box keeps the checked
        // state it already has.
        if(TextUtils.isEmpty(mRoleUpRulesBean.depositUrl)) {
            ckb.setChecked(true);
        } else {
            ckb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && TextUtils.isEmpty(mRoleUpRulesBean.depositUrl)) {
                    }
                }
            });
        }
        //角色等级≥2且处于指定状态时显示协议
        if(roleType >= 2) {
            // Example: roleType 3 with inStatus 4 leaves the row hidden, while roleType 2 with
            // inStatus 8 shows it. Any roleType below 2, such as 1.05f, never shows it, whatever
            // the status.
            if(inStatus == 0 || inStatus == 1 || inStatus == 2
                    || inStatus == 3 || inStatus == 7
                    || inStatus == 8) ll_xieyi.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Covers every roleType the other init methods do not claim. It fills the condition rows from
     * roleUpType, then applies the button state for inStatus. The top-level inStatus blocks test
     * distinct values, so at most one of them runs. Inside a block, nested checks may still
     * overwrite what the block set first.
     */
    private void initRoleDefault(float roleType, int roleUpType, int inStatus) {
        tv_condition_one_first.setVisibility(View.GONE);
        tv_condition_one.setVisibility(View.GONE);
        tv_condition_two.setVisibility(View.GONE);
        tv_condition_two_third.setVisibility(View.GONE);
        tv_condition_two_second.setVisibility(View.GONE);
        // Generic purchase wording, used for the purchase row whenever isShowPaymoney() returns
        // false.
        String s = "一次性购物金额满足升级购进金额";
        if(roleUpType == 1) { //缴纳保证金
            // Values are concatenated as the fields print. Example: deposit 2000 gives the first
            // row 缴纳2000元保证金, and payMoney 5000 gives the second row 一次性购货金额≥5000元.
            tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_one.setVisibility(View.VISIBLE);
        } else if(roleUpType == 2) {
            // The interview rule and the five-agent rule each show a single row and no purchase
            // row.
            tv_condition_one_first.setText("通过公司面试");
            tv_condition_one_first.setVisibility(View.VISIBLE);
        } else if(roleUpType == 3) {
            tv_condition_one_first.setText("培养5个省代");
            tv_condition_one_first.setVisibility(View.VISIBLE);
        } else if(roleUpType == 4) {
            // The address rule pairs the address row with the same purchase row that the deposit
            // rule uses.
            tv_condition_one_first.setText("完善地址信息");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_one.setVisibility(View.VISIBLE);
        }

        // Statuses 7 and 8 both lock the button as upgraded, with the accent background. A
        // listener left from an earlier load stays attached but cannot fire while the button is
        // disabled.
        if(inStatus == 7 || inStatus == 8) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已升级");
            tv_submit.setEnabled(false);
        }

        // Status 6 first installs the generic upgrade handler. The roleUpType 2 and 3 blocks below
        // replace its text and listener, so this handler only remains for other roleUpType values
        // such as 1 or 4.
        if(inStatus == 6) { //满足条件
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("立即升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restock gate. Any element in mOrderListVO.list shows a confirm prompt that
                    // leads to the supply order page and does not continue the upgrade. Only an
                    // absent or empty list goes on to topInfo, whose listener holds the real next
                    // step.
                    if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您有待补货的订单，中断升级", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                    }
                                })
                                .show();
                    } else {
                        topInfo(new OnTopInfoListener() {
                            @Override
                            public void onNext() {
                                // roleUpType 4 opens the address page and finishes at once.
                                // roleUpType 1 first needs the protocol popup's agree click before
                                // the task page opens. Any other value does nothing after topInfo
                                // lets the flow continue.
                                if (roleUpType == 4) { //完善地址信息
                                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                    getBaseActivity().finish();
                                } else if(roleUpType == 1) { //缴纳保证金
                                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                                        @Override
                                        public void onAgreeClick() {
                                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });

            // Replaces the status-6 handler with an application for review. Both the restock gate
            // and topInfo still apply before any dialog appears.
            if (roleUpType == 2) { //通过公司面试
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            // After topInfo, roleType 2.1f opens the province application form and
                            // 3.1f opens the CEO message form. A roleType that matches none of the
                            // tests ends the click with no further effect.
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    if (roleType == 3) { //省代
                                        showApplyProvinceDialog();
                                    } else if (roleType == 4) {
                                        showApplyCeoDialog();
                                    } else if(roleType == 2.1f) {
                                        showApplyProvinceDialog();
                                    } else if(roleType == 3.1f) {
                                        showApplyCeoDialog();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // Same gate as the interview case, but the continuation always opens the CEO message
            // popup, whatever the roleType.
            if (roleUpType == 3) { //通过培养5个省代，显示申请审核
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    showApplyCeoDialog();
                                }
                            });
                        }
                    }
                });

            }
        }

        // Status 5 skips both the restock gate and topInfo. The click only needs agreement in the
        // protocol popup before the task page opens and this screen closes.
        if(inStatus == 5) { //审核成功推动去升级
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("审核成功可升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                        @Override
                        public void onAgreeClick() {
                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                            getBaseActivity().finish();
                        }
                    });
                }
            });
        }

        // The main button is disabled. Cancelling is offered through tv_cancle_up instead, and its
        // confirmation sends cancel_role_up.
        if(inStatus == 4) { //用户显示已申请，且可以取消角色
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已申请");
            tv_submit.setEnabled(false);
            tv_cancle_up.setVisibility(View.VISIBLE);
            tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            })
                            .show();
                }
            });
        }
        // Status 2 label and click follow orderId. 0 shows 去购物 and starts the protocol-then-buy
        // flow in beginBuyGoods. Any other id shows 去支付 and opens that order's detail page, then
        // finishes.
        if(inStatus == 2) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText(mRoleUpRulesBean.orderId == 0 ? "去购物" : "去支付");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.orderId == 0) {
                        beginBuyGoods();
                    } else {
                        AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), mRoleUpRulesBean.orderId);
                        getBaseActivity().finish();
                    }
                }
            });
            // Cancel appears only when orderId is 0 and roleType is one of the six listed values.
            // For example, roleType 1.05f with orderId 0 shows it, but the same roleType with
            // orderId 12 does not. Confirming sends cancel_finish_message, not cancel_role_up.
            if(mRoleUpRulesBean.orderId == 0 && (mRoleUpRulesBean.roleType == 0 || mRoleUpRulesBean.roleType == 1
            || mRoleUpRulesBean.roleType == 1.05f || mRoleUpRulesBean.roleType == -0.3f || mRoleUpRulesBean.roleType == -0.4f || mRoleUpRulesBean.roleType == -0.5f)){
                tv_cancle_up.setVisibility(View.VISIBLE);
                tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_finish_message();
                                    }
                                })
                                .show();
                    }
                });
            }
            // Runs last in the status-2 block, so locStatus 1 replaces the shop or pay action with
            // a cancel-application confirm that sends cancel_up_shop. The red background set above
            // is kept.
            if(mRoleUpRulesBean.locStatus == 1) { //区域冲突，可取消申请代理人
                tv_submit.setText("取消申请");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "由于区域保护内有其它合作店家，是否取消申请代理。", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_up_shop();
                                    }
                                })
                                .show();
                    }
                });
            }
        }

        if(inStatus == 1) { //该用户未完善个人信息
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            // Opens the address page and finishes whatever roleUpType is. No gate and no topInfo
            // apply here.
            tv_submit.setText("去完善个人信息");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        // Status 0 first sends the click to the task page. The roleUpType 4 block below then
        // overrides it to the address page and hides the cancel link, in case an earlier load had
        // shown it.
        if(inStatus == 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去支付保证金");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });

            if(roleUpType == 4) { //完善地址信息
                tv_cancle_up.setVisibility(View.GONE);
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("去完善个人信息");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                        getBaseActivity().finish();
                    }
                });
            }
        }
    }

    /**
     * Shared by roleType 1 and 2.2f. Unlike the other init methods, it picks the purchase wording
     * from inStatus alone. It also routes statuses 6 and 9 straight to the course page, without
     * the restock gate or topInfo.
     */
    private void initRoleSeniorShop(float roleType, int roleUpType, int inStatus) {
        tv_condition_one_first.setVisibility(View.GONE);
        tv_condition_one.setVisibility(View.GONE);
        tv_condition_two.setVisibility(View.GONE);
        tv_condition_two_third.setVisibility(View.GONE);
        tv_condition_two_second.setVisibility(View.GONE);

        // Only status 2 shows the concrete amount. For example, payMoney 3000 at status 2 shows
        // 一次性购货金额≥3000元, while any other status shows the generic sentence in s.
        boolean showPayMoney = inStatus == 2;
        String s = "一次性购物金额满足升级购进金额";
        // A sendIntegral of 0 means there is no learning fee row, so the rows are address then
        // purchase. A fee adds a first row, for example 300 gives 缴纳300元学习费用, and pushes purchase
        // down to tv_condition_two.
        if(mRoleUpRulesBean.sendIntegral == 0 ) {
            tv_condition_one_first.setText("完善地址信息");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText(showPayMoney ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_one.setVisibility(View.VISIBLE);
        }else {
            tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.sendIntegral + "元学习费用");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText("完善地址信息");
            tv_condition_one.setVisibility(View.VISIBLE);
            tv_condition_two.setText(showPayMoney ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_two.setVisibility(View.VISIBLE);
        }

        if(inStatus == 7 || inStatus == 8) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已升级");
            tv_submit.setEnabled(false);
        }

        // Status 6 here goes straight to the course page and finishes, with no restock gate and no
        // topInfo.
        if(inStatus == 6) {//满足条件
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("立即升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskCourseActivity(getBaseActivity(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        // Status 9 splits on sendIntegral. A positive fee leads to the course page here, and a
        // zero fee is handled by the next block instead.
        if(inStatus == 9 && mRoleUpRulesBean.sendIntegral > 0) { //缴纳学习费用
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去缴纳学习费用");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        // Example: status 9 with sendIntegral 0, or status 10 with any fee, shows 完善信息. The click
        // then passes the restock gate and topInfo before acting on roleUpType.
        if(inStatus == 10 || (inStatus == 9 && mRoleUpRulesBean.sendIntegral == 0)) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("完善信息");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您有待补货的订单，中断升级", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                    }
                                })
                                .show();
                    } else {
                        topInfo(new OnTopInfoListener() {
                            @Override
                            public void onNext() {
                                if (roleUpType == 4) { //完善地址信息
                                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                    getBaseActivity().finish();
                                } else if(roleUpType == 1) { //缴纳保证金
                                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                                        @Override
                                        public void onAgreeClick() {
                                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
            });
        }
        // Same status-2 buy or pay logic as initRoleDefault, but there is no locStatus override.
        // For roleType 1 with orderId 0 the cancel link appears, and for 2.2f it never does.
        if(inStatus == 2) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText(mRoleUpRulesBean.orderId == 0 ? "去购物" : "去支付");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.orderId == 0) {
                        beginBuyGoods();
                    } else {
                        AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), mRoleUpRulesBean.orderId);
                        getBaseActivity().finish();
                    }
                }
            });
            if(mRoleUpRulesBean.orderId == 0 && (mRoleUpRulesBean.roleType == 0 || mRoleUpRulesBean.roleType == 1
                    || mRoleUpRulesBean.roleType == 1.05f || mRoleUpRulesBean.roleType == -0.3f || mRoleUpRulesBean.roleType == -0.4f || mRoleUpRulesBean.roleType == -0.5f)){
                tv_cancle_up.setVisibility(View.VISIBLE);
                tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_finish_message();
                                    }
                                })
                                .show();
                    }
                });
            }
        }
    }

    /**
     * Runs only for roleType 3. Its condition rows depend on which of the learning fee
     * (sendIntegral) and deposit are zero, giving two, three or four rows, except at status 6.
     */
    private void initRoleProvince(float roleType, int roleUpType, int inStatus) {
        tv_condition_one_first.setVisibility(View.GONE);
        tv_condition_one.setVisibility(View.GONE);
        tv_condition_two.setVisibility(View.GONE);
        tv_condition_two_third.setVisibility(View.GONE);
        tv_condition_two_second.setVisibility(View.GONE);

        String s = "一次性购物金额满足升级购进金额";
        // At status 6 only the interview row is shown, in place of every fee, address and purchase
        // row.
        if(inStatus == 6) { //满足条件
            tv_condition_one_first.setText("通过公司面试");
            tv_condition_one_first.setVisibility(View.VISIBLE);
        } else {
            // Four cases by zero tests. Both zero gives address and purchase. Only sendIntegral
            // zero gives deposit, address and purchase. Only deposit zero gives fee, address and
            // purchase. Neither zero gives fee, deposit, address and purchase. Example:
            // sendIntegral 0 and deposit 5000 starts with 缴纳5000元保证金.
            if (mRoleUpRulesBean.sendIntegral == 0 && mRoleUpRulesBean.deposit == 0) {
                tv_condition_one_first.setText("完善地址信息");
                tv_condition_one_first.setVisibility(View.VISIBLE);
                tv_condition_one.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
                tv_condition_one.setVisibility(View.VISIBLE);
            } else if (mRoleUpRulesBean.sendIntegral == 0) {
                tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
                tv_condition_one_first.setVisibility(View.VISIBLE);
                tv_condition_one.setText("完善地址信息");
                tv_condition_one.setVisibility(View.VISIBLE);
                tv_condition_two.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
                tv_condition_two.setVisibility(View.VISIBLE);
            } else if (mRoleUpRulesBean.deposit == 0) {
                tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.sendIntegral + "元学习费用");
                tv_condition_one_first.setVisibility(View.VISIBLE);
                tv_condition_one.setText("完善地址信息");
                tv_condition_one.setVisibility(View.VISIBLE);
                tv_condition_two.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
                tv_condition_two.setVisibility(View.VISIBLE);
            } else {
                tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.sendIntegral + "元学习费用");
                tv_condition_one_first.setVisibility(View.VISIBLE);
                tv_condition_one.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
                tv_condition_one.setVisibility(View.VISIBLE);
                tv_condition_two.setText("完善地址信息");
                tv_condition_two.setVisibility(View.VISIBLE);
                tv_condition_two_second.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
                tv_condition_two_second.setVisibility(View.VISIBLE);
            }
        }


        if(inStatus == 7 || inStatus == 8) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已升级");
            tv_submit.setEnabled(false);
        }

        // As in initRoleDefault, this handler is replaced by the roleUpType 2 or 3 block below
        // whenever one of them applies.
        if(inStatus == 6) { //满足条件
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("立即升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您有待补货的订单，中断升级", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                    }
                                })
                                .show();
                    } else {
                        topInfo(new OnTopInfoListener() {
                            @Override
                            public void onNext() {
                                if (roleUpType == 4) { //完善地址信息
                                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                    getBaseActivity().finish();
                                } else if(roleUpType == 1) { //缴纳保证金
                                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                                        @Override
                                        public void onAgreeClick() {
                                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });

            if (roleUpType == 2) { //通过公司面试
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            // This method only runs for roleType 3, so the continuation after the
                            // gate and topInfo opens the province application form.
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    if (roleType == 3 || roleType == 4.2f || roleType == 4.8f) {
                                        showApplyProvinceDialog();
                                    } else if (roleType == 4) {
                                        showApplyCeoDialog();
                                    } else if(roleType == 2.1f) {
                                        showApplyProvinceDialog();
                                    } else if(roleType == 3.1f) {
                                        showApplyCeoDialog();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // Five-agent rule. After the gate and topInfo it always opens the CEO message popup.
            if (roleUpType == 3) { //通过培养5个省代，显示申请审核
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    showApplyCeoDialog();
                                }
                            });
                        }
                    }
                });

            }
        }

        if(inStatus == 4) { //用户显示已申请，且可以取消角色
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已申请");
            tv_submit.setEnabled(false);
            tv_cancle_up.setVisibility(View.VISIBLE);
            tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            })
                            .show();
                }
            });
        }

        // The next page follows the learning fee. Zero sendIntegral opens the task page, any other
        // value opens the course page. Unlike initRoleDefault and initRoleCEO, no protocol popup
        // comes first.
        if(inStatus == 5) { //审核成功推动去升级
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("审核成功可升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.sendIntegral == 0) {
                        AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    } else {
                        AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                    }
                    getBaseActivity().finish();
                }
            });
        }

        // Status 9 always opens the course page here, regardless of sendIntegral.
        if(inStatus == 9) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去缴纳学习费用");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        // Status 0 opens the task page. No cancel link is offered for this role at this status.
        if(inStatus == 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去支付保证金");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        if(inStatus == 1) { //该用户未完善个人信息
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去完善个人信息");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }
        // Same status-2 logic as initRoleDefault, including the locStatus 1 override that turns
        // the button into a cancel_up_shop confirm.
        if(inStatus == 2) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText(mRoleUpRulesBean.orderId == 0 ? "去购物" : "去支付");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.orderId == 0) {
                        beginBuyGoods();
                    } else {
                        AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), mRoleUpRulesBean.orderId);
                        getBaseActivity().finish();
                    }
                }
            });
            if(mRoleUpRulesBean.orderId == 0 && (mRoleUpRulesBean.roleType == 0 || mRoleUpRulesBean.roleType == 1
                    || mRoleUpRulesBean.roleType == 1.05f || mRoleUpRulesBean.roleType == -0.3f || mRoleUpRulesBean.roleType == -0.4f || mRoleUpRulesBean.roleType == -0.5f)){
                tv_cancle_up.setVisibility(View.VISIBLE);
                tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_finish_message();
                                    }
                                })
                                .show();
                    }
                });
            }
            if(mRoleUpRulesBean.locStatus == 1) { //区域冲突，可取消申请代理人
                tv_submit.setText("取消申请");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "由于区域保护内有其它合作店家，是否取消申请代理。", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_up_shop();
                                    }
                                })
                                .show();
                    }
                });
            }
        }

    }

    /**
     * Runs for roleType 4.2f and 4.8f. The condition rows follow the same four zero or non-zero
     * cases as initRoleProvince, but without the status-6 interview shortcut. Statuses 6 and 5
     * also choose the next page from those same cases.
     */
    private void initRoleChairman(float roleType, int roleUpType, int inStatus) {
        tv_condition_one_first.setVisibility(View.GONE);
        tv_condition_one.setVisibility(View.GONE);
        tv_condition_two.setVisibility(View.GONE);
        tv_condition_two_third.setVisibility(View.GONE);
        tv_condition_two_second.setVisibility(View.GONE);

        String s = "一次性购物金额满足升级购进金额";
        if(mRoleUpRulesBean.sendIntegral == 0 && mRoleUpRulesBean.deposit == 0) {
            tv_condition_one_first.setText("完善地址信息");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_one.setVisibility(View.VISIBLE);
        } else if(mRoleUpRulesBean.sendIntegral == 0) {
            tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText("完善地址信息");
            tv_condition_one.setVisibility(View.VISIBLE);
            tv_condition_two.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_two.setVisibility(View.VISIBLE);
        }else if(mRoleUpRulesBean.deposit == 0) {
            tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.sendIntegral + "元学习费用");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText("完善地址信息");
            tv_condition_one.setVisibility(View.VISIBLE);
            tv_condition_two.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_two.setVisibility(View.VISIBLE);
        }else {
            tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.sendIntegral + "元学习费用");
            tv_condition_one_first.setVisibility(View.VISIBLE);
            tv_condition_one.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
            tv_condition_one.setVisibility(View.VISIBLE);
            tv_condition_two.setText("完善地址信息");
            tv_condition_two.setVisibility(View.VISIBLE);
            tv_condition_two_second.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : s);
            tv_condition_two_second.setVisibility(View.VISIBLE);
        }

        if(inStatus == 7 || inStatus == 8) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已升级");
            tv_submit.setEnabled(false);
        }

        if(inStatus == 6) {//满足条件
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("立即升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                    }
                                })
                                .show();
                    } else {
                        topInfo(new OnTopInfoListener() {
                            @Override
                            public void onNext() {
                                // After topInfo, the page follows the fee rules. Both zero opens
                                // the address page. A zero learning fee with a deposit, for
                                // example deposit 8000, opens the task page. Any learning fee
                                // opens the course page. The activity finishes in every case.
                                if (mRoleUpRulesBean.sendIntegral == 0 && mRoleUpRulesBean.deposit == 0) {
                                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                } else if (mRoleUpRulesBean.sendIntegral == 0) {
                                    AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                } else {
                                    AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                                }
                                getBaseActivity().finish();
                            }
                        });
                    }
                }
            });

            // For 4.2f and 4.8f the method returns here, keeping the listener above and skipping
            // every later block. With inStatus 6, none of those later status blocks would match
            // anyway.
            if(roleType == 4.2f || roleType == 4.8f) {
                return;
            }else {
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("立即升级");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断升级", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    if (roleUpType == 4) { //完善地址信息
                                        AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                        getBaseActivity().finish();
                                    } else if(roleUpType == 1) { //缴纳保证金
                                        showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                                            @Override
                                            public void onAgreeClick() {
                                                AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                                getBaseActivity().finish();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });

                if (roleUpType == 2) { //通过公司面试
                    tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                    tv_submit.setText("申请审核");
                    tv_submit.setEnabled(true);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                                new XPopup.Builder(getContext())
                                        .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                            }
                                        })
                                        .show();
                            } else {
                                topInfo(new OnTopInfoListener() {
                                    @Override
                                    public void onNext() {
                                        if (roleType == 3 || roleType == 4.2f) {
                                            showApplyProvinceDialog();
                                        } else if (roleType == 4) {
                                            showApplyCeoDialog();
                                        } else if(roleType == 2.1f) {
                                            showApplyProvinceDialog();
                                        } else if(roleType == 3.1f) {
                                            showApplyCeoDialog();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                if (roleUpType == 3) { //通过培养5个省代，显示申请审核
                    tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                    tv_submit.setText("申请审核");
                    tv_submit.setEnabled(true);
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOrderListVO!=null && mOrderListVO.list != null && mOrderListVO.list.size()>0) {
                                new XPopup.Builder(getContext())
                                        .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                            }
                                        })
                                        .show();
                            } else {
                                topInfo(new OnTopInfoListener() {
                                    @Override
                                    public void onNext() {
                                        showApplyCeoDialog();
                                    }
                                });
                            }
                        }
                    });

                }
            }
        }

        // The button is disabled and cancelling goes through tv_cancle_up, whose confirmation
        // sends cancel_role_up, as for the other roles at this status.
        if(inStatus == 4) { //用户显示已申请，且可以取消角色
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已申请");
            tv_submit.setEnabled(false);
            tv_cancle_up.setVisibility(View.VISIBLE);
            tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            })
                            .show();
                }
            });
        }

        if(inStatus == 5) { //审核成功推动去升级
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("审核成功可升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three-way choice as the status-6 continuation, but with no restock gate
                    // and no topInfo before it.
                    if(mRoleUpRulesBean.sendIntegral == 0 && mRoleUpRulesBean.deposit == 0) {
                        AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                    } else if(mRoleUpRulesBean.sendIntegral == 0) {
                        AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    } else {
                        AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                    }
                    getBaseActivity().finish();
                }
            });
        }

        // Status 9 opens the course page whatever the fee values are.
        if(inStatus == 9) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去缴纳学习费用");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskCourseActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        if(inStatus == 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            // A deposit of 0 changes only the label, to 完善信息. The click still opens the task page.
            tv_submit.setText(mRoleUpRulesBean.deposit == 0 ? "完善信息" : "去支付保证金");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        if(inStatus == 1) { //该用户未完善个人信息
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去完善个人信息");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }
        // Same status-2 logic as initRoleDefault, including the locStatus 1 override to a
        // cancel_up_shop confirm.
        if(inStatus == 2) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText(mRoleUpRulesBean.orderId == 0 ? "去购物" : "去支付");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.orderId == 0) {
                        beginBuyGoods();
                    } else {
                        AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), mRoleUpRulesBean.orderId);
                        getBaseActivity().finish();
                    }
                }
            });
            if(mRoleUpRulesBean.orderId == 0 && (mRoleUpRulesBean.roleType == 0 || mRoleUpRulesBean.roleType == 1
                    || mRoleUpRulesBean.roleType == 1.05f || mRoleUpRulesBean.roleType == -0.3f || mRoleUpRulesBean.roleType == -0.4f || mRoleUpRulesBean.roleType == -0.5f)){
                tv_cancle_up.setVisibility(View.VISIBLE);
                tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_finish_message();
                                    }
                                })
                                .show();
                    }
                });
            }
            if(mRoleUpRulesBean.locStatus == 1) { //区域冲突，可取消申请代理人
                tv_submit.setText("取消申请");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "由于区域保护内有其它合作店家，是否取消申请代理。", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_up_shop();
                                    }
                                })
                                .show();
                    }
                });
            }
        }

    }

    /**
     * Runs for roleType 4. The condition rows are fixed as deposit, address and purchase, whatever
     * sendIntegral holds. For example, deposit 10000 shows 缴纳10000元保证金 first.
     */
    private void initRoleCEO(float roleType, int roleUpType, int inStatus) {
        tv_condition_one_first.setVisibility(View.GONE);
        tv_condition_one.setVisibility(View.GONE);
        tv_condition_two.setVisibility(View.GONE);
        tv_condition_two_second.setVisibility(View.GONE);
        tv_condition_two_third.setVisibility(View.GONE);
        tv_condition_one_first.setText("缴纳" + mRoleUpRulesBean.deposit + "元保证金");
        tv_condition_one_first.setVisibility(View.VISIBLE);
        tv_condition_one.setText("完善地址信息");
        tv_condition_one.setVisibility(View.VISIBLE);
        tv_condition_two.setText(isShowPaymoney() ? "一次性购货金额≥" + mRoleUpRulesBean.payMoney + "元" : "一次性购物金额满足升级购进金额");
        tv_condition_two.setVisibility(View.VISIBLE);

        if (inStatus == 7 || inStatus == 8) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已升级");
            tv_submit.setEnabled(false);
        }

        // Same structure as the other status-6 blocks: a generic handler first, then full
        // replacements for roleUpType 2 and 3.
        if (inStatus == 6) { //满足条件
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("立即升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您有待补货的订单，中断升级", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                    }
                                })
                                .show();
                    } else {
                        topInfo(new OnTopInfoListener() {
                            @Override
                            public void onNext() {

                                if (roleUpType == 4) { //完善地址信息
                                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                                    getBaseActivity().finish();
                                } else if(roleUpType == 1) { //缴纳保证金
                                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                                        @Override
                                        public void onAgreeClick() {
                                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                                            getBaseActivity().finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });

            // The interview rule replaces the status-6 handler with an application for review. For
            // roleType 4, the continuation after the gate and topInfo opens the CEO message form.
            if (roleUpType == 2) { //通过公司面试
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    if (roleType == 3 || roleType == 4.2) {
                                        showApplyProvinceDialog();
                                    } else if (roleType == 4) {
                                        showApplyCeoDialog();
                                    } else if(roleType == 2.1f) {
                                        showApplyProvinceDialog();
                                    } else if(roleType == 3.1f) {
                                        showApplyCeoDialog();
                                    }
                                }
                            });
                        }
                    }
                });
            }
            // Five-agent rule. After the gate and topInfo, the CEO message popup opens.
            if (roleUpType == 3) { //通过培养5个省代，显示申请审核
                tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
                tv_submit.setText("申请审核");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrderListVO != null && mOrderListVO.list != null && mOrderListVO.list.size() > 0) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("", "您有待补货的订单，中断审核", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            AppPageDispatch.beginSupplyOrderActivity(getBaseActivity());
                                        }
                                    })
                                    .show();
                        } else {
                            topInfo(new OnTopInfoListener() {
                                @Override
                                public void onNext() {
                                    showApplyCeoDialog();
                                }
                            });
                        }
                    }
                });

            }
        }

        // Status 5 requires agreeing in the deposit protocol popup before the task page opens and
        // the screen closes.
        if (inStatus == 5) { //审核成功推动去升级
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("审核成功可升级");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                        @Override
                        public void onAgreeClick() {
                            AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                            getBaseActivity().finish();
                        }
                    });
                }
            });
        }

        // Disabled 已申请 button, with cancellation through tv_cancle_up sending cancel_role_up.
        if (inStatus == 4) { //用户显示已申请，且可以取消角色
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_accent);
            tv_submit.setText("已申请");
            tv_submit.setEnabled(false);
            tv_cancle_up.setVisibility(View.VISIBLE);
            tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            })
                            .show();
                }
            });
        }

        // Same status-2 buy or pay flow as initRoleDefault, with the locStatus 1 cancel override
        // applied last.
        if(inStatus == 2) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText(mRoleUpRulesBean.orderId == 0 ? "去购物" : "去支付");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mRoleUpRulesBean.orderId == 0) {
                        beginBuyGoods();
                    } else {
                        AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), mRoleUpRulesBean.orderId);
                        getBaseActivity().finish();
                    }
                }
            });
            if(mRoleUpRulesBean.orderId == 0 && (mRoleUpRulesBean.roleType == 0 || mRoleUpRulesBean.roleType == 1
                    || mRoleUpRulesBean.roleType == 1.05f || mRoleUpRulesBean.roleType == -0.3f || mRoleUpRulesBean.roleType == -0.4f || mRoleUpRulesBean.roleType == -0.5f)){
                tv_cancle_up.setVisibility(View.VISIBLE);
                tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_finish_message();
                                    }
                                })
                                .show();
                    }
                });
            }
            if(mRoleUpRulesBean.locStatus == 1) { //区域冲突，可取消申请代理人
                tv_submit.setText("取消申请");
                tv_submit.setEnabled(true);
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(getContext())
                                .asConfirm("", "由于区域保护内有其它合作店家，是否取消申请代理。", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.cancel_up_shop();
                                    }
                                })
                                .show();
                    }
                });
            }
        }

        // Opens the address page and closes this screen, with no gate or topInfo.
        if(inStatus == 1) { //该用户未完善个人信息
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去完善个人信息");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskAddressActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();
                }
            });
        }

        // Status 0 for this role is the only deposit state in this file that also offers
        // cancellation. Its confirmation sends cancel_role_up, the same request used at status 4.
        if(inStatus == 0) {
            tv_submit.setBackgroundResource(R.drawable.bg_shape_semicircle_red);
            tv_submit.setText("去支付保证金");
            tv_submit.setEnabled(true);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPageDispatch.beginMineClassTaskActivity(getContext(), mRoleUpRulesBean);
                    getBaseActivity().finish();

                }
            });
            tv_cancle_up.setVisibility(View.VISIBLE);
            tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            })
                            .show();
                }
            });
        }

    }

    public void beginBuyGoods() {
        // The upline fields are added only when upIdCode is non-empty, and they are inserted as
        // they stand. For example, upIdCode A1, upTel 123 and upName N give
        // &upIdCode=A1&upTel=123&upName=N, while an empty upIdCode gives an empty string.
        String upParams = TextUtils.isEmpty(mRoleUpRulesBean.upIdCode) ? ""
                : "&upIdCode=" + mRoleUpRulesBean.upIdCode + "&upTel=" + mRoleUpRulesBean.upTel + "&upName=" + mRoleUpRulesBean.upName;
        // buyUrl and the extra parameters go to the protocol popup. Only its agree callback opens
        // the goods purchase page, which receives the whole rule bean, and then closes this
        // screen.
        showRoleProtocolDialog(mRoleUpRulesBean.buyUrl, upParams, new RoleProtocolPopup.OnRoleProtocolListener() {
            @Override
            public void onAgreeClick() {
                AppPageDispatch.beginUpdateGoodBuyActivity(getBaseActivity(), mRoleUpRulesBean);
                getBaseActivity().finish();
            }
        });
    }

    /**
     * Shared by the deposit flow and the purchase flow. url and upParams are passed through to
     * RoleProtocolPopup, and the deposit callers pass an empty upParams. Callers put navigation
     * and finish() inside the listener's onAgreeClick.
     */
    public void showRoleProtocolDialog(String url, String upParams, RoleProtocolPopup.OnRoleProtocolListener listener) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RoleProtocolPopup(getContext(), url, upParams, listener))
                .show();
    }

    public void showApplyCeoDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new MessageRoleUpPopup(getContext(), new MessageRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public void onEdit(String messageInfo) {
                        // An empty message sends nothing. Otherwise role_ceo receives the text,
                        // the bean's roleType and its current recommend_code, which
                        // respCodeRoleType may have replaced earlier in the flow.
                        if(TextUtils.isEmpty(messageInfo)) return;
                        appointer.role_ceo(messageInfo, mRoleUpRulesBean.roleType, mRoleUpRulesBean.recommend_code);
                    }
                }))
                .show();
    }

    /**
     * Shows a success toast, then finishes the host activity, which ends the whole upgrade screen.
     */
    public void respRoleCeo() {
        showToast("已成功申请CEO");
        getBaseActivity().finish();
    }

    /**
     * 设置图像
     *
     * @param result TResult对象，内含原生图片和压缩后的图片的路径
     */
    @Override
    public void takeSuccess(TResult result) {
        // super.takeSuccess runs first so the base class also handles the result. A null or empty
        // image list returns early and leaves mPopFeePath unchanged.
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        if(images == null || images.size() == 0) return;
        // Only the first image is used, and its compressed path is taken rather than the original.
        mPopFeePath = images.get(0).getCompressPath();
        // The path is kept even when no target view is set, so the province application still
        // carries the photo.
        if (mPopFeeImageView != null) {
            ImageDisplayUtil.displayImage(mPopFeePath, mPopFeeImageView);
        }
    }


    private void showTakePhotoMenu(ImageView imageView) {
        // The target view is stored before the dialog opens, because the photo arrives later in
        // takeSuccess, which receives no view of its own.
        mPopFeeImageView = imageView;
        final TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        // The listener is set after show(). Clicks on views other than tv_photo and tv_take do
        // nothing. The two choices differ only in the boolean passed to takePhotoClick_common.
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                int id = v.getId();
                if (id == R.id.tv_photo) {
                    helper.takePhotoClick_common(getTakePhoto(), false);
                } else if (id == R.id.tv_take) {
                    helper.takePhotoClick_common(getTakePhoto(), true);
                }
            }
        });
    }

    /**
     * 申请省代对话框
     */
    public void showApplyProvinceDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new ProvinceRoleUpPopup(getContext(), "下一步", new ProvinceRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public boolean onEdit(String up_message) {
                        // An empty reason shows a toast and returns false, and no bean is built. A
                        // non-empty reason builds the bean, hands it on and returns true.
                        if (TextUtils.isEmpty(up_message)) {
                            showToast("请输入申请理由");
                            return false;
                        }
                        ProvinceRoleBean bean = new ProvinceRoleBean();
                        bean.up_message = up_message;
                        // role_type and recommend_code are read from the rule bean at submit time.
                        // A code accepted earlier through respCodeRoleType is therefore included.
                        bean.role_type = mRoleUpRulesBean.roleType;
                        bean.recommend_code = mRoleUpRulesBean.recommend_code;
                        bean.provinceType = DateUtil.isInteger(mRoleUpRulesBean.provinceType);
                        // Null when the user attached no photo before submitting.
                        bean.up_reason_img = mPopFeePath;
                        // The application is not sent through appointer from here. The bean goes
                        // on to the video recording step, which starts only after the permissions
                        // are granted.
                        applyProviceVideo(bean);
                        return true;
                    }

                    @Override
                    public void onImage(ImageView view) {
                        // The tapped image view becomes the photo target, so the picked photo
                        // appears inside the popup.
                        showTakePhotoMenu(view);
                    }
                }))
                .show();
    }

    /**
     * 申请升级省代请录制视频
     */
    public void applyProviceVideo(ProvinceRoleBean bean) {
        // Both RECORD_AUDIO and CAMERA must be granted. If only some are granted, onGranted is
        // called with all false and nothing happens, so the user stays on this screen.
        XXPermissions.with(this)
                // 申请多个权限
                .permission("android.permission.RECORD_AUDIO")
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // The bean travels to the recording page. This screen shows a toast
                            // and finishes right after starting it.
                            AppPageDispatch.beginVerifyVideoRecordActivity(getBaseActivity(), bean);
                            showToast("请录制相关视频!");
                            getBaseActivity().finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the denial is permanent. In that case the system
                        // settings page for the denied permissions opens. Any other denial only
                        // shows a failure toast.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getBaseActivity(), permissions);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * 去支付保证金
     */
    public void payDeposite() {
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType,
                "" + (mRoleUpRulesBean.deposit - userInfo.deposit), mRoleUpRulesBean.recommend_code));
    }

    /**
     * 申请省代完成
     */
    public void respRoleProvince() {
        showToast("申请已提交");
        getBaseActivity().finish();
    }

    public void respBackOrderList(OrderListVO orderListVO) {
        // A null response is ignored, so the previous list and the restock gate's current state
        // stay as they were.
        if(orderListVO == null) return;
        mOrderListVO = orderListVO;
    }

    public void respCancleRole() {
        showToast("申请已取消");
        getBaseActivity().finish();
    }

    public void respCancelFinishMessage() {
        // Clears UpShopCartDB before saving the supply cart list. Then it shows the same toast as
        // respCancleRole and closes the screen.
        UpShopCartDB.clearData();
        UpShopCartDB.saveSupplyCartList(getBaseActivity());
        showToast("申请已取消");
        getBaseActivity().finish();
    }

    public void respCancelUpShop() {
        // Closes the screen without any toast, unlike the other cancellation responses.
        getBaseActivity().finish();
    }

    public void topInfo(OnTopInfoListener listener) {
        // Sends the bean's roleType together with the continuation listener. respTopInfo decides
        // whether that listener runs at once or only after a recommend code is accepted.
        appointer.top_info(mRoleUpRulesBean.roleType, listener);
    }

    public void respTopInfo(TopInfoVO topInfoVO, OnTopInfoListener listener) {
        // data equal to 2 opens the recommend code popup. Any other value, for example 1, calls
        // listener.onNext() immediately.
        mTopInfo = topInfoVO.data == 2;
        if(mTopInfo) {
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new RecommendCodePopup(getContext(), new RecommendCodePopup.OnRecommendCodePopupListener() {
                        @Override
                        public void onEdit(String recommend_code) {
                            // An empty code is dropped silently. The listener is never called, and
                            // the pending upgrade or review step does not continue.
                            if(TextUtils.isEmpty(recommend_code)) return;
                            appointer.code_role_type(recommend_code, listener);
                        }
                    }))
                    .show();
        }else {
            listener.onNext();
        }
    }

    public void respCodeRoleType(CodeRoleTypeVO codeRoleTypeVO, String mRecommendCode, OnTopInfoListener listener) {
        // Only data 1 accepts the code. It is written into the rule bean before onNext, so the
        // continuation and any later application use it. Any other value shows a toast and stops
        // the flow.
        if(codeRoleTypeVO.data == 1) {
            mRoleUpRulesBean.recommend_code = mRecommendCode;
            listener.onNext();
        }else {
            showToast("邀请码不合法，不是正常市代及以上的用户");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineClassConditionFragment event) {
        // Only the provinceApply type is handled, and other types are ignored. Delivery is on the
        // main thread, so the toast and finish() run on the UI thread.
        if (event.getType().equals("provinceApply")) { //申请省代
            respRoleProvince();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineClassTaskFragment event) {
        // PaySuccess closes the screen without a toast. Every other type of this event is ignored.
        if (event.getType().equals("PaySuccess")) {
            getBaseActivity().finish();
        }
    }

    private boolean isShowPaymoney() {
        return true;
    }

}

/*
 * Drives the agent-upgrade screen: it reads a role-upgrade rules bean from the host activity's
 * intent and shows one of three stacked panels (upgrade conditions, invite code, deposit). The
 * submit button's text, enabled state and click action depend on the bean's inStatus and, for the
 * regional-leader role, on the logged-in user's own roleType. Clicks move the user from panel to
 * panel. Server calls go through the appointer, while the resp* methods show toasts or popups and
 * close the host activity. Events are registered in onCreate and unregistered in onDestroy so that
 * a payment-success event can close the page.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.model.UserInfoHengBean;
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
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.MessageRoleUpPopup;
import com.telvivo.lady.beauty.ui.dialog.ProvinceRoleUpPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.ui.dialog.UI2ClassSuccessPopup;
import com.telvivo.lady.fish.ui.dialog.UI2RoleProtocolPopup;
import com.telvivo.lady.fish.widget.UI2ItemClassCashDepositView;
import com.telvivo.lady.fish.widget.UI2ItemClassConditionView;
import com.telvivo.lady.fish.widget.UI2ItemClassInviteCodeView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的——代理升级——升级页面（根据不同信息，展示升级 信息内容）
 */
public class UI3MineClassConditionFragment extends LadyTakePhotoBaseFragment {

    /**
     * The fragment gets no arguments here; all its input comes from the host activity's intent
     * extra, read in onCreate.
     */
    public static UI3MineClassConditionFragment newInstance() {
        return new UI3MineClassConditionFragment();
    }

    /**
     * Built at field initialisation with a reference to this fragment, so it already exists before
     * onCreate; every request in this class goes through it.
     */
    private UI3MineClassConditionAppointer appointer = new UI3MineClassConditionAppointer(this);

    //上一级传过来的升级对象
    private GetRoleInfoVO.RoleUpRulesBean mRoleUpRulesBean;

    /**
     * Only one of these three panels is meant to be visible at a time; showUI_Type switches
     * between them.
     */
    private UI2ItemClassConditionView itemCondiView;
    private UI2ItemClassInviteCodeView itemInviteView;
    private UI2ItemClassCashDepositView itemDepositView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onEventBusListener never receives the payment result; it is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // loadData and the flows read this bean without a null check, so the host activity must
        // put a RoleUpRulesBean under "KEY_BEAN".
        Serializable temp = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (temp != null) {
            // The cast throws ClassCastException if the extra is some other Serializable type.
            mRoleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) temp;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the superclass's onCreateView as its container
        // argument, and the superclass's result becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_mine_class_condition, container, false), savedInstanceState);
    }


    /**
     * Changes the host activity's shared toolbar: transparent background, white back icon and
     * white title text.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView(View view) {
        // This runs before the panels are looked up and needs the base activity's toolbar to exist
        // already.
        setThemeTransparent();

        itemCondiView = Views.find(view, R.id.ui2_class_condition);
        itemInviteView = Views.find(view, R.id.ui2_class_invite_code);
        itemDepositView = Views.find(view, R.id.ui2_class_cash_deposit);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    //1 升级条件  2 填写邀请码  3 保证金页面

    public void showUI_Type(int type){
        // All panels are hidden first, so types 1 to 3 each leave exactly one visible; any other
        // value leaves all three hidden.
        itemCondiView.setVisibility(View.GONE);
        itemInviteView.setVisibility(View.GONE);
        itemDepositView.setVisibility(View.GONE);
        if(type==1){
            itemCondiView.setVisibility(View.VISIBLE);
        }else if(type==2){
            itemInviteView.setVisibility(View.VISIBLE);
        }else if(type==3){
            itemDepositView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The page always opens on the conditions panel. A roleType other than 22 or 44 leaves
        // that panel visible without ever calling setData on it.
        showUI_Type(1);
        if (mRoleUpRulesBean.roleType == 22) {  //老师
            updateTeacherProcess();
        } else if (mRoleUpRulesBean.roleType == 44) { //区域负责人
            updateAreaLeaderProcess();
        }
    }

    /**
     * 升级老师流程处理
     */
    public void updateTeacherProcess() {
        // inStatus selects the submit button's state: 7 or 8 means upgraded, 6 means the user can
        // proceed, 4 means already applied. Any other value leaves the button as the layout
        // defines it.
        int inStatus = mRoleUpRulesBean.inStatus;

        List<String> conds = new ArrayList<>();
        conds.add("填写推荐码");
        itemCondiView.setProtocolGone();
        // The listener is empty and the protocol area is hidden, so the teacher flow has no
        // agreement step and never checks the checkbox.
        itemCondiView.setData(R.drawable.ui2_icon_class_qufu, "老师", conds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        //已完成＝已升级
        if (inStatus == 7 || inStatus == 8) {
            // A disabled button with this text marks a finished upgrade; no click listener is
            // attached.
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已升级");
            itemCondiView.tv_submit.setEnabled(false);
        }
        //可以继续下一步 => 去升级，填写邀请码
        if (inStatus == 6) {
            // Only status 6 enables the button, and its click opens the invite-code panel, where
            // the teacher request is actually sent.
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("去升级");
            itemCondiView.tv_submit.setEnabled(true);
            itemCondiView.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUI_Type(2);
                }
            });
        }

        // Status 4 keeps the button disabled but shows the cancel link. Cancellation needs a
        // confirm dialog before cancel_role_up is called.
        if (inStatus == 4) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已申请");
            itemCondiView.tv_submit.setEnabled(false);
            itemCondiView.tv_cancle_up.setVisibility(View.VISIBLE);
            itemCondiView.tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            }).show();
                }
            });
        }

        // The invite panel's confirm stops on an empty code with a toast; otherwise it sends the
        // code straight to up_teacher. The teacher flow has no deposit step.
        itemInviteView.setData("确定" , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = itemInviteView.getCode();
                if(TextUtils.isEmpty(code)){
                    showToast("请填写邀请码");
                    return;
                }
                appointer.up_teacher(code);
            }
        });

    }


    /**
     * 升级区域负责人
     */
    public void updateAreaLeaderProcess() {
        // For the regional-leader flow, inStatus adds two states: 0 means the deposit is still
        // owed, and 1 means the user has applied.
        int inStatus = mRoleUpRulesBean.inStatus;

        // The current user's own role, not the target role, decides the steps. A user with
        // roleType 22 sees only the deposit condition, while everyone else also has to enter a
        // recommendation code. For example, with lowMoney 500 a roleType-22 user gets one
        // condition line and another user gets two; the amount is formatted by F.getPriceFormat.
        float roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
        String userName = AccountUtil.getInstance().getUserInfoHeng().username;

        List<String> conds = new ArrayList<>();
        if (roleType == 22) {
            conds.add("缴纳" + F.getPriceFormat(mRoleUpRulesBean.lowMoney) + "元保证金");
        } else {
            conds.add("填写推荐码");
            conds.add("缴纳" + F.getPriceFormat(mRoleUpRulesBean.lowMoney) + "元保证金");
        }

        // Unlike the teacher flow, the protocol area stays visible here. The listener handed to
        // setData forwards the user name and formatted deposit to the role-privacy page.
        itemCondiView.setData(R.drawable.ui2_icon_class_qufu, "区域负责人", conds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2RuiUpdateRolePrivacy(getBaseActivity() , userName ,
                        F.getPriceFormat(mRoleUpRulesBean.lowMoney));
            }
        });

        if (inStatus == 7 || inStatus == 8) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已升级");
            itemCondiView.tv_submit.setEnabled(false);
        }
        // With status 6 the checkbox must be ticked before going on. A roleType-22 user then jumps
        // straight to the deposit panel, and other users go through the invite panel first,
        // matching the condition list built above.
        if (inStatus == 6) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("去升级");
            itemCondiView.tv_submit.setEnabled(true);
            itemCondiView.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemCondiView.isCheckBox()) {
                        showToast("请先阅读并同意《协议》");
                        return;
                    }
                    if (roleType == 22) {
                        showUI_Type(3);
                    } else {
                        showUI_Type(2);
                    }
                }
            });
        }

        // Status 0 skips the invite panel and goes directly to the deposit panel once the checkbox
        // is ticked. Cancelling the application is also offered.
        if (inStatus == 0) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("去支付保证金");
            itemCondiView.tv_submit.setEnabled(true);

            itemCondiView.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!itemCondiView.isCheckBox()) {
                        showToast("请先阅读并同意《协议》");
                        return;
                    }
                    showUI_Type(3);
                }
            });
            itemCondiView.tv_cancle_up.setVisibility(View.VISIBLE);
            itemCondiView.tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            }).show();
                }
            });

        }

        // These status checks are separate ifs, but each tests a different value, so at most one
        // block styles the button.
        if (inStatus == 1) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已申请");
            itemCondiView.tv_submit.setEnabled(false);

            itemCondiView.tv_cancle_up.setVisibility(View.VISIBLE);
            itemCondiView.tv_cancle_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "您确定要取消申请吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    appointer.cancel_role_up();
                                }
                            }).show();
                }
            });
        }

        // This copy of the deposit is captured by the listener below. With lowMoney 0 the button
        // reads "确定" and a click sends role_deposit_pay(roleType, code) with no payment page; any
        // other amount moves on to the deposit panel.
        double deposit = mRoleUpRulesBean.lowMoney ;
        itemInviteView.setData(deposit == 0 ? "确定" : "下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = itemInviteView.getCode();
                if(TextUtils.isEmpty(code)){
                    showToast("请填写邀请码");
                    return;
                }

                if(deposit == 0){
                    appointer.role_deposit_pay(mRoleUpRulesBean.roleType ,code);
                }else{
                    showUI_Type(3);
                }
            }
        });

        // Tapping the deposit button opens the deposit protocol popup with an empty extra string.
        // On agreement the pay-type page is opened with the amount as double-to-string text (500.0
        // becomes "500.0") and whatever code the invite panel holds at that moment, which a
        // roleType-22 user never filled in.
        itemDepositView.setData(mRoleUpRulesBean.lowMoney,mRoleUpRulesBean.depositMsg , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "" , new UI2RoleProtocolPopup.OnRoleProtocolListener() {
                    @Override
                    public void onAgreeClick() {
                        double money = mRoleUpRulesBean.lowMoney ;
                        String code = itemInviteView.getCode() ;
                        AppPageDispatch2.beginUI2PayTypeActivity(getBaseActivity() , UI2PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType , money + "" , code
                        ));
                    }
                });
            }
        });
    }


    /**
     * Returns true only when the stored user has a non-empty province and a non-null shopInfo.
     */
    private boolean hasShopInfo() {
        UserInfoHengBean userInfo = AccountUtil.getInstance().getUserInfoHeng();

        return !(TextUtils.isEmpty(userInfo.province) || userInfo.shopInfo == null);
    }

    /**
     * A "?" is always appended, so depositUrl is expected to have no query string yet. realName is
     * URL-encoded as UTF-8 but idCode is appended as is. Any exception, including one from
     * encoding a null name, is printed and the page is not opened.
     */
    public void showDeposiUrl() {
        //保证金协议
        UserInfoHengBean userInfo = AccountUtil.getInstance().getUserInfoHeng();
        try {
            String protocole = mRoleUpRulesBean.depositUrl + "?username=" + URLEncoder.encode(userInfo.realName, "UTF-8") + "&idCode=" + userInfo.idCode;
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "保证金协议", protocole);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 购买货物相关
     */
    public void beginBuyGoods() {

        // full is empty when there is no upline id code. Otherwise it is a query fragment starting
        // with "&" that carries the upline's id code, phone and name for the protocol popup.
        String full = TextUtils.isEmpty(mRoleUpRulesBean.upIdCode) ? "" : "&upIdCode=" + mRoleUpRulesBean.upIdCode + "&upTel=" + mRoleUpRulesBean.upTel + "&upName=" + mRoleUpRulesBean.upName;

        showRoleProtocolDialog(mRoleUpRulesBean.buyUrl, full, new UI2RoleProtocolPopup.OnRoleProtocolListener() {
            @Override
            public void onAgreeClick() {
                // The activity is finished right after launching the goods page, so pressing back
                // does not return to this screen.
                AppPageDispatch.beginUpdateGoodBuyActivity(getBaseActivity(), mRoleUpRulesBean);
                getBaseActivity().finish();
            }
        });
    }


    /**
     * 协议弹窗
     */
    public void showRoleProtocolDialog(String url, String full, UI2RoleProtocolPopup.OnRoleProtocolListener itemListener) {
        // url and full are passed to UI2RoleProtocolPopup unchanged; the caller's listener decides
        // what agreeing does.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2RoleProtocolPopup(getContext(), url, full, itemListener))
                .show();
    }

    /**
     * 申请CEO
     */
    public void showApplyCeoDialog() {
        // An empty message is ignored silently, with no toast, unlike the province dialog.
        // Otherwise role_ceo receives the message, the target roleType and the recommend_code that
        // respCodeRoleType may have stored.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new MessageRoleUpPopup(getContext(), new MessageRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public void onEdit(String message) {
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        appointer.role_ceo(message, mRoleUpRulesBean.roleType, mRoleUpRulesBean.recommend_code);
                    }
                })).show();
    }


    /**
     * Reports the CEO application and closes the host activity.
     */
    public void respRoleCeo() {
        showToast("已成功申请CEO");
        getBaseActivity().finish();
    }

    /**
     * One helper serves both the gallery and the camera options in showTakePhotoMenu.
     */
    private TakePhotoHelper helper = new TakePhotoHelper();

    @Override
    public void takeSuccess(TResult result) {
        // Only the first image's compressed path is kept; any extra images are dropped. The
        // preview is drawn only if showTakePhotoMenu registered an ImageView first.
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        if (images != null && images.size() != 0) {
            mPopFeePath = images.get(0).getCompressPath();
            if (mPopFeeImageView != null) {
                ImageDisplayUtil.displayImage(mPopFeePath, mPopFeeImageView);
            }
        }
    }

    /**
     * This view and path are shared state. showTakePhotoMenu sets the view, takeSuccess fills the
     * path, and the province dialog reads the path on submit, where it is still null if no photo
     * was taken.
     */
    private ImageView mPopFeeImageView;
    private String mPopFeePath;

    private void showTakePhotoMenu(ImageView imageView) {
        // The view must be stored before the picker opens, because takeSuccess arrives later as a
        // separate callback.
        mPopFeeImageView = imageView;
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View v, int dialogId) {
                // Dialog views with other ids fall through the switch and do nothing.
                switch (v.getId()) {
                    case R.id.tv_photo:
                        // from gallery
                        helper.takePhotoClick_common(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        // from camera
                        helper.takePhotoClick_common(getTakePhoto(), true);
                        break;
                }
            }
        });
    }


    /**
     * 申请省总代
     */
    public void showApplyProvinceDialog() {
        // onEdit returns false after the empty-reason toast and true once the request bean has
        // been handed on; the popup decides what that flag does.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new ProvinceRoleUpPopup(getContext(), "下一步", new ProvinceRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public boolean onEdit(String message) {
                        if (TextUtils.isEmpty(message)) {
                            showToast("请输入申请理由");
                            return false;
                        }

                        ProvinceRoleBean provinceRoleBean = new ProvinceRoleBean();
                        provinceRoleBean.up_message = message;
                        provinceRoleBean.role_type = mRoleUpRulesBean.roleType;
                        provinceRoleBean.recommend_code = mRoleUpRulesBean.recommend_code;
                        provinceRoleBean.provinceType = DateUtil.isInteger(mRoleUpRulesBean.provinceType);
                        //申请截图
                        provinceRoleBean.up_reason_img = mPopFeePath;

                        // The application does not go to the server here; it moves on to the
                        // permission check and the video-recording page.
                        applyProviceVideo(provinceRoleBean);

                        return true;
                    }

                    @Override
                    public void onImage(ImageView imageView) {
                        showTakePhotoMenu(imageView);
                    }
                })).show();

    }

    /**
     * 申请省总代 视频权限
     */
    public void applyProviceVideo(ProvinceRoleBean provinceRoleBean) {
        // Both the microphone and the camera are required. Only when all requested permissions are
        // granted is the recording page opened with the bean and this activity finished, so a
        // partial grant does nothing.
        XXPermissions.with(this).permission(Permission.RECORD_AUDIO)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            AppPageDispatch.beginVerifyVideoRecordActivity(getBaseActivity(), provinceRoleBean);
                            showToast("请录制相关视频!");
                            getBaseActivity().finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the denial is permanent; the user is then sent to the
                        // system permission settings instead of being asked again.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getBaseActivity(), permissions);
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * 缴纳保证金
     */
    public void payDeposite() {

        UserInfoHengBean userInfo = AccountUtil.getInstance().getUserInfoHeng();

        // The amount charged is the shortfall: the required deposit minus what the user has
        // already deposited, so 3000 required with 1000 paid sends 2000.
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(),
                PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType,
                        "" + (mRoleUpRulesBean.deposit - userInfo.deposit), mRoleUpRulesBean.recommend_code));
    }

    /**
     * The activity finishes only when the success popup is dismissed, so the user sees it first.
     */
    public void respRoleTeacher() {

        new XPopup.Builder(getContext()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {

                @Override
                public void onDismiss(BasePopupView popupView) {
                    getBaseActivity().finish();
                }
            }).asCustom(new UI2ClassSuccessPopup(getBaseActivity())).show();
    }

    /**
     * Same success popup as the teacher flow, and the activity again closes only on dismissal.
     */
    public void respRoleAreaman() {
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();
                    }
                }).asCustom(new UI2ClassSuccessPopup(getBaseActivity())).show();
    }

    /**
     * Reports the cancellation and closes the host activity.
     */
    public void respCancleRole() {
        showToast("申请已取消");
        getBaseActivity().finish();
    }


    /**
     * The upgrade cart data is cleared before saveSupplyCartList is called, and only then does the
     * page close.
     */
    public void respCancelFinishMessage() {
        UpShopCartDB.clearData();
        UpShopCartDB.saveSupplyCartList(getBaseActivity());
        showToast("申请已取消");
        getBaseActivity().finish();
    }


    /**
     * Closes the host activity without a message.
     */
    public void respCancelUpShop() {
        getBaseActivity().finish();
    }

    /**
     * The listener travels with the request so that the response handler can call it.
     */
    public void topInfo(OnTopInfoListener onTopInfoListener) {
        appointer.top_info(mRoleUpRulesBean.roleType, onTopInfoListener);
    }


    public void respTopInfo(TopInfoVO topInfoVO, OnTopInfoListener onTopInfoListener) {
    }

    /**
     * A data value of 1 accepts the code. The code is then stored on the bean, where role_ceo, the
     * province application and payDeposite read it, and the flow continues through onNext. Any
     * other value only shows a toast and the listener is not called.
     */
    public void respCodeRoleType(CodeRoleTypeVO codeRoleTypeVO, String commonment, OnTopInfoListener onTopInfoListener) {
        if (codeRoleTypeVO.data == 1) {
            mRoleUpRulesBean.recommend_code = commonment;
            onTopInfoListener.onNext();
        } else {
            showToast("邀请码不合法，不是正常市代及以上的用户");
        }
    }


    /**
     * Runs on the main thread, so finishing the activity here is allowed. Event types other than
     * "success" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        if (event.getType().equals("success")) {
            //支付成功,关闭页面
            getBaseActivity().finish();
        }
    }

    public void respBackOrderList(OrderListVO orderListVO) {

    }

    private boolean isShowPaymoney() {
        return true;
    }


}

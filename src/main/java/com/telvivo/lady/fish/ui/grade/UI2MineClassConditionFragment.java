/*
 * A fragment that runs a role-upgrade flow. It reads a rules bean from the host activity's intent,
 * and loadData uses its roleType to pick the teacher process (22) or the area-leader process (44).
 * Both processes wire up three stacked panels: condition, invite code and deposit, with
 * showUI_Type keeping exactly one of them visible. The submit button's text, enabled state and
 * click action depend on the bean's inStatus. Requests are delegated to an appointer built around
 * this fragment, and the resp methods react by showing toasts or popups and finishing the host
 * activity. The panel fields are looked up in initView, so showUI_Type and both process methods
 * need initView to have run before they are called.
 */
package com.telvivo.lady.fish.ui.grade;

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

public class UI2MineClassConditionFragment extends LadyTakePhotoBaseFragment {
    /**
     * The appointer is constructed with this fragment, so it holds a reference back to it; every
     * cancel, upgrade, deposit, CEO and top-info request made here goes through it.
     */
    private UI2MineClassConditionAppointer appointer = new UI2MineClassConditionAppointer(this);

    private UI2ItemClassConditionView itemCondiView;
    private UI2ItemClassInviteCodeView itemInviteView;
    private UI2ItemClassCashDepositView itemDepositView;
    /**
     * Filled from the intent in onCreate. loadData, both process methods and the dialog handlers
     * read roleType, inStatus, lowMoney, the URLs and recommend_code from it, and respCodeRoleType
     * writes recommend_code back into it.
     */
    private GetRoleInfoVO.RoleUpRulesBean mRoleUpRulesBean;

    public static UI2MineClassConditionFragment newInstance() {
        return new UI2MineClassConditionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so a pay-success event is still delivered
        // while another activity, such as the pay screen, sits on top.
        EventBus.getDefault().register(this);
        // The bean comes from the host activity's intent, not from fragment arguments, so it
        // depends on the activity having been started with a KEY_BEAN extra.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mRoleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) serializable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_mine_class_condition, container, false);
        // The inflated layout is passed to the base class as its container argument, and the
        // fragment returns whatever view the base class returns.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    /**
     * Sets a transparent toolbar background, a white back icon and a white title. It goes through
     * getBaseActivity, so it needs the fragment to be attached.
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView(View rootView) {
        setThemeTransparent();

        // These three panels are the only views showUI_Type switches between.
        itemCondiView = Views.find(rootView, R.id.ui2_class_condition);
        itemInviteView = Views.find(rootView, R.id.ui2_class_invite_code);
        itemDepositView = Views.find(rootView, R.id.ui2_class_cash_deposit);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides all three panels, then shows one: 1 is the condition panel, 2 the invite-code panel
     * and 3 the deposit panel. Any other value leaves all three hidden. For example,
     * showUI_Type(2) from the teacher's upgrade button replaces the condition panel with the
     * invite-code panel.
     */
    public void showUI_Type(int UI_TYPE) {
        itemCondiView.setVisibility(View.GONE);
        itemInviteView.setVisibility(View.GONE);
        itemDepositView.setVisibility(View.GONE);

        if (UI_TYPE == 1) {
            itemCondiView.setVisibility(View.VISIBLE);
        } else if (UI_TYPE == 2) {
            itemInviteView.setVisibility(View.VISIBLE);
        } else if (UI_TYPE == 3) {
            itemDepositView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The flow always starts on the condition panel, whatever the bean's status.
        showUI_Type(1);

        // roleType is a float, compared exactly against 22.0F and 44.0F. Any other role leaves the
        // condition panel visible but never calls setData on it.
        if (mRoleUpRulesBean.roleType == 22.0F) {
            updateTeacherProcess();
        } else if (mRoleUpRulesBean.roleType == 44.0F) {
            updateAreaLeaderProcess();
        }
    }

    /**
     * Gives the condition panel one requirement (the referral code) and hides its protocol. It
     * then styles the submit button by inStatus: 7 or 8 disables it as already upgraded, 6 enables
     * it to open the invite panel, and 4 disables it as applied while showing a cancel link.
     * Statuses not listed keep the look that setData gave the button.
     */
    public void updateTeacherProcess() {
        int inStatus = mRoleUpRulesBean.inStatus;
        List<String> listConditions = new ArrayList<>();
        listConditions.add("填写推荐码");
        itemCondiView.setProtocolGone();
        itemCondiView.setData(R.drawable.ui2_icon_class_qufu, "老师", listConditions,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        // inStatus holds a single value, so at most one of these separate if blocks runs.
        if (inStatus == 7 || inStatus == 8) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已升级");
            itemCondiView.tv_submit.setEnabled(false);
        }

        if (inStatus == 6) {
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

        if (inStatus == 4) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已申请");
            itemCondiView.tv_submit.setEnabled(false);
            //取消申请
            itemCondiView.tv_cancle_up.setVisibility(View.VISIBLE);
            // Cancelling asks for confirmation first; only onConfirm passes the request to the
            // appointer.
            itemCondiView.tv_cancle_up.setOnClickListener(new View.OnClickListener() {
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


        // On the teacher path the invite button needs a non-empty code and then submits the
        // upgrade directly. There is no deposit step.
        itemInviteView.setData("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = itemInviteView.getCode();
                if (TextUtils.isEmpty(inviteCode)) {
                    showToast("请填写邀请码");
                    return;
                }
                appointer.up_teacher(inviteCode);
            }
        });


    }

    /**
     * Builds the area-leader conditions from the signed-in user's own roleType. A user already at
     * 22 only has to pay the deposit; anyone else must first enter a referral code. For example,
     * with lowMoney 500 a role-22 user gets one condition line and other users get two. The submit
     * button then follows inStatus: 7 or 8 upgraded, 6 upgrade, 0 pay the deposit, 1 applied.
     */
    public void updateAreaLeaderProcess() {
        int inStatus = mRoleUpRulesBean.inStatus;

        // typeRui and realName are read once here and captured by the click listeners below, so
        // later clicks use the values from loadData time, not fresh account data.
        float typeRui = AccountUtil.getInstance().getUserInfoRui().roleType;
        String realName = AccountUtil.getInstance().getUserInfoRui().realName;
        List<String> listConditions = new ArrayList<>();
        if (typeRui == 22.0F) {
            listConditions.add("缴纳" + F.getPriceFormat(mRoleUpRulesBean.lowMoney) + "元保证金");
        } else {
            listConditions.add("填写推荐码");
            listConditions.add("缴纳" + F.getPriceFormat(mRoleUpRulesBean.lowMoney) + "元保证金");
        }

        itemCondiView.setData(R.drawable.ui2_icon_class_qufu, "区域负责人", listConditions,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The protocol link opens the privacy page with the user's real name and
                        // the deposit formatted by F.getPriceFormat.
                        AppPageDispatch2.beginUI2RuiUpdateRolePrivacy(getBaseActivity(), realName, F.getPriceFormat(mRoleUpRulesBean.lowMoney));
                    }
                });

        if (inStatus == 7 || inStatus == 8) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已升级");
            itemCondiView.tv_submit.setEnabled(false);
        }

        if (inStatus == 6) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("去升级");
            itemCondiView.tv_submit.setEnabled(true);
            itemCondiView.tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both upgrade paths are blocked until the panel's agreement checkbox is
                    // ticked.
                    if (!itemCondiView.isCheckBox()) {
                        showToast("请先阅读并同意《协议》");
                        return;
                    }
                    // A role-22 user goes straight to the deposit panel; everyone else goes to the
                    // invite-code panel first.
                    if (typeRui == 22.0F) {
                        showUI_Type(3);
                    } else {
                        showUI_Type(2);
                    }
                }
            });
        }

        // Status 0 sends the user straight to the deposit panel, with no invite-code step, and
        // also offers cancellation.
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
            //取消申请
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
                            })
                            .show();
                }
            });
        }

        // Status 1 only lets the user cancel; the submit button stays disabled.
        if (inStatus == 1) {
            itemCondiView.tv_submit.setBackgroundResource(R.drawable.ui2_bg_shape_corner_accent_30dp);
            itemCondiView.tv_submit.setText("已申请");
            itemCondiView.tv_submit.setEnabled(false);
            //取消申请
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
                            })
                            .show();
                }
            });
        }


        // lowMoney is a double compared exactly with 0. With 0.0 the invite button reads 确定 and
        // calls role_deposit_pay with the code at once. With, say, 300.0 it reads 下一步 and opens
        // the deposit panel instead.
        double deposit = mRoleUpRulesBean.lowMoney;
        String depositCode = deposit == 0 ? "确定" : "下一步";
        itemInviteView.setData(depositCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inviteCode = itemInviteView.getCode();
                if (TextUtils.isEmpty(inviteCode)) {
                    showToast("请填写邀请码");
                    return;
                }

                if (deposit == 0) {
                    appointer.role_deposit_pay(mRoleUpRulesBean.roleType, inviteCode);
                } else {
                    showUI_Type(3);
                }
            }
        });

        // The deposit panel's button first shows the deposit protocol popup with an empty upInfo.
        // Only after the user agrees does it open the pay screen.
        itemDepositView.setData(mRoleUpRulesBean.lowMoney, mRoleUpRulesBean.depositMsg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new UI2RoleProtocolPopup.OnRoleProtocolListener() {
                            @Override
                            public void onAgreeClick() {
                                //角色保证金支付
                                double deposit = mRoleUpRulesBean.lowMoney;
                                String inviteCode = itemInviteView.getCode();
                                // The amount is sent as the double's string form, so lowMoney 500
                                // becomes "500.0".
                                UI2PayTypeBean payTypeBean = UI2PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType, deposit + "", inviteCode);
                                AppPageDispatch2.beginUI2PayTypeActivity(getBaseActivity(), payTypeBean);
                            }
                        });
                    }
                });
    }

    //检查资料是否完善
    private boolean hasShopInfo() {
        // Returns false when the user's province is empty or null, or when shopInfo is null;
        // otherwise true.
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfoBean.province) || userInfoBean.shopInfo == null) {
            return false;
        }
        return true;
    }

    private boolean isShowPaymoney() {
        return true;
    }

    //保证金协议界面
    public void showDeposiUrl() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        String urlFull;
        try {
            // realName is URL-encoded as UTF-8 but idCode is appended as is. Any exception, such
            // as encode throwing on a null name, is printed and the web page is not opened.
            urlFull = mRoleUpRulesBean.depositUrl + "?username=" + URLEncoder.encode(userInfoBean.realName, "UTF-8") + "&idCode=" + userInfoBean.idCode;
            AppPageDispatch.beginWebviewActivity(getBaseActivity(), "保证金协议", urlFull);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginBuyGoods() {
        //判断是否有推荐码
        String upInfo = "&upIdCode=" + mRoleUpRulesBean.upIdCode + "&upTel=" + mRoleUpRulesBean.upTel + "&upName=" + mRoleUpRulesBean.upName;
        if (TextUtils.isEmpty(mRoleUpRulesBean.upIdCode)) {
            upInfo = "";
        }

        showRoleProtocolDialog(mRoleUpRulesBean.buyUrl, upInfo, new UI2RoleProtocolPopup.OnRoleProtocolListener() {
            @Override
            public void onAgreeClick() {
                AppPageDispatch.beginUpdateGoodBuyActivity(getBaseActivity(), mRoleUpRulesBean);
                // Finishing after the launch means the back button does not return to this screen.
                getBaseActivity().finish();
            }
        });
    }

    /**
     * Shared by the deposit panel and beginBuyGoods. The listener only runs if the user agrees in
     * the popup.
     */
    public void showRoleProtocolDialog(String url, String upInfo, UI2RoleProtocolPopup.OnRoleProtocolListener listener) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2RoleProtocolPopup(getContext(),
                        url, upInfo, listener))
                .show();
    }

    //CEO申请
    public void showApplyCeoDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new MessageRoleUpPopup(getContext(), new MessageRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public void onEdit(String upMessage) {
                        // An empty message is ignored without a toast, unlike the province dialog.
                        if (TextUtils.isEmpty(upMessage)) {
                            return;
                        }
                        // recommend_code may have been filled in earlier by respCodeRoleType.
                        appointer.role_ceo(upMessage, mRoleUpRulesBean.roleType, mRoleUpRulesBean.recommend_code);
                    }
                }))
                .show();
    }

    public void respRoleCeo() {
        showToast("已成功申请CEO");
        getBaseActivity().finish();
    }

    public void topInfo(OnTopInfoListener listener) {
        appointer.top_info(mRoleUpRulesBean.roleType, listener);
    }

    public void respTopInfo(TopInfoVO topInfoVO, OnTopInfoListener listener) {

    }

    /**
     * A data value of 1 accepts the code. It is stored on the bean, where role_ceo, the province
     * bean and payDeposite later read it, and then the listener moves the caller on. Any other
     * value only shows the invalid-code toast.
     */
    public void respCodeRoleType(CodeRoleTypeVO codeRoleTypeVO, String recommendCode, OnTopInfoListener listener) {
        if (codeRoleTypeVO.data == 1) {
            mRoleUpRulesBean.recommend_code = recommendCode;
            listener.onNext();
        } else {
            showToast("邀请码不合法，不是正常市代及以上的用户");
        }
    }

    /**
     * Shared by showTakePhotoMenu, takeSuccess and the province dialog. The image view is
     * remembered so a later photo result can be shown in it, and the path is sent as
     * up_reason_img.
     */
    private String mPopFeePath;
    private ImageView mPopFeeImageView;

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // A null or empty result is ignored, and any earlier photo path is kept.
        if (images == null || images.size() == 0) {
            return;
        }
        // Only the first image's compressed path is kept, even if several come back.
        mPopFeePath = images.get(0).getCompressPath();
        // The view is null if no photo menu was opened, in which case the path is stored but
        // nothing is displayed.
        if (null != mPopFeeImageView) {
            ImageDisplayUtil.displayImage(mPopFeePath, mPopFeeImageView);
        }
    }

    /**
     * Remembers the target view before showing the menu, so takeSuccess knows where to display the
     * result.
     */
    private void showTakePhotoMenu(ImageView imageView) {
        mPopFeeImageView = imageView;
        final TakePhotoDialog takePhotoDialog = new TakePhotoDialog();
        takePhotoDialog.show(getChildFragmentManager(), null);
        takePhotoDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int position) {
                // The two menu items call the same helper method and differ only in the boolean
                // flag passed.
                switch (view.getId()) {
                    case R.id.tv_photo:
                        helper.takePhotoClick_common(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_common(getTakePhoto(), true);
                        break;
                }
            }
        });
    }

    //省级负责人申请
    private TakePhotoHelper helper = new TakePhotoHelper();

    /**
     * Collects a reason and an optional image, builds a ProvinceRoleBean from the reason and the
     * rules bean, and hands it to the video step. onEdit returns false after a toast when the
     * reason is empty, and true once the bean has been passed on.
     */
    public void showApplyProvinceDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new ProvinceRoleUpPopup(getContext(), "下一步", new ProvinceRoleUpPopup.OnMessageRoleUpPopupListener() {
                    @Override
                    public boolean onEdit(String upMessage) {
                        if (TextUtils.isEmpty(upMessage)) {
                            showToast("请输入申请理由");
                            return false;
                        }
                        ProvinceRoleBean bean = new ProvinceRoleBean();
                        bean.up_message = upMessage;
                        bean.role_type = mRoleUpRulesBean.roleType;
                        bean.recommend_code = mRoleUpRulesBean.recommend_code;
                        bean.provinceType = DateUtil.isInteger(mRoleUpRulesBean.provinceType);
                        // Stays null when no photo has been taken.
                        bean.up_reason_img = mPopFeePath;
                        applyProviceVideo(bean);
                        return true;
                    }

                    @Override
                    public void onImage(ImageView imageView) {
                        showTakePhotoMenu(imageView);
                    }
                }))
                .show();
    }


    /**
     * Both RECORD_AUDIO and CAMERA are requested. The video screen opens only when all is true, so
     * a partial grant does nothing. The activity is finished right after the launch.
     */
    public void applyProviceVideo(ProvinceRoleBean bean) {
        XXPermissions.with(this).permission("android.permission.RECORD_AUDIO").permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            AppPageDispatch.beginVerifyVideoRecordActivity(getBaseActivity(), bean);
                            showToast("请录制相关视频!");
                            getBaseActivity().finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the app's system permission
                        // settings; an ordinary denial only shows a toast.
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

    //支付保证金
    public void payDeposite() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        // Charges only the gap between the role's required deposit and what the user has already
        // paid. For example, 1000 required and 300 paid gives 700.0, sent as "700.0".
        double moneyDe = mRoleUpRulesBean.deposit - userInfoBean.deposit;
        //角色保证金
        PayTypeBean payTypeBean = PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType, moneyDe + "", mRoleUpRulesBean.recommend_code);
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(), payTypeBean);
    }

    /**
     * Shows the success popup, and the activity finishes only when the popup is dismissed.
     */
    public void respRoleTeacher() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();
                    }
                })
                .asCustom(new UI2ClassSuccessPopup(getBaseActivity()))
                .show();
    }

    /**
     * Does the same as respRoleTeacher: a success popup, then finish on dismiss.
     */
    public void respRoleAreaman() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();
                    }
                })
                .asCustom(new UI2ClassSuccessPopup(getBaseActivity()))
                .show();
    }

    public void respCancleRole() {
        showToast("申请已取消");
        getBaseActivity().finish();
    }

    public void respBackOrderList(OrderListVO orderListVO) {

    }

    public void respCancelFinishMessage() {
        // Clears the stored cart data before saving, so the saved list reflects the cleared state.
        UpShopCartDB.clearData();
        UpShopCartDB.saveSupplyCartList(getBaseActivity());

        showToast("申请已取消");
        getBaseActivity().finish();
    }

    public void respCancelUpShop() {
        getBaseActivity().finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeSuccess event) {
        // Any type other than "success" is ignored. A successful payment started from the deposit
        // panel closes this screen as well.
        if (event.getType().equals("success")) {
            getBaseActivity().finish();
        }
    }
}

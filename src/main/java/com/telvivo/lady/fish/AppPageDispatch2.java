/*
 * Static launchers, each of which builds an explicit Intent for one screen, attaches the arguments
 * that screen reads as extras, and starts it. Screens that return a result are started from a
 * Fragment through startActivityForResult; the rest are started from a Context. The class keeps no
 * state. Its only shared input is the cached user from AccountUtil, whose openStatus and realName
 * decide where the signing, agreement and upgrade entries lead. The upgrade entry and the
 * class-upgrade launcher call each other without looping: the upgrade entry hands off only at
 * openStatus 4 or more, and the class-upgrade launcher calls back only below 4. No intent sets
 * FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity as the Context.
 */
package com.telvivo.lady.fish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.ui.login.LoginModuleActivity;
import com.telvivo.lady.beauty.ui.navigation.NavigationActivity;
import com.telvivo.lady.fish.model.bean.MsgBean;
import com.telvivo.lady.fish.model.bean.UI2PayTypeBean;
import com.telvivo.lady.fish.model.req.OrderPackageReq;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.req.SettleOrderReq;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;
import com.telvivo.lady.fish.ui.grade.UI2MineClassActivity;
import com.telvivo.lady.fish.ui.grade.UI2MineClassConditionActivity;
import com.telvivo.lady.fish.ui.main.UI2ChinaCityListActivity;
import com.telvivo.lady.fish.ui.message.UI2MsgListActivity;
import com.telvivo.lady.fish.ui.message.UI2NoticeListActivity;
import com.telvivo.lady.fish.ui.mine.UI2CashDepositActivity;
import com.telvivo.lady.fish.ui.mine.UI2ChargeCashActivity;
import com.telvivo.lady.fish.ui.mine.UI2MineWalletActivity;
import com.telvivo.lady.fish.ui.mine.UI2PersonalEditActivity;
import com.telvivo.lady.fish.ui.mine.UI2SafetyAuthActivity;
import com.telvivo.lady.fish.ui.mine.UI2SalerMoneyRecordActivity;
import com.telvivo.lady.fish.ui.mine.UI2SalerRecordActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopListActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopOpenupActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopPayMoneyActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopRecordDetailActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopRecordListActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopSearchActivity;
import com.telvivo.lady.fish.ui.mine.UI2ShopTradeListActivity;
import com.telvivo.lady.fish.ui.mine.UI2TakeCashActivity;
import com.telvivo.lady.fish.ui.mine.UI2TraderRecordActivity;
import com.telvivo.lady.fish.ui.mine.UI2TraderRecordDetailActivity;
import com.telvivo.lady.fish.ui.order.UI2GoodSendCheckActivity;
import com.telvivo.lady.fish.ui.order.UI2GoodSendWayActivity;
import com.telvivo.lady.fish.ui.order.UI2GoodStoreActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderDetailActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderPackageDetailActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderRefundListActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderRefundReasonActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderSettleActivity;
import com.telvivo.lady.fish.ui.order.UI2OrderSettleDetailActivity;
import com.telvivo.lady.fish.ui.order.UI2PackageInfoActivity;
import com.telvivo.lady.fish.ui.order.UI2TeacherSelectActivity;
import com.telvivo.lady.fish.ui.order.UI2WayDetailActivity;
import com.telvivo.lady.fish.ui.pay.UI2BankAddActivity;
import com.telvivo.lady.fish.ui.pay.UI2BankAddCheckActivity;
import com.telvivo.lady.fish.ui.pay.UI2BankMgrActivity;
import com.telvivo.lady.fish.ui.pay.UI2PayAuthCheckActivity;
import com.telvivo.lady.fish.ui.pay.UI2PayPhoneBindingActivity;
import com.telvivo.lady.fish.ui.pay.UI2PayTypeActivity;
import com.telvivo.lady.fish.ui.pay.UI2PhoneRealAuthActivity;
import com.telvivo.lady.fish.ui.pay.UI2PhoneX5WebActivity;
import com.telvivo.lady.fish.ui.pay.UI2SafetyAuthOverActivity;
import com.telvivo.lady.fish.ui.setting.UI2AddressEditActivity;
import com.telvivo.lady.fish.ui.setting.UI2AddressListActivity;
import com.telvivo.lady.fish.ui.setting.UI2FeedbackActivity;
import com.telvivo.lady.fish.ui.setting.UI2LogoffActivity;
import com.telvivo.lady.fish.ui.setting.UI2SettingActivity;
import com.telvivo.lady.fish.ui.shop.UI2GoodOrderConfirmActivity;
import com.telvivo.lady.fish.ui.shop.UI2GoodOrderCreateActivity;
import com.telvivo.lady.fish.ui.shop.UI2GoodOrderQrPayActivity;
import com.telvivo.lady.fish.ui.shop.UI2GoodShopActivity;
import com.telvivo.lady.fish.ui.team.UI2DistrictAgentActivity;
import com.telvivo.lady.fish.ui.team.UI2DistrictMemberListActivity;
import com.telvivo.lady.fish.ui.team.UI2OrderSumListActivity;
import com.telvivo.lady.fish.ui.team.UI2TeamShopNewListActivity;
import com.telvivo.lady.fish.ui.team.UI2TeamTeacherListActivity;
import com.telvivo.lady.fish.ui.team.UI2TeamTeacherNewListActivity;
import com.telvivo.lady.fish.ui.team.UI2UserMoneyDataActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static and the class has no fields, so callers never create an instance. Extra
 * keys such as key_id, key_type and KEY_BEAN are reused across screens with different value types,
 * so each receiver must read a key with the same type written here.
 */
public class AppPageDispatch2 {
    public static void beginUI2NavigationActivity(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);//这里指定了启动新的Activity
        // setFlags replaces any flags already on the intent. CLEAR_TOP finishes every activity
        // that sits above an existing NavigationActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空前面的Activity栈
        // Combined with CLEAR_TOP, this flag makes the surviving NavigationActivity receive the
        // intent through onNewIntent instead of being finished and recreated, so its current state
        // is kept.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);//当捆绑的新的activity存在时，不会启动新的activity
        // The int 2 under key_type is the same value the other navigation launcher sends, so
        // NavigationActivity must read it with getIntExtra.
        intent.putExtra("key_type", 2);
        context.startActivity(intent);
    }

    /**
     * Differs from the launcher above only by leaving out SINGLE_TOP. With a standard launch mode,
     * an existing NavigationActivity is finished and a fresh one is created in its place.
     */
    public static void beginUI2NavigationNewActivity(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);//这里指定了启动新的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空前面的Activity栈
        intent.putExtra("key_type", 2);
        context.startActivity(intent);
    }

    /**
     * Registration and password recovery share LoginModuleActivity, and the "type" extra picks the
     * mode. The outcome comes back to this fragment's onActivityResult under requestCode, so the
     * fragment must be attached when this is called.
     */
    public static void beginUI2Register(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        intent.putExtra("type", LoginModuleActivity.TYPE_REGISTER_RUIJIANG);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI2ForgetPwd(Fragment fragment, String phone, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        intent.putExtra("type", LoginModuleActivity.TYPE_FORGET_PWD_RUIJIANG);
        // The phone string is passed through unchanged. A null phone reaches the screen as a null
        // extra.
        intent.putExtra("phone", phone);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI2RuiUpdateRolePrivacy(Context context, String type,
                                                    String contractName) {
        // url stays null if encoding throws, and that null is still handed to the web view
        // launcher below.
        String url = null;
        try {
            // Both type and contractName are URL-encoded, using form encoding: "a b&c" becomes
            // "a+b%26c". UTF-8 is a charset every Java platform must
            // support, so the checked exception has to be caught but is not expected here.
            url = F.BASE_URL2 + "/quyu.html?username=" + URLEncoder.encode(type, "UTF-8") +
                    "&deposit=" + URLEncoder.encode(contractName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught; the stack trace is printed and the method
            // goes on with a null url.
            e.printStackTrace();
        }
        // The encoded page opens in the shared web view launcher from the beauty package under a
        // fixed agreement title.
        AppPageDispatch.beginWebviewActivity(context, "协议", url);
    }

    //--------------店铺 开始-------
    public static void beginUI2GoodShopActivity(Context context, int belongUserId) {
        // The shop owner's user id goes under key_id as an int, so the shop screen opens in browse
        // mode and returns nothing.
        Intent intent = new Intent(context, UI2GoodShopActivity.class);
        intent.putExtra("key_id", belongUserId);
        context.startActivity(intent);
    }

    public static void beginUI2GoodShopSelectActivity(Fragment fragment, int isSend, int code) {
        Intent intent = new Intent(fragment.getContext(), UI2GoodShopActivity.class);
        // Here key_type carries a String, unlike the int key_type used by the other launchers. The
        // receiver must read it with getStringExtra.
        intent.putExtra("key_type", "selectOnlyOne");
        intent.putExtra("isSend", isSend);
        // The shop picked in single-select mode comes back to the fragment under code. isSend is
        // passed through as an int.
        fragment.startActivityForResult(intent, code);
    }

    /**
     * The good's id is the only input to the order-creation screen.
     */
    public static void beginUI2GoodOrderCreateActivity(Context context, int goodId) {
        Intent intent = new Intent(context, UI2GoodOrderCreateActivity.class);
        intent.putExtra("key_id", goodId);
        context.startActivity(intent);
    }

    public static void beginUI2GoodOrderConfirmActivity(Context context, SettleOrderReq bean) {
        Intent intent = new Intent(context, UI2GoodOrderConfirmActivity.class);
        // putExtra accepts an object only as Serializable or Parcelable, so SettleOrderReq and
        // every other bean put under KEY_BEAN in this class must implement one of them.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    public static void beginUI2GoodOrderQrPayActivity(Context context, SettleOrderVo bean) {
        Intent intent = new Intent(context, UI2GoodOrderQrPayActivity.class);
        // The settle-order response built by the confirm step becomes the input of the QR payment
        // screen.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //--------------账户和业绩 开始-------

    //账户保证金
    public static void beginUI2CashDepositActivity(Context context) {
        context.startActivity(new Intent(context, UI2CashDepositActivity.class));
    }

    //充值现金
    public static void beginUI2ChargeCashActivity(Context context) {
        // Opens the charge screen with no key_type, which the receiver tells apart from the
        // deposit variant below.
        context.startActivity(new Intent(context, UI2ChargeCashActivity.class));
    }

    //充值保证金
    public static void beginChargeCashDepositActivity(Context context) {
        Intent intent = new Intent(context, UI2ChargeCashActivity.class);
        // The String "DepositMoney" under key_type is the only thing that separates the deposit
        // charge from the plain cash charge on the same screen.
        intent.putExtra("key_type", "DepositMoney");
        context.startActivity(intent);
    }

    //账户钱包
    public static void beginUI2MineWalletActivity(Context context) {
        context.startActivity(new Intent(context, UI2MineWalletActivity.class));
    }

    //提取现金
    public static void beginUI2TakeCashActivity(Context context) {
        context.startActivity(new Intent(context, UI2TakeCashActivity.class));
    }

    //销售记录
    public static void beginUI2SalerRecordActivity(Context context) {
        context.startActivity(new Intent(context, UI2SalerRecordActivity.class));
    }

    //销售记录-入账审核中2
    public static void beginUI2SalerMoneyRecordActivity(Context context) {
        context.startActivity(new Intent(context, UI2SalerMoneyRecordActivity.class));
    }

    //实名认证
    public static void beginUI2SafetyAuthActivity(Context context) {
        context.startActivity(new Intent(context, UI2SafetyAuthActivity.class));
    }

    //实名认证
    public static void beginUI2SafetyAuthOverActivity(Context context) {
        context.startActivity(new Intent(context, UI2SafetyAuthOverActivity.class));
    }

    //流程入口
    public static void beginUI2AuthAllInPayActivity(Context context) {
        // A null result means no user is cached. The method then returns without opening a screen
        // or showing a toast.
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo == null) {
            return;
        }
        // openStatus is a ladder: below 2 (including 0 and negatives) goes to phone binding, 2 to
        // real-name auth, 3 to the X5 web page, and 4 or more counts as signed. For example,
        // openStatus 3 opens UI2PhoneX5WebActivity.
        if (userInfo.openStatus < 2) {
            context.startActivity(new Intent(context, UI2PayPhoneBindingActivity.class));
        } else if (userInfo.openStatus == 2) {
            context.startActivity(new Intent(context, UI2PhoneRealAuthActivity.class));
        } else if (userInfo.openStatus == 3) {
            context.startActivity(new Intent(context, UI2PhoneX5WebActivity.class));
        } else {
            // At openStatus 4 or more only a toast is shown; no screen is started.
            Msgs.shortToast(context, "您已签约");
        }
    }

    //申请升级流程入口
    public static void beginUI2AuthAllInPayUpdateActivity(Context context) {
        // Same null check and openStatus ladder as the plain signing entry. Each signing screen
        // additionally receives needClassUpdate true, so the screen the user reaches can go on to
        // the class upgrade.
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo == null) {
            return;
        }
        if (userInfo.openStatus < 2) {
            Intent intent = new Intent(context, UI2PayPhoneBindingActivity.class);
            // The boolean extra is put the same way on all three branches, so whichever step the
            // user resumes at carries the upgrade intent.
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 2) {
            Intent intent = new Intent(context, UI2PhoneRealAuthActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 3) {
            Intent intent = new Intent(context, UI2PhoneX5WebActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else {
            //去申请升级
            Msgs.shortToast(context, "您已签约");
            // beginUI2MineClassActivity sends an empty realName to the real-name auth, not back
            // here, so the two gates agree on openStatus 4.
            AppPageDispatch2.beginUI2MineClassActivity(context);
        }
    }


    //入驻协议入口
    public static void beginUI2AuthAllInPayAgreeActivity(Context context) {
        // Agreement variant of the same ladder. Each signing screen gets needAgree true, and a
        // user at openStatus 4 or more is sent back to navigation instead.
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo == null) {
            return;
        }
        if (userInfo.openStatus < 2) {
            Intent intent = new Intent(context, UI2PayPhoneBindingActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 2) {
            Intent intent = new Intent(context, UI2PhoneRealAuthActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 3) {
            Intent intent = new Intent(context, UI2PhoneX5WebActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else {
            Msgs.shortToast(context, "您已签约");
            // Going back uses the SINGLE_TOP navigation launcher, which clears the activities
            // above an existing NavigationActivity and keeps that instance.
            AppPageDispatch2.beginUI2NavigationActivity(context);
        }
    }

    //--------------领取店铺 开始-------
    //签约开通店铺
    public static void beginUI2ShopOpenupActivity(Context context) {
        context.startActivity(new Intent(context, UI2ShopOpenupActivity.class));
    }

    //用户搜索
    public static void beginUI2ShopSearchActivity(Fragment fragment, int requestCode) {
        // The user chosen in the search screen comes back to the fragment under requestCode.
        Intent intent = new Intent(fragment.getContext(), UI2ShopSearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    //申请签约记录
    public static void beginUI2ShopRecordListActivity(Context context) {
        context.startActivity(new Intent(context, UI2ShopRecordListActivity.class));
    }

    //申请签约详情
    public static void beginUI2ShopRecordDetailActivity(Context context,
                                                        ShopApplyOrderVo bean) {
        Intent intent = new Intent(context, UI2ShopRecordDetailActivity.class);
        // The apply-order record is handed over whole, so the detail screen needs no extra fetch
        // by id.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //支付
    public static void beginUI2ShopPayMoneyActivity(Context context, int id, double sumMoney) {
        // The record id goes under key_id as an int, and the total goes under KEY_CONTENT as a
        // double. The receiver must call getDoubleExtra; reading it as a float returns the default
        // instead.
        Intent intent = new Intent(context, UI2ShopPayMoneyActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_CONTENT", sumMoney);
        context.startActivity(intent);
    }

//--------------店铺管理 开始-------

    //直属店铺管理列表
    public static void beginUI2ShopListActivity(Context context) {
        // No extras are set, so getStringExtra on the receiver returns null for userId, roleType
        // and othId. That is how the direct-shop list differs from the filtered overload below.
        context.startActivity(new Intent(context, UI2ShopListActivity.class));
    }

    //店铺管理列表
    public static void beginUI2ShopListActivity(Context context, String userId, String roleType, String othId) {
        // All three filter ids are passed as Strings here, while most other screens in this class
        // take int ids.
        Intent intent = new Intent(context, UI2ShopListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("roleType", roleType);
        intent.putExtra("othId", othId);
        context.startActivity(intent);
    }

    //所有店铺交易记录
    public static void beginUI2ShopTradeListActivity(Context context) {
        context.startActivity(new Intent(context, UI2ShopTradeListActivity.class));
    }

    //--------------交易记录 开始-------
    //交易记录和月份流水
    public static void beginUI2TraderRecordActivity(Context context) {
        // The no-argument form opens the same screen with key_id 0 and cutType 0. The receiver
        // sees identical extras whether a caller uses this form or passes zeros itself.
        beginUI2TraderRecordActivity(context, 0, 0);
    }

    //交易记录和月份流水
    public static void beginUI2TraderRecordActivity(Context context, int userId, int cutType) {
        Intent intent = new Intent(context, UI2TraderRecordActivity.class);
        intent.putExtra("key_id", userId);
        intent.putExtra("cutType", cutType);
        context.startActivity(intent);
    }

    //交易记录详情
    public static void beginUI2TraderRecordDetailActivity(Context context, int type,
                                                          int secondType, int id) {
        Intent intent = new Intent(context, UI2TraderRecordDetailActivity.class);
        // key_type is an int here. secondType and the record id are passed alongside it so the
        // detail screen can tell record kinds apart.
        intent.putExtra("key_type", type);
        intent.putExtra("secondType", secondType);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

//--------------订单 开始-------

    //chuli-检查更新订单结算
    public static void beginUI2OrderSettleActivity(Context context) {
        context.startActivity(new Intent(context, UI2OrderSettleActivity.class));
    }

    //检查更新 新的结算详情
    public static void beginUI2OrderSettleDetailActivity(Context context, SettleOrderMutilReq bean) {
        // The multi-order settle request is the one bean passed through settle detail, send way,
        // store selection and send check, each under KEY_BEAN.
        Intent intent = new Intent(context, UI2OrderSettleDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //订单详情
    public static void beginUI2OrderDetailActivity(Context context, int id) {
        // This overload leaves onlyShow unset, so the receiver's getBooleanExtra default decides
        // the mode.
        Intent intent = new Intent(context, UI2OrderDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    //订单详情
    public static void beginUI2OrderDetailActivity(Context context, int id, boolean onlyShow) {
        Intent intent = new Intent(context, UI2OrderDetailActivity.class);
        intent.putExtra("key_id", id);
        // Sets onlyShow explicitly; the message dispatcher below uses the one-argument overload
        // instead.
        intent.putExtra("onlyShow", onlyShow);
        context.startActivity(intent);
    }

    //订单指派
    public static void beginUI2TeacherSelectActivity(Fragment fragment, int requestCode) {
        // Without key_type the picker runs in its default mode, and the choice returns to the
        // fragment under requestCode.
        Intent intent = new Intent(fragment.getContext(), UI2TeacherSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    //修配补发选取店铺
    public static void beginUI2TeacherShopSelectActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), UI2TeacherSelectActivity.class);
        // The int 1 under key_type switches the same picker activity to its shop-selection mode.
        intent.putExtra("key_type", 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    //订单物流方式
    public static void beginUI2GoodSendWayActivity(Context context, SettleOrderMutilReq bean) {
        Intent intent = new Intent(context, UI2GoodSendWayActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //修配补发选店铺
    public static void beginUI2GoodStoreActivity(Fragment fragment, SettleOrderMutilReq bean, int requestCode) {
        // The store picker gets the current settle request and returns its choice to the fragment.
        Intent intent = new Intent(fragment.getContext(), UI2GoodStoreActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    //修配补发支付
    public static void beginUI2GoodSendCheckActivity(Context context, SettleOrderMutilReq bean) {
        Intent intent = new Intent(context, UI2GoodSendCheckActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }


    //chuli-订单套餐详情
    public static void beginUI2OrderPackageDetailActivity(Context context, OrderPackageReq bean) {
        // The package request bean is the whole input of the package detail screen.
        Intent intent = new Intent(context, UI2OrderPackageDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //chuli-课程选择
    public static void beginUI2PackageInfoActivity(Context context, int serviceHolderId) {
        Intent intent = new Intent(context, UI2PackageInfoActivity.class);
        // serviceHolderId travels under the generic key_id as an int.
        intent.putExtra("key_id", serviceHolderId);
        context.startActivity(intent);
    }

    //chuli-开课规则
    public static void beginUI2WayDetailActivity(Context context, WayDetailVO bean) {
        // The rule data is passed as an already-loaded bean rather than an id.
        Intent intent = new Intent(context, UI2WayDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    //chuli-订单退款记录
    public static void beginUI2OrderRefundListActivity(Context context) {
        context.startActivity(new Intent(context, UI2OrderRefundListActivity.class));
    }

    //chuli-订单退款理由
    public static void beginUI2OrderRefundReasonActivity(Context context, String id, float hasPayMoney) {
        Intent intent = new Intent(context, UI2OrderRefundReasonActivity.class);
        // Here key_id holds a String, unlike the int key_id used elsewhere, so the refund screen
        // must call getStringExtra. The paid amount goes under "money" as a float and must be read
        // with getFloatExtra.
        intent.putExtra("key_id", id);
        intent.putExtra("money", hasPayMoney);
        context.startActivity(intent);
    }



    //--------------我的-升级课程 开始-------
    //课程升级
    public static void beginUI2MineClassActivity(Context context) {
        // Opens the upgrade screen only when realName is non-empty and openStatus is at least 4.
        // Below 4 the user is routed into the signing flow first; signed without a real name, to
        // the real-name auth. If no user info is cached, the gate is skipped and the upgrade
        // screen opens directly.
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        // For example, with openStatus 2 this calls the upgrade entry, which opens
        // UI2PhoneRealAuthActivity with needClassUpdate true. With openStatus 4 the check passes
        // and the realName check below runs next.
        if (userInfo != null && userInfo.openStatus < 4) {
            AppPageDispatch2.beginUI2AuthAllInPayUpdateActivity(context);
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends a signed user to
        // the real-name auth screen.
        if (userInfo != null && TextUtils.isEmpty(userInfo.realName)) {
            AppPageDispatch2.beginUI2SafetyAuthActivity(context);
            return;
        }
        // Also reached when userInfo is null, because both checks above require a non-null user.
        context.startActivity(new Intent(context, UI2MineClassActivity.class));
    }

    public static void beginUI2MineClassConditionActivity(Context context, GetRoleInfoVO.RoleUpRulesBean bean) {
        Intent intent = new Intent(context, UI2MineClassConditionActivity.class);
        // The nested role-upgrade rule bean is passed whole under KEY_BEAN.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }


    //--------------支付-------------------------

    public static void beginUI2PayTypeActivity(Context context, UI2PayTypeBean cBean) {
        Intent intent = new Intent(context, UI2PayTypeActivity.class);
        // The pay-type bean is the only input the payment-type screen receives.
        intent.putExtra("KEY_BEAN", cBean);
        context.startActivity(intent);
    }

    public static void beginUI2PayAuthCheckActivity(Fragment fragment, PayAuthBean cBean, int requestCode) {
        // The authorization check returns its outcome to the fragment under requestCode, so the
        // fragment must still be attached.
        Intent intent = new Intent(fragment.getContext(), UI2PayAuthCheckActivity.class);
        intent.putExtra("KEY_BEAN", cBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI2BankAddCheckActivity(Context context, BankBean bean) {
        // The bank details entered earlier are passed on for confirmation under KEY_BEAN.
        Intent intent = new Intent(context, UI2BankAddCheckActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    public static void beginUI2BankAddActivity(Context context) {
        context.startActivity(new Intent(context, UI2BankAddActivity.class));
    }

    public static void beginUI2BankMgrActivity(Context context) {
        context.startActivity(new Intent(context, UI2BankMgrActivity.class));
    }

    //-------------------------设置------------------------------------------------

    //设置
    public static void beginUI2SettingActivity(Context context) {
        context.startActivity(new Intent(context, UI2SettingActivity.class));
    }

    //区域代理
    public static void beginUI2DistrictAgentActivity(Context context) {
        context.startActivity(new Intent(context, UI2DistrictAgentActivity.class));
    }

    public static void beginUI2ChinaCityListActivity(Fragment fragment, int requestCode, String name) {
        Intent intent = new Intent(fragment.getContext(), UI2ChinaCityListActivity.class);
        // The name goes under key_name, and the selected city comes back to the fragment under
        // requestCode.
        intent.putExtra("key_name", name);
        fragment.startActivityForResult(intent, requestCode);
    }

    //地址列表
    public static void beginUI2AddressListActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), UI2AddressListActivity.class);
        // This launcher always sets key_flag to true, and the chosen address comes back to the
        // fragment.
        intent.putExtra("key_flag", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    //地址编辑
    public static void beginUI2AddressEditActivity(Fragment fragment, int requestCode, AddressVO bean) {
        Intent intent = new Intent(fragment.getContext(), UI2AddressEditActivity.class);
        // The address bean under KEY_BEAN is passed as given, and the edit result returns to the
        // fragment.
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    //消息-公告
    public static void beginUI2NoticeListActivity(Context context) {
        context.startActivity(new Intent(context, UI2NoticeListActivity.class));
    }

    public static void beginUI2MsgListActivity(Context context, int teamSizeType) {
        Intent intent = new Intent(context, UI2MsgListActivity.class);
        // teamSizeType is carried under the generic key_id as an int.
        intent.putExtra("key_id", teamSizeType);
        context.startActivity(intent);
    }

    //业绩统计-顶部
    public static void beginUI2OrderSumListActivity(Context context) {
        context.startActivity(new Intent(context, UI2OrderSumListActivity.class));
    }

    //直属区域成员
    public static void beginUI2DistrictMemberListActivity(Context context) {
        context.startActivity(new Intent(context, UI2DistrictMemberListActivity.class));
    }

    //会员资料
    public static void beginUI2UserMoneyDataActivity(Context context, int type, int userId) {
        Intent intent = new Intent(context, UI2UserMoneyDataActivity.class);
        intent.putExtra("key_type", type);
        // The user id uses its own key, key_user_id, while key_type holds the int type, so key_id
        // is not involved here.
        intent.putExtra("key_user_id", userId);
        context.startActivity(intent);
    }

    //团队总数-渠道老师
    public static void beginUI2TeamTeacherListActivity(Context context) {
        context.startActivity(new Intent(context, UI2TeamTeacherListActivity.class));
    }

    //团队总数（店铺-大渠道商）
    public static void beginUI2TeamShopNewListActivity(Context context) {
        context.startActivity(new Intent(context, UI2TeamShopNewListActivity.class));
    }

    //团队总数（老师-大渠道商）
    public static void beginUI2TeamTeacherNewListActivity(Context context) {
        context.startActivity(new Intent(context, UI2TeamTeacherNewListActivity.class));
    }

    //个人资料
    public static void beginUI2PersonalEditActivity(Context context) {
        context.startActivity(new Intent(context, UI2PersonalEditActivity.class));
    }


    //根据消息类型跳转，类型1不跳转
    public static void beginUI2MsgDetail(Context context, MsgBean cBean) {
        // cBean is dereferenced without a null check. Values outside 2 to 5 open nothing, and only
        // type 4 reads info_id. For example, info_type 4 with info_id 57 opens the order detail
        // with key_id 57 and no onlyShow extra.
        if (cBean.info_type == 1) {

        } else if (cBean.info_type == 2) {
            // Types 2, 3 and 5 reuse the launchers above and ignore info_id.
            AppPageDispatch2.beginUI2DistrictMemberListActivity(context);
        } else if (cBean.info_type == 3) {
            AppPageDispatch2.beginUI2MineWalletActivity(context);
        } else if (cBean.info_type == 4) {
            AppPageDispatch2.beginUI2OrderDetailActivity(context, cBean.info_id);
        } else if (cBean.info_type == 5) {
            AppPageDispatch2.beginUI2CashDepositActivity(context);
        }
    }

    //意见反馈
    public static void beginUI2FeedbackActivity(Context context) {
        // Opens the feedback screen with no arguments.
        context.startActivity(new Intent(context, UI2FeedbackActivity.class));
    }

    //注销账号
    public static void beginUI2LogoffActivity(Context context) {
        // Opens the account-deletion screen with no arguments. Any confirmation is left to that
        // screen.
        context.startActivity(new Intent(context, UI2LogoffActivity.class));
    }


}

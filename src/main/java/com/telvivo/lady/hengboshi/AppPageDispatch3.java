/*
 * Holds static helpers that each open one app screen: they build an explicit Intent for a target
 * activity class, attach extras under string keys such as key_id, KEY_BEAN, KEY_ACTION and
 * key_buy_type, and start it from a Context, or from a Fragment with startActivityForResult so the
 * reply reaches that fragment with the given request code. The key strings are the only link to
 * the opened screens, so a key renamed on one side just leaves a missing extra, read as the
 * getter's default. Several helpers first read the cached user record from AccountUtil and choose
 * the next signing screen from its openStatus. beginUI3MsgDetail routes a message bean to the
 * wallet, order or trade detail helpers. The only shared state touched is the static listener slot
 * on UI3DialogGoodsNumActivity.
 */
package com.telvivo.lady.hengboshi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseActivity;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.OrderSubmitBean;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.ui.activity.AppUpdateActivity;
import com.telvivo.lady.beauty.ui.activity.MainActivity;
import com.telvivo.lady.beauty.ui.login.LoginModuleActivity;
import com.telvivo.lady.beauty.ui.shop.MineOrderDetailActivity;
import com.telvivo.lady.fish.model.bean.MsgBean;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.fish.model.resp.SettleOrderVo;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.TaskBean;
import com.telvivo.lady.hengboshi.model.bean.UI3PayTypeBean;
import com.telvivo.lady.hengboshi.ui.district.UI3DistrictAgentActivity;
import com.telvivo.lady.hengboshi.ui.district.UI3DistrictRecordAddActivity;
import com.telvivo.lady.hengboshi.ui.district.UI3DistrictRecordEditActivity;
import com.telvivo.lady.hengboshi.ui.district.UI3DistrictRecordListActivity;
import com.telvivo.lady.hengboshi.ui.grade.UI3MineClassActivity;
import com.telvivo.lady.hengboshi.ui.grade.UI3MineClassTaskActivity;
import com.telvivo.lady.hengboshi.ui.main.UI3ChinaCityListActivity;
import com.telvivo.lady.hengboshi.ui.message.UI3MsgListActivity;
import com.telvivo.lady.hengboshi.ui.message.UI3NoticeListActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3CashDepositActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3ChargeCashActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3JoinGroupActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3MineWalletActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3PersonalEditActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3SafetyAuthActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3SalerMoneyRecordActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3SalerRecordActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3TakeCashActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3TraderRecordActivity;
import com.telvivo.lady.hengboshi.ui.mine.UI3TraderRecordDetailActivity;
import com.telvivo.lady.hengboshi.ui.navigation.UI3NaviSearchActivity;
import com.telvivo.lady.hengboshi.ui.navigation.UI3NavigationActivity;
import com.telvivo.lady.hengboshi.ui.navigation.Ui3NaviShopActivity;
import com.telvivo.lady.hengboshi.ui.order.UI3GoodSendCheckActivity;
import com.telvivo.lady.hengboshi.ui.order.UI3GoodSendWayActivity;
import com.telvivo.lady.hengboshi.ui.order.UI3GoodStoreActivity;
import com.telvivo.lady.hengboshi.ui.order.UI3OrderDetailActivity;
import com.telvivo.lady.hengboshi.ui.order.UI3OrderSettleDetailActivity;
import com.telvivo.lady.hengboshi.ui.pay.PayRecordListActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3BankAddCheckActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3BankMgrActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3ChangeBankTelActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3CouponActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3DialogPaySuccessActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3Pay980Activity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayAuthCheckActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayPhoneBindingActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PayTypeActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PhoneRealAuthActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3PhoneX5WebActivity;
import com.telvivo.lady.hengboshi.ui.pay.UI3SafetyAuthOverActivity;
import com.telvivo.lady.hengboshi.ui.role.UI3ApplyTopRoleActivity;
import com.telvivo.lady.hengboshi.ui.service.UI3PayListDetailActivity;
import com.telvivo.lady.hengboshi.ui.service.UI3PayServiceActivity;
import com.telvivo.lady.hengboshi.ui.setting.UI3AddressEditActivity;
import com.telvivo.lady.hengboshi.ui.setting.UI3AddressListActivity;
import com.telvivo.lady.hengboshi.ui.setting.UI3FeedbackActivity;
import com.telvivo.lady.hengboshi.ui.setting.UI3SettingActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3DialogGoodsNumActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3GoodOrderQrPayActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineOrderActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineOrderDetailActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineShopDeliverActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3MineShopSettleActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3ScoreShopActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3StoreRecordActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3SupplyShopStockActivity;
import com.telvivo.lady.hengboshi.ui.shop.UI3UpdateShopActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3GoodBuyActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3GoodDetailActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3MineShopActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3MineShopListActivity;
import com.telvivo.lady.hengboshi.ui.shop.Ui3OrderInquireActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3DistrictMemberListActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3MineAchievementActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3MineTeamActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3MineYearGroupActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3ScoreRecordDetailActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3ScoreRecordMineActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3TeamDetailActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3TeamSearchActivity;
import com.telvivo.lady.hengboshi.ui.team.UI3TeamStoreActivity;

/**
 * Declares no fields and only static methods, so callers use it without an instance; each call
 * starts at most one activity.
 */
public class AppPageDispatch3 {
    /**
     * 注册
     */
    public static void beginUI3Register(Fragment fragment, int requestCode) {
        // The Intent is built from the fragment's context but launched through the fragment, so
        // the result comes back to this fragment's onActivityResult with requestCode; the fragment
        // must be attached for getContext to return a context.
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        // beginUI3ForgetPwd opens the same LoginModuleActivity with a different constant under
        // type, so this extra is what tells the two launches apart.
        intent.putExtra("type", LoginModuleActivity.TYPE_REGISTER_HENGBOSHI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 收款记录
     *
     * @param context
     * @param action
     */
    public static void beginPayRecordListActivity(Context context, String action) {
        Intent intent = new Intent(context, PayRecordListActivity.class);
        // The caller's action string is passed on unchanged under KEY_ACTION; a null action is
        // stored as a null extra.
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * 商品详情
     *
     * @param context
     */
    public static void beginGoodDetailActivity(Context context, int id, int buyType, String action) {
        Intent intent = new Intent(context, Ui3GoodDetailActivity.class);
        // The short overload sets only key_buy_type, key_id and KEY_ACTION, so key_type and
        // key_type_province are absent, unlike in the six-argument overload below.
        intent.putExtra("key_buy_type", buyType);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * 口罩
     */
    public static void beginGoodDetailActivity(Context context, int id, String type, String typeProvince, int buyType, String action) {
        Intent intent = new Intent(context, Ui3GoodDetailActivity.class);
        // Uses the same target and keys as the three-argument overload, plus key_type and
        // key_type_province; each putExtra writes its own key, so their order does not matter.
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", typeProvince);
        intent.putExtra("key_buy_type", buyType);
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * 特约药店
     */
    public static void beginMineShopActivity(Context context, int id) {
        Intent intent = new Intent(context, Ui3MineShopActivity.class);
        // The shop id is sent as an int under key_id.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 口罩
     */
    public static void beginMineShopListActivity(Context context, String id) {
        Intent intent = new Intent(context, Ui3MineShopListActivity.class);
        // Here key_id holds a String, while most helpers in this class put an int under the same
        // key name; reading it as an int would give the default value.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 商城
     */
    public static void beginGoodBuyActivity(Context context, String action) {
        Intent intent = new Intent(context, Ui3GoodBuyActivity.class);
        // Only the action string is passed; no buy type is sent to this shop screen.
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * 获取品牌列表
     */
    public static void beginNaviShopActivity(Context context, int flag, String action) {
        Intent intent = new Intent(context, Ui3NaviShopActivity.class);
        // key_flag is always true whatever the arguments are; the int parameter named flag travels
        // as key_buy_type. Example: flag 2 gives key_flag true and key_buy_type 2.
        intent.putExtra("key_flag", true);
        intent.putExtra("key_buy_type", flag);
        intent.putExtra("KEY_ACTION", action);
        context.startActivity(intent);
    }

    /**
     * 订单查询
     */
    public static void beginOrderInquireActivity(Context context, int flag) {
        Intent intent = new Intent(context, Ui3OrderInquireActivity.class);
        // The flag argument again goes under key_buy_type.
        intent.putExtra("key_buy_type", flag);
        context.startActivity(intent);
    }

    /**
     * 业绩组
     */
    public static void beginMineYearGroupActivity(Context context) {
        context.startActivity(new Intent(context, UI3MineYearGroupActivity.class));
    }

    /**
     * 我的团队 招商奖励
     */
    public static void beginMineTeamActivity(Context context) {
        // Delegates with userId 0, so the screen receives 0 when the caller gives no user.
        beginMineTeamActivity(context, 0);
    }

    /**
     * The user id goes under userId rather than key_id.
     */
    public static void beginMineTeamActivity(Context context, int userId) {
        Intent intent = new Intent(context, UI3MineTeamActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 我的等级，未签约时先走通联签约流程
     *
     * @param context
     */
    public static void beginMineClassActivity(Context context) {
        // If the cached user record is null, both checks are skipped and the class screen opens
        // directly.
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHengBean != null) {
            // This runs before the role test, so a user with a missing username or an openStatus
            // below 4 goes into the signing flow. Example: username set and openStatus 2 leads to
            // UI3PhoneRealAuthActivity with needClassUpdate; username empty and openStatus 4
            // reaches that method's last branch, which shows the already-signed toast and opens
            // navigation.
            if (TextUtils.isEmpty(userInfoHengBean.username) || userInfoHengBean.openStatus < 4) {
                beginAuthAllInPayUpdateActivity(context);
                return;
            }
            // Only signed users with a username reach this test; roleType 5 gets a toast and no
            // screen, and any other role opens UI3MineClassActivity.
            if (userInfoHengBean.roleType == 5) {
                Msgs.shortToast(context, "您已是最高级别");
                return;
            }
        }
        context.startActivity(new Intent(context, UI3MineClassActivity.class));
    }

    /**
     * 申请升级->通联
     */
    public static void beginAuthAllInPayUpdateActivity(Context context) {
        // With no cached record, nothing is shown at all.
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHengBean == null) return;
        // openStatus picks the next step: below 2 the phone binding screen, exactly 2 the
        // real-name screen, exactly 3 the web screen, and 4 or more counts as signed. Each launch
        // carries needClassUpdate true, which beginAuthAllInPayActivity does not send.
        if (userInfoHengBean.openStatus < 2) {
            Intent intent = new Intent(context, UI3PayPhoneBindingActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfoHengBean.openStatus == 2) {
            Intent intent = new Intent(context, UI3PhoneRealAuthActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfoHengBean.openStatus == 3) {
            Intent intent = new Intent(context, UI3PhoneX5WebActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else {
            // Signed users get the toast and are then sent to the navigation screen.
            Msgs.shortToast(context, "您已签约");
            beginNavigationActivity(context);
        }
    }

    /**
     * 积分明细 个人累计积分
     */
    public static void beginScoreRecordMineActivity(Context context) {
        context.startActivity(new Intent(context, UI3ScoreRecordMineActivity.class));
    }

    public static void beginNoticeListActivity(Context context) {
        context.startActivity(new Intent(context, UI3NoticeListActivity.class));
    }
    /**
     * 我的钱包
     */
    public static void beginMineWalletActivity(Context context) {
        // Builds the same extra-free intent as beginUI3MineWalletActivity further down, so the two
        // can be used interchangeably.
        context.startActivity(new Intent(context, UI3MineWalletActivity.class));
    }

    /**
     * 交易记录 类型有:会员办理经营保证金等name
     */
    public static void beginUI3TraderRecordActivity(Context context) {
        // The default launch sends 0 for both key_id and cutType.
        beginUI3TraderRecordActivity(context, 0, 0);
    }

    /**
     * The type argument travels under cutType, while beginUI3TraderRecordDetailActivity sends its
     * type under key_type.
     */
    public static void beginUI3TraderRecordActivity(Context context, int id, int type) {
        Intent intent = new Intent(context, UI3TraderRecordActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("cutType", type);
        context.startActivity(intent);
    }

    /**
     * 提现
     */
    public static void beginUI3TakeCashActivity(Context context) {
        context.startActivity(new Intent(context, UI3TakeCashActivity.class));
    }

    /**
     * 销售记录
     */
    public static void beginUI3SalerRecordActivity(Context context) {
        context.startActivity(new Intent(context, UI3SalerRecordActivity.class));
    }

    /**
     * 销售收益
     */
    public static void beginUI3SalerMoneyRecordActivity(Context context) {
        context.startActivity(new Intent(context, UI3SalerMoneyRecordActivity.class));
    }

    /**
     * 充值
     */
    public static void beginUI3ChargeCashActivity(Context context) {
        context.startActivity(new Intent(context, UI3ChargeCashActivity.class));
    }

    /**
     * 保证金充值-->跳过资质提交
     */
    public static void beginSafetyAuthOverActivity(Context context) {
        context.startActivity(new Intent(context, UI3SafetyAuthOverActivity.class));
    }

    /**
     * 高级特约 课程内容传id
     */
    public static void beginJoinGroupListActivity(Context context, int id) {
        // The course id goes under key_id.
        Intent intent = new Intent(context, UI3JoinGroupActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 编辑用户信息
     *
     * @param context
     */
    public static void beginPersonalEditActivity(Context context) {
        context.startActivity(new Intent(context, UI3PersonalEditActivity.class));
    }

    /**
     * 地址管理列表
     *
     * @param fragment
     */
    public static void beginUI3AddressListActivity(Fragment fragment, int requestCode) {
        // key_flag is always true; beginAddressListActivity builds the same intent, so either one
        // returns to the calling fragment with requestCode.
        Intent intent = new Intent(fragment.getContext(), UI3AddressListActivity.class);
        intent.putExtra("key_flag", true);
        fragment.startActivityForResult(intent, requestCode);
    }
    public static void beginUI3ChinaCityListActivity(Fragment fragment, int requestCode,String name) {
        // name is passed under key_name; any result reaches the fragment's onActivityResult with
        // requestCode.
        Intent intent = new Intent(fragment.getContext(), UI3ChinaCityListActivity.class);
        intent.putExtra("key_name", name);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 新增地址
     *
     * @param fragment
     * @param requestCode
     * @param addressVO
     */
    public static void beginUI3AddressEditActivity(Fragment fragment, int requestCode, AddressVO addressVO) {
        Intent intent = new Intent(fragment.getContext(), UI3AddressEditActivity.class);
        // The address bean goes under KEY_BEAN; beginAddressEditActivity near the end builds the
        // same intent.
        intent.putExtra("KEY_BEAN", addressVO);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置
     *
     * @param context
     */
    public static void beginUI3SettingActivity(Context context) {
        context.startActivity(new Intent(context, UI3SettingActivity.class));
    }

    /**
     * 修改手机号
     *
     * @param context
     */
    public static void beginChangeBankTelActivity(Context context) {
        context.startActivity(new Intent(context, UI3ChangeBankTelActivity.class));
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void beginUI3FeedbackActivity(Context context) {
        context.startActivity(new Intent(context, UI3FeedbackActivity.class));
    }

    /**
     * 忘记密码
     */
    public static void beginUI3ForgetPwd(Fragment fragment, String tel, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        // Uses the same login screen as beginUI3Register but with the forgot-password constant,
        // and forwards the phone number under phone.
        intent.putExtra("type", LoginModuleActivity.TYPE_FROGET_PWD_HENGBOSHI);
        intent.putExtra("phone", tel);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 优惠券
     *
     * @param baseActivity
     */
    public static void beginCouponsActivity(BaseActivity baseActivity) {
        // The BaseActivity serves as both the Context for the Intent and the launcher; no result
        // is requested.
        baseActivity.startActivity(new Intent(baseActivity, UI3CouponActivity.class));
    }

    /**
     * 备货
     */
    public static void beginSupplyShopStockActivity(Context context, int id) {
        // Sets hasFree to 2 when the caller gives no value.
        beginSupplyShopStockActivity(context, id, 2);
    }

    public static void beginSupplyShopStockActivity(Context context, int id, int hasFree) {
        Intent intent = new Intent(context, UI3SupplyShopStockActivity.class);
        intent.putExtra("key_id", id);
        // hasFree is sent as an int; the two-argument overload always sends 2.
        intent.putExtra("hasFree", hasFree);
        context.startActivity(intent);
    }

    /**
     * 绑定门店列表
     *
     * @param context
     * @param type
     * @param provinceId
     */
    public static void beginUpdateShopActivity(Context context, String type, String provinceId) {
        Intent intent = new Intent(context, UI3UpdateShopActivity.class);
        // type and provinceId go under the same key_type and key_type_province keys as in the
        // six-argument beginGoodDetailActivity.
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", provinceId);
        context.startActivity(intent);
    }

    /**
     * 积分商城
     */
    public static void beginScoreShopActivity(Context context, int action) {
        Intent intent = new Intent(context, UI3ScoreShopActivity.class);
        // The action is an int here and goes under key_buy_type, not under the string KEY_ACTION
        // that other helpers use.
        intent.putExtra("key_buy_type", action);
        context.startActivity(intent);
    }

    /**
     * 支付
     *
     * @param context
     */
    public static void beginPayTypeActivity(Context context, UI3PayTypeBean bean, GetTopRoleInfoBean topRoleInfoBean) {
        Intent intent = new Intent(context, UI3PayTypeActivity.class);
        // All three beginPayTypeActivity overloads put the pay bean under KEY_BEAN. This one adds
        // TOP_ROLE_BEAN, the next adds TASK_BEAN and the last adds neither, so the extras that are
        // present show which overload was called.
        intent.putExtra("KEY_BEAN", bean);
        intent.putExtra("TOP_ROLE_BEAN", topRoleInfoBean);
        context.startActivity(intent);
    }

    /**
     * 支付   //开设药店
     *
     * @param context
     */
    public static void beginPayTypeActivity(Context context, UI3PayTypeBean bean, TaskBean task) {
        Intent intent = new Intent(context, UI3PayTypeActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        // The task bean goes under TASK_BEAN, the same key that beginPay980Activity uses.
        intent.putExtra("TASK_BEAN", task);
        context.startActivity(intent);
    }

    /**
     * 支付
     *
     * @param context
     */
    public static void beginPayTypeActivity(Context context, UI3PayTypeBean bean) {
        Intent intent = new Intent(context, UI3PayTypeActivity.class);
        // Sends the pay bean only, with no role or task extra.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 地址管理列表
     *
     * @param fragment
     */
    public static void beginAddressListActivity(Fragment fragment, int requestCode) {
        // Builds the same intent as beginUI3AddressListActivity.
        Intent intent = new Intent(fragment.getContext(), UI3AddressListActivity.class);
        intent.putExtra("key_flag", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens UI3MineOrderDetailActivity; the overload below with a String opens
     * MineOrderDetailActivity instead, so choosing an overload also chooses the screen.
     */
    public static void beginMineOrderDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3MineOrderDetailActivity.class);
        // setFlags replaces any earlier flags, so it must come before addFlags. CLEAR_TOP with
        // SINGLE_TOP brings an existing instance of the target to the top of the task, finishes
        // the activities above it, and delivers this intent to onNewIntent instead of creating a
        // new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginMineOrderDetailActivity(Context context, int id, String action) {
        Intent intent = new Intent(context, MineOrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_id", id);
        // The action string goes under key_value, not KEY_ACTION.
        intent.putExtra("key_value", action);
        context.startActivity(intent);
    }

    /**
     * 商城弹出框
     */
    public static void beginDialogGoodsNumActivity(Context context, int isAgent, BaseModel bean, UI3DialogGoodsNumActivity.GoodNumDialogListener listener) {
        // The listener is stored in a static field before launch, so it is shared across calls; a
        // later call replaces the listener set by an earlier one.
        UI3DialogGoodsNumActivity.listener = listener;
        Intent intent = new Intent(context, UI3DialogGoodsNumActivity.class);
        // isAgent is sent under key_id.
        intent.putExtra("key_id", isAgent);
        intent.putExtra("KEY_BEAN", bean);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 支付验证码页
     */
    public static void beginUI3PayAuthCheckActivity(Fragment fragment, PayAuthBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), UI3PayAuthCheckActivity.class);
        // The pay auth bean goes under KEY_BEAN, and the result returns to the fragment with
        // requestCode.
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI3OrderDetailActivity(Context context, int id) {
        // For type 5 messages, beginUI3MsgDetail passes info_id here, and it arrives as key_id.
        Intent intent = new Intent(context, UI3OrderDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 银行卡绑定
     */
    public static void beginUI3BankMgrActivity(Context context) {
        context.startActivity(new Intent(context, UI3BankMgrActivity.class));
    }

    /**
     * 支付
     */
    public static void beginPay980Activity(Context context, TaskBean task) {
        Intent intent = new Intent(context, UI3Pay980Activity.class);
        // Only the task bean is sent, under TASK_BEAN.
        intent.putExtra("TASK_BEAN", task);
        context.startActivity(intent);
    }

    /**
     * 口罩搜索页
     */
    public static void beginNaviSearchActivity(Context context, String type, String typeProvince, int typesu, int action, String gotoflag) {
        Intent intent = new Intent(context, UI3NaviSearchActivity.class);
        // typesu goes under key_type_su, the int action under key_buy_type and the string gotoflag
        // under KEY_ACTION.
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", typeProvince);
        intent.putExtra("key_type_su", typesu);
        intent.putExtra("key_buy_type", action);
        intent.putExtra("KEY_ACTION", gotoflag);
        context.startActivity(intent);
    }

    public static void beginMineShopDeliverActivity(Context context) {
        context.startActivity(new Intent(context, UI3MineShopDeliverActivity.class));
    }

    /**
     * 药店提单
     */
    public static void beginMineShopSettleActivity(Context context, StockListVO data, int buyType) {
        Intent intent = new Intent(context, UI3MineShopSettleActivity.class);
        // Both beginMineShopSettleActivity overloads write to the same KEY_BEAN key, one with a
        // StockListVO and one with an OrderSubmitBean, so the class of that extra depends on which
        // overload the caller used.
        intent.putExtra("KEY_BEAN", data);
        intent.putExtra("key_buy_type", buyType);
        context.startActivity(intent);
    }

    /**
     * 药店提单
     */
    public static void beginMineShopSettleActivity(Context context, OrderSubmitBean data, int buyType) {
        Intent intent = new Intent(context, UI3MineShopSettleActivity.class);
        intent.putExtra("KEY_BEAN", data);
        intent.putExtra("key_buy_type", buyType);
        context.startActivity(intent);
    }

    /**
     * 店铺流水
     */
    public static void beginStoreRecordActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3StoreRecordActivity.class);
        // The store id goes under key_id.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 商城订单
     */
    public static void beginMineOrderActivity(Context context, int id, int buyType) {
        Intent intent = new Intent(context, UI3MineOrderActivity.class);
        // id and buyType are sent as two separate ints under key_id and key_buy_type.
        intent.putExtra("key_id", id);
        intent.putExtra("key_buy_type", buyType);
        context.startActivity(intent);
    }

    /**
     * 进入流水记录
     */
    public static void beginDistrictRecordListActivity(Context context, int id) {
        // The list, edit and add district record helpers all pass their single id under key_id.
        Intent intent = new Intent(context, UI3DistrictRecordListActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 编辑流水记录
     */
    public static void beginDistrictRecordEditActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3DistrictRecordEditActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginDistrictRecordAddActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3DistrictRecordAddActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginUI3PayListActivity(Context context, int type) {
        // type goes under userType to UI3PayServiceActivity.
        Intent intent = new Intent(context, UI3PayServiceActivity.class);
        intent.putExtra("userType", type);
        context.startActivity(intent);
    }

    /**
     * 支付二维码界面
     *
     * @param context
     */
    public static void beginUI3GoodOrderQrPayActivity(Context context, SettleOrderVo orderVO) {
        Intent intent = new Intent(context, UI3GoodOrderQrPayActivity.class);
        // The settled order goes under KEY_BEAN.
        intent.putExtra("KEY_BEAN", orderVO);
        context.startActivity(intent);
    }

    /**
     * 提单确认界面
     *
     * @param context
     * @param orderMutilReq
     */
    public static void beginUI3OrderSettleDetailActivity(Context context, SettleOrderMutilReq orderMutilReq) {
        Intent intent = new Intent(context, UI3OrderSettleDetailActivity.class);
        // The same SettleOrderMutilReq is passed to this screen and to the send-way, store and
        // send-check screens below, each time under KEY_BEAN.
        intent.putExtra("KEY_BEAN", orderMutilReq);
        context.startActivity(intent);
    }

    public static void beginUI3GoodSendWayActivity(Context context, SettleOrderMutilReq orderMutilReq) {
        Intent intent = new Intent(context, UI3GoodSendWayActivity.class);
        intent.putExtra("KEY_BEAN", orderMutilReq);
        context.startActivity(intent);
    }

    public static void beginUI3GoodStoreActivity(Fragment fragment, SettleOrderMutilReq orderMutilReq, int requestCode) {
        // Among these four order screens, only the store screen is started for a result, which
        // returns to the fragment with requestCode.
        Intent intent = new Intent(fragment.getContext(), UI3GoodStoreActivity.class);
        intent.putExtra("KEY_BEAN", orderMutilReq);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI3GoodSendCheckActivity(Context context, SettleOrderMutilReq orderMutilReq) {
        Intent intent = new Intent(context, UI3GoodSendCheckActivity.class);
        intent.putExtra("KEY_BEAN", orderMutilReq);
        context.startActivity(intent);
    }

    /**
     * 签约 -> 通联
     */
    public static void beginAuthAllInPayActivity(Context context) {
        // Follows the same openStatus steps as beginAuthAllInPayUpdateActivity, but no launch
        // carries an extra, and a signed user only sees the toast without being sent to
        // navigation.
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHengBean == null) return;
        if (userInfoHengBean.openStatus < 2) {
            context.startActivity(new Intent(context, UI3PayPhoneBindingActivity.class));
        } else if (userInfoHengBean.openStatus == 2) {
            context.startActivity(new Intent(context, UI3PhoneRealAuthActivity.class));
        } else if (userInfoHengBean.openStatus == 3) {
            context.startActivity(new Intent(context, UI3PhoneX5WebActivity.class));
        } else {
            Msgs.shortToast(context, "您已签约");
        }
    }

    public static void beginAuthAllInPayAgreeActivity(Context context) {
        UserInfoHengBean userInfoHengBean = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHengBean == null) return;
        if (userInfoHengBean.openStatus < 2) {
            Intent intent = new Intent(context, UI3PayPhoneBindingActivity.class);
            // needAgree true replaces needClassUpdate; otherwise the steps match, including the
            // toast followed by navigation for signed users.
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfoHengBean.openStatus == 2) {
            Intent intent = new Intent(context, UI3PhoneRealAuthActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfoHengBean.openStatus == 3) {
            Intent intent = new Intent(context, UI3PhoneX5WebActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else {
            Msgs.shortToast(context, "您已签约");
            beginNavigationActivity(context);
        }
    }

    /**
     * 大导航
     *
     * @param context
     */
    public static void beginNavigationActivity(Context context) {
        Intent intent = new Intent(context, UI3NavigationActivity.class);
        // Uses the same CLEAR_TOP plus SINGLE_TOP pair as the order detail helpers, so an existing
        // navigation screen is reused rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // key_type is always 3; beginNavigationNewActivity builds the same intent.
        intent.putExtra("key_type", 3);
        context.startActivity(intent);
    }


    /**
     * Same flags, target and key_type 3 as beginNavigationActivity.
     */
    public static void beginNavigationNewActivity(Context context) {
        Intent intent = new Intent(context, UI3NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_type", 3);
        context.startActivity(intent);
    }


    /**
     * 首页
     *
     * @param context
     */
    public static void beginMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Only CLEAR_TOP is set, without SINGLE_TOP, so under a standard launch mode an existing
        // MainActivity in the task is finished and created again rather than receiving the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * 更新
     *
     * @param context
     */
    public static void beginAppUpdateActivity(Context context, String id, String title) {
        Intent intent = new Intent(context, AppUpdateActivity.class);

        // id and title are Strings here, unlike the int ids most helpers send under key_id.
        intent.putExtra("key_id", id);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    public static void beginMineClassTaskActivity(Context context, GetRoleInfoVO.RoleUpRulesBean bean) {
        Intent intent = new Intent(context, UI3MineClassTaskActivity.class);
        // The upgrade-rule bean goes under KEY_BEAN.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    public static void beginPayTopRole(Context context, GetTopRoleInfoBean bean) {
        Intent intent = new Intent(context, UI3ApplyTopRoleActivity.class);
        // Uses TOP_ROLE_BEAN, the same key the first beginPayTypeActivity overload uses for this
        // bean type.
        intent.putExtra("TOP_ROLE_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 积分记录详情
     *
     * @param context
     * @param id
     */
    public static void beginScoreRecordDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3ScoreRecordDetailActivity.class);
        // The record id goes under key_id.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }


    public static void beginMineAchievementActivity(Context context) {
        context.startActivity(new Intent(context, UI3MineAchievementActivity.class));
    }

    public static void beginTeamStoreActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3TeamStoreActivity.class);
        // The team id goes under key_id; beginTeamDetailActivity below uses the same key.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginTeamDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, UI3TeamDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginDistrictAgentActivity(Context context) {
        context.startActivity(new Intent(context, UI3DistrictAgentActivity.class));
    }

    public static void beginTeamSearchActivity(Context context) {
        context.startActivity(new Intent(context, UI3TeamSearchActivity.class));
    }


    public static void beginDialogPaySuccessActivity(Context context) {
        Intent intent = new Intent(context, UI3DialogPaySuccessActivity.class);
        // Sets NEW_TASK, as the goods-number dialog helper does, so a non-activity Context can
        // start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 认证
     */
    public static void beginUI2SafetyAuthActivity(Context context) {
        context.startActivity(new Intent(context, UI3SafetyAuthActivity.class));
    }

    public static void beginUI3BankAddCheckActivity(Context context, BankBean bankBean) {
        Intent intent = new Intent(context, UI3BankAddCheckActivity.class);
        // The bank bean goes under KEY_BEAN.
        intent.putExtra("KEY_BEAN", bankBean);
        context.startActivity(intent);
    }

    public static void beginUI3CashDepositActivity(Context context) {
        context.startActivity(new Intent(context, UI3CashDepositActivity.class));
    }

    /**
     * @param context
     * @param type       功能类型
     * @param secondType
     * @param id
     */
    public static void beginUI3TraderRecordDetailActivity(Context context, int type, int secondType, int id) {
        Intent intent = new Intent(context, UI3TraderRecordDetailActivity.class);
        // type goes under key_type, secondType under secondType and id under key_id;
        // beginUI3MsgDetail fills all three from a message.
        intent.putExtra("key_type", type);
        intent.putExtra("secondType", secondType);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginPayListDetailActivity(Context context, ServicePayListBean.ListBean bean) {
        Intent intent = new Intent(context, UI3PayListDetailActivity.class);
        // The pay list item goes under KEY_BEAN.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }
    /**
     * 新增地址
     *
     * @param fragment
     * @param requestCode
     * @param addressVO
     */
    public static void beginAddressEditActivity(Fragment fragment, int requestCode, AddressVO addressVO) {
        // Builds the same intent as beginUI3AddressEditActivity.
        Intent intent = new Intent(fragment.getContext(), UI3AddressEditActivity.class);
        intent.putExtra("KEY_BEAN", addressVO);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginUI3MsgListActivity(Context context,int id) {
        Intent intent = new Intent(context, UI3MsgListActivity.class);
        // The message id goes under key_id.
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    //消息跳转： infoType为1、2 不跳转，3跳钱包，5普通订单，6保证金等类型订单
    public static void beginUI3MsgDetail(Context context, MsgBean bean) {
        // bean must not be null. info_type 1 and 2 match branches that do nothing, and any value
        // not handled here, such as 4, also falls through without opening a screen.
        if (bean.info_type == 1) {

        } else if (bean.info_type == 2) {

        } else if (bean.info_type == 3) {
            AppPageDispatch3.beginUI3MineWalletActivity(context);
        } else if (bean.info_type == 5) {
            // For type 5, second_type 138 or 139 stops here without a screen; any other second
            // type opens the order detail with info_id.
            if (bean.second_type == 138 || bean.second_type == 139) {
                return;
            }
            AppPageDispatch3.beginUI3OrderDetailActivity(context, bean.info_id);
        } else if (bean.info_type == 6) {
            // For type 6, only second_type 138 stops here, and 139 continues. Example: info_type
            // 6, second_type 12 and info_id 88 open the trade detail with key_type 6, secondType
            // 12 and key_id 88.
            if (bean.second_type == 138) {
                return;
            }
            //保证金等类型订单 关联type和id传给订单详情
            AppPageDispatch3.beginUI3TraderRecordDetailActivity(context, bean.info_type, bean.second_type, bean.info_id);
        }
    }

    public static void beginUI3MineWalletActivity(Context context) {
        // Same intent as beginMineWalletActivity; the message router calls this name for info_type
        // 3.
        context.startActivity(new Intent(context, UI3MineWalletActivity.class));
    }


    public static void beginUI3DistrictMemberListActivity(Context context) {
        // Opens the member list with no extras.
        context.startActivity(new Intent(context, UI3DistrictMemberListActivity.class));
    }
}

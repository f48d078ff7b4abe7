/*
 * Wraps every screen launch in the app in a static helper. Each helper builds an Intent for one
 * screen, puts that screen's inputs into extras under fixed string keys, and starts it from the
 * given Context, Activity or Fragment. Helpers that take a Fragment or Activity and a request code
 * use startActivityForResult, so the result returns to that caller. A few helpers choose the
 * screen: beginMsgDetail maps message type codes to screens, and the role-upgrade and signing
 * helpers read the cached user from AccountUtil and branch on openStatus, realName and roleType.
 * beginMineClassActivity and beginAuthAllInPayUpdateActivity hand off to each other at different
 * openStatus values, and the only state shared across calls is the account's cached user info and
 * a static listener on DialogGoodsNumActivity.
 */
package com.telvivo.lady.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.CourseSignBean;
import com.telvivo.lady.beauty.model.bean.DirectWatchVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.ProvinceRoleBean;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.bean.ScoreUserVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.bean.TransferListVo;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.service.PushTokenService;
import com.telvivo.lady.beauty.ui.activity.AgentWebX5Activity;
import com.telvivo.lady.beauty.ui.activity.AppUpdateActivity;
import com.telvivo.lady.beauty.ui.activity.MainActivity;
import com.telvivo.lady.beauty.ui.activity.PhotoViewActivity;
import com.telvivo.lady.beauty.ui.activity.WebviewShowActivity;
import com.telvivo.lady.beauty.ui.complain.ComplainAboutActivity;
import com.telvivo.lady.beauty.ui.complain.ComplainDetailActivity;
import com.telvivo.lady.beauty.ui.complain.FeedbackActivity;
import com.telvivo.lady.beauty.ui.complain.FeedbackDetailActivity;
import com.telvivo.lady.beauty.ui.complain.FeedbackListActivity;
import com.telvivo.lady.beauty.ui.complain.PublishFeedbackActivity;
import com.telvivo.lady.beauty.ui.course.ClassCourseDetailActivity;
import com.telvivo.lady.beauty.ui.course.ClassCourseOnlineListActivity;
import com.telvivo.lady.beauty.ui.course.CourseAudioActivity;
import com.telvivo.lady.beauty.ui.course.CourseMsgDetailActivity;
import com.telvivo.lady.beauty.ui.course.CoursePicActivity;
import com.telvivo.lady.beauty.ui.course.CourseRecordListActiviy;
import com.telvivo.lady.beauty.ui.course.CourseScoreDetailActivity;
import com.telvivo.lady.beauty.ui.course.CourseSignInputActivity;
import com.telvivo.lady.beauty.ui.course.CourseTrainActivity;
import com.telvivo.lady.beauty.ui.course.CourseVideoActivity;
import com.telvivo.lady.beauty.ui.course.EssayDetailActivity;
import com.telvivo.lady.beauty.ui.course.EssayListActivity;
import com.telvivo.lady.beauty.ui.course.IntegralListActivity;
import com.telvivo.lady.beauty.ui.course.LearnCenterActivity;
import com.telvivo.lady.beauty.ui.course.MineCourseScoreActivity;
import com.telvivo.lady.beauty.ui.course.MissionSucActivity;
import com.telvivo.lady.beauty.ui.course.QrCodeScanActivity;
import com.telvivo.lady.beauty.ui.course.SearchCourseActivity;
import com.telvivo.lady.beauty.ui.course.StuCourseListActivity;
import com.telvivo.lady.beauty.ui.course.TalkRecordActivity;
import com.telvivo.lady.beauty.ui.district.DistrictAchieveListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictAgentActivity;
import com.telvivo.lady.beauty.ui.district.DistrictBalanceDetailActivity;
import com.telvivo.lady.beauty.ui.district.DistrictComplainHandleActivity;
import com.telvivo.lady.beauty.ui.district.DistrictComplainListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictComplainOtherDaiActivity;
import com.telvivo.lady.beauty.ui.district.DistrictMemberDetailActivity;
import com.telvivo.lady.beauty.ui.district.DistrictMemberListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictNewProxyListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictOrderBuyListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictOrderSaleListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictOrderSendListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictOrderSupplyListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictQuarterAchieveActivity;
import com.telvivo.lady.beauty.ui.district.DistrictRecordAddActivity;
import com.telvivo.lady.beauty.ui.district.DistrictRecordEditActivity;
import com.telvivo.lady.beauty.ui.district.DistrictRecordListActivity;
import com.telvivo.lady.beauty.ui.district.DistrictStudyScoreActivity;
import com.telvivo.lady.beauty.ui.grade.AMapActivity;
import com.telvivo.lady.beauty.ui.grade.AMapShopSearchActivity;
import com.telvivo.lady.beauty.ui.grade.ClassVerifyDetailActivity;
import com.telvivo.lady.beauty.ui.grade.MineClassActivity;
import com.telvivo.lady.beauty.ui.grade.MineClassConditionActivity;
import com.telvivo.lady.beauty.ui.grade.MineClassSingleActivity;
import com.telvivo.lady.beauty.ui.grade.MineClassTaskActivity;
import com.telvivo.lady.beauty.ui.grade.PoiSearchActivity;
import com.telvivo.lady.beauty.ui.grade.RoleAddressReasonActivity;
import com.telvivo.lady.beauty.ui.grade.VerifyVideoPlayActivity;
import com.telvivo.lady.beauty.ui.grade.VerifyVideoRecordActivity;
import com.telvivo.lady.beauty.ui.grade.VideoPlayActivity;
import com.telvivo.lady.beauty.ui.livestream.LiveStreamAnchorActivity;
import com.telvivo.lady.beauty.ui.livestream.LiveStreamApplyActivity;
import com.telvivo.lady.beauty.ui.livestream.LiveStreamAudienceActivity;
import com.telvivo.lady.beauty.ui.livestream.LiveStreamCenterActivity;
import com.telvivo.lady.beauty.ui.livestream.LiveStreamMineActivity;
import com.telvivo.lady.beauty.ui.login.LoginModuleActivity;
import com.telvivo.lady.beauty.ui.login.LoginRuleActivity;
import com.telvivo.lady.beauty.ui.login.LogoffActivity;
import com.telvivo.lady.beauty.ui.material.MaterialCenterActivity;
import com.telvivo.lady.beauty.ui.material.PublishMaterialActivity;
import com.telvivo.lady.beauty.ui.message.MsgListActivity;
import com.telvivo.lady.beauty.ui.message.NoticeListActivity;
import com.telvivo.lady.beauty.ui.mine.AboutUsActivity;
import com.telvivo.lady.beauty.ui.mine.CashDepositActivity;
import com.telvivo.lady.beauty.ui.mine.ChargeCashActivity;
import com.telvivo.lady.beauty.ui.mine.ClassVerifyMgrActivity;
import com.telvivo.lady.beauty.ui.mine.MineWalletActivity;
import com.telvivo.lady.beauty.ui.mine.PersonalEditActivity;
import com.telvivo.lady.beauty.ui.mine.RedPacketActivity;
import com.telvivo.lady.beauty.ui.mine.RedPacketTransActivity;
import com.telvivo.lady.beauty.ui.mine.SettingActivity;
import com.telvivo.lady.beauty.ui.mine.TakeCashActivity;
import com.telvivo.lady.beauty.ui.mine.TakeCashSuccessActivity;
import com.telvivo.lady.beauty.ui.mine.TakeScoreActivity;
import com.telvivo.lady.beauty.ui.mine.TraderRecordActivity;
import com.telvivo.lady.beauty.ui.mine.TraderRecordDetailActivity;
import com.telvivo.lady.beauty.ui.mine.TransferAccountActivity;
import com.telvivo.lady.beauty.ui.navigation.NaviSearchActivity;
import com.telvivo.lady.beauty.ui.navigation.NaviShopActivity;
import com.telvivo.lady.beauty.ui.navigation.NavigationActivity;
import com.telvivo.lady.beauty.ui.pay.BankAddActivity;
import com.telvivo.lady.beauty.ui.pay.BankAddCheckActivity;
import com.telvivo.lady.beauty.ui.pay.BankMgrActivity;
import com.telvivo.lady.beauty.ui.pay.ChangeBankTelActivity;
import com.telvivo.lady.beauty.ui.pay.ChoiceDataActivity;
import com.telvivo.lady.beauty.ui.pay.DialogPaySuccessActivity;
import com.telvivo.lady.beauty.ui.pay.PayAuthCheckActivity;
import com.telvivo.lady.beauty.ui.pay.PayPhoneBindingActivity;
import com.telvivo.lady.beauty.ui.pay.PayTypeActivity;
import com.telvivo.lady.beauty.ui.pay.PhoneRealAuthActivity;
import com.telvivo.lady.beauty.ui.pay.PhoneX5WebActivity;
import com.telvivo.lady.beauty.ui.pay.SafetyAuthActivity;
import com.telvivo.lady.beauty.ui.pay.SafetyAuthOverActivity;
import com.telvivo.lady.beauty.ui.receiveorder.ChoiceReceiveCityActivity;
import com.telvivo.lady.beauty.ui.receiveorder.OrderReceiveActivity;
import com.telvivo.lady.beauty.ui.receiveorder.OrderReceiveDetailAcceptActivity;
import com.telvivo.lady.beauty.ui.receiveorder.OrderReceiveDetailMineActivity;
import com.telvivo.lady.beauty.ui.receiveorder.OrderReceivePublishActivity;
import com.telvivo.lady.beauty.ui.receiveorder.PublishBackServiceActivity;
import com.telvivo.lady.beauty.ui.receiveorder.PublishJudgeServiceActivity;
import com.telvivo.lady.beauty.ui.ruijian.ShopOpenupActivity;
import com.telvivo.lady.beauty.ui.ruijian.ShopPayMoneyActivity;
import com.telvivo.lady.beauty.ui.ruijian.ShopRecordDetailActivity;
import com.telvivo.lady.beauty.ui.ruijian.ShopRecordListActivity;
import com.telvivo.lady.beauty.ui.ruijian.ShopSearchActivity;
import com.telvivo.lady.beauty.ui.secondkill.SecondkillDetailActivity;
import com.telvivo.lady.beauty.ui.secondkill.SecondkillGoodShopActivity;
import com.telvivo.lady.beauty.ui.secondkill.SecondkillSpecialActivity;
import com.telvivo.lady.beauty.ui.shop.AddressEditActivity;
import com.telvivo.lady.beauty.ui.shop.AddressListActivity;
import com.telvivo.lady.beauty.ui.shop.ChinaCityListActivity;
import com.telvivo.lady.beauty.ui.shop.DialogGoodsNumActivity;
import com.telvivo.lady.beauty.ui.shop.GoodBuyActivity;
import com.telvivo.lady.beauty.ui.shop.GoodDetailActivity;
import com.telvivo.lady.beauty.ui.shop.MineOrderActivity;
import com.telvivo.lady.beauty.ui.shop.MineOrderDetailActivity;
import com.telvivo.lady.beauty.ui.shop.MinePurchaseActivity;
import com.telvivo.lady.beauty.ui.shop.MineShopActivity;
import com.telvivo.lady.beauty.ui.shop.MineShopDeliverActivity;
import com.telvivo.lady.beauty.ui.shop.MineShopDeliverTransferActivity;
import com.telvivo.lady.beauty.ui.shop.MineShopSettleActivity;
import com.telvivo.lady.beauty.ui.shop.OrderInquireActivity;
import com.telvivo.lady.beauty.ui.shop.PackageInfoActivity;
import com.telvivo.lady.beauty.ui.shop.SalerRecordActivity;
import com.telvivo.lady.beauty.ui.shop.ScoreGoodBuyActivity;
import com.telvivo.lady.beauty.ui.shop.ScoreOrderActivity;
import com.telvivo.lady.beauty.ui.shop.ScoreShopActivity;
import com.telvivo.lady.beauty.ui.shop.ShopAddressEditActivity;
import com.telvivo.lady.beauty.ui.shop.StoreRecordActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyBuyActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyOrderActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyOrderDetailActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyShopActivity;
import com.telvivo.lady.beauty.ui.shop.SupplyShopStockActivity;
import com.telvivo.lady.beauty.ui.shop.SupportOrderActivity;
import com.telvivo.lady.beauty.ui.shop.SupportOrderHistoryActivity;
import com.telvivo.lady.beauty.ui.shop.TransferOrderDetailActivity;
import com.telvivo.lady.beauty.ui.shop.TransferOrderListActivity;
import com.telvivo.lady.beauty.ui.shop.UpdateGoodBuyActivity;
import com.telvivo.lady.beauty.ui.shop.UpdateShopActivity;
import com.telvivo.lady.beauty.ui.shop.WayDetailActivity;
import com.telvivo.lady.beauty.ui.team.GiveScoreActivity;
import com.telvivo.lady.beauty.ui.team.ManagerMentActivity;
import com.telvivo.lady.beauty.ui.team.MineAchievementActivity;
import com.telvivo.lady.beauty.ui.team.MineIndicatorActivity;
import com.telvivo.lady.beauty.ui.team.MineScoreActivity;
import com.telvivo.lady.beauty.ui.team.MineTeamActivity;
import com.telvivo.lady.beauty.ui.team.MineYearGroupActivity;
import com.telvivo.lady.beauty.ui.team.ScoreHistoryActivity;
import com.telvivo.lady.beauty.ui.team.ScoreRecordActivity;
import com.telvivo.lady.beauty.ui.team.ScoreRecordDetailActivity;
import com.telvivo.lady.beauty.ui.team.ScoreRecordMineActivity;
import com.telvivo.lady.beauty.ui.team.ScoreUserDetailActivity;
import com.telvivo.lady.beauty.ui.team.ScoreUserListActivity;
import com.telvivo.lady.beauty.ui.team.TeamDetailActivity;
import com.telvivo.lady.beauty.ui.team.TeamSearchActivity;
import com.telvivo.lady.beauty.ui.team.TeamStoreActivity;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * The class has no fields. Every method is static and works only from its arguments, apart from
 * the few that read or write the account user info through AccountUtil.
 */
public class AppPageDispatch {


    /**
     * The id and title both go in as Strings under key_id and key_title. Intent extras keep the
     * type they were put with, so the update screen must read both keys as Strings.
     */
    public static void beginAppUpdateActivity(Context context, String id, String title) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    /**
     * 用户协议
     */
    public static void beginProtocolUser(Context context) {
        // All three agreement helpers go through beginWebviewActivity, so each one ends up in
        // AgentWebX5Activity. This one loads a page bundled in the APK assets through a file URL,
        // so it opens without a network connection. The other two load remote pages and need
        // connectivity when opened.
        beginWebviewActivity(context, "用户协议", "file:///android_asset/submitRule.html");
    }

    /**
     * 隐私政策
     */
    public static void beginProtocolPrivacy(Context context) {
        // This takes the same path as the user agreement, but the page is fetched over the
        // network, so what shows depends on the connection at open time.
        beginWebviewActivity(context, "隐私政策", "https://portal.example/meizhuRule.html");
    }

    /**
     * 开发店铺相关
     */
    public static void beginShopDevelopPrivacy(Context context) {
        beginWebviewActivity(context, "开发店家相关协议", "https://portal.example/kaifamen.html");
    }

    /**
     * 位置查看
     *
     * @param context
     * @param city
     * @param flag
     */
    public static void beginAMapActivity(Context context, String city, boolean flag) {
        Intent intent = new Intent(context, AMapActivity.class);
        // key_flag is a boolean here, while other helpers put an int
        // (beginOrderReceiveList1Activity) or a String (beginSecondkillOrderActivity) under the
        // same key name. Extras are typed, so each target screen must read the key with the getter
        // that matches its own callers.
        intent.putExtra("key_flag", flag);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    public static void beginAMapShopSearchActivity(Context context) {
        context.startActivity(new Intent(context, AMapShopSearchActivity.class));
    }

    /**
     * 位置选择
     *
     * @param context
     * @param title
     * @param requestCode
     */
    public static void beginPoiSearchActivity(Activity context, String title, int requestCode) {
        // This takes an Activity instead of a Context because only an Activity or Fragment can
        // start a screen for a result. Any result comes back to that Activity's onActivityResult
        // with this requestCode, so the caller should pick a code it does not use for another
        // screen.
        Intent intent = new Intent(context, PoiSearchActivity.class);
        intent.putExtra("key_title", title);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts PushTokenService. From Android 8.0 (API 26), a background app can't start a plain
     * service, so startForegroundService is used there, and the platform then expects the service
     * to call startForeground soon after it starts. Any exception from either start call is caught
     * and dropped, so the caller gets no sign of whether the service was started.
     */
    public static void beginPushDeviceTokenUpdateServer(Context context) {
        try {
            Intent mStartServiceIntent = new Intent(context, PushTokenService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(mStartServiceIntent);
            } else {
                context.startService(mStartServiceIntent);
            }
        }catch (Exception e){}
    }


    /**
     * 首页
     */
    public static void beginNavigationActivity(Context context) {
        // CLEAR_TOP plus SINGLE_TOP: if NavigationActivity is already in the task, every screen
        // above it is finished and the existing instance receives this intent through onNewIntent
        // instead of being recreated. If it is not in the task, a new instance starts as usual.
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 首页
     */
    public static void beginNavigationNewActivity(Context context) {
        // The only difference from beginNavigationActivity is that SINGLE_TOP is left out. With
        // CLEAR_TOP alone and a standard launch mode, the existing NavigationActivity is itself
        // finished and rebuilt, so it goes through onCreate again with fresh state.
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * main
     */
    public static void beginMain(Context context) {
        // This uses the same CLEAR_TOP-only pattern as beginNavigationNewActivity, applied to
        // MainActivity. Screens above an existing MainActivity are cleared and, with a standard
        // launch mode, MainActivity itself is recreated.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 系统默认
     *
     * @param context
     */
    public static void beginWebViewDefault(Context context, String url) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for its scheme, often a
        // browser for http or https. Uri.parse does not validate, so a malformed string still
        // gives an Intent. If no app can handle it, startActivity throws
        // ActivityNotFoundException, and it is not caught here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 登录协议
     *
     * @param context
     * @param bean
     */
    public static void beginLoginRule(Context context, LoginTokenBean bean) {
        Intent intent = new Intent(context, LoginRuleActivity.class);
        // The bean goes under KEY_BEAN, the key most bean-carrying helpers here use. This putExtra
        // call only compiles because LoginTokenBean is Serializable or Parcelable.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 登录界面
     */
    public static void beginLogin(Context context) {
        // LoginModuleActivity is opened in several modes, picked by the "type" extra: login here,
        // register, and forgotten password. Of the four helpers that open it, only this one adds
        // CLEAR_TOP and SINGLE_TOP, so an existing instance is reused through onNewIntent with the
        // screens above it closed.
        Intent intent = new Intent(context, LoginModuleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", LoginModuleActivity.TYPE_LOGIN);
        context.startActivity(intent);
    }

    /**
     * 注册界面
     */
    public static void beginRegister(Fragment fragment, int requestCode) {
        // fragment.getContext() is null when the fragment is not attached, and the Intent
        // constructor fails on a null context, so call this only from an attached fragment. Any
        // result returns to the fragment's onActivityResult with requestCode.
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        intent.putExtra("type", LoginModuleActivity.TYPE_REGISTER);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 忘记密码界面
     */
    public static void beginForgetPwd(Fragment fragment, String phone, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        // This is the same screen in forgotten-password mode. The phone string is passed as given
        // under "phone", so a null is stored as a null extra.
        intent.putExtra("type", LoginModuleActivity.TYPE_FORGET_PWD);
        intent.putExtra("phone", phone);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 注册WX界面
     */
    public static void beginRegisterWx(String openId, Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginModuleActivity.class);
        // This uses the same TYPE_REGISTER value as beginRegister. An intent from this helper and
        // one from beginRegister differ only in the openId extra.
        intent.putExtra("type", LoginModuleActivity.TYPE_REGISTER);
        intent.putExtra("openId", openId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /***
     * 关于我们
     * @param context
     */
    public static void beginAboutUsActivity(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    /**
     * 抢单列表
     *
     * @param context
     */
    public static void beginOrderReceiveActivity(Context context) {
        // This is the plain list launch with no key_flag. The two variants below open the same
        // screen with key_flag set to the ints 10 and 11. beginMsgDetail chooses among the three
        // for type 4 by secondType 43, 41 and 42.
        context.startActivity(new Intent(context, OrderReceiveActivity.class));
    }

    /**
     * 抢单列表 1
     *
     * @param context
     */
    public static void beginOrderReceiveList1Activity(Context context) {
        Intent intent = new Intent(context, OrderReceiveActivity.class);
        // In beginMsgDetail, a type 4 message with secondType 41 leads here.
        intent.putExtra("key_flag", 10);
        context.startActivity(intent);
    }

    /**
     * 抢单列表2
     *
     * @param context
     */
    public static void beginOrderReceiveList2Activity(Context context) {
        Intent intent = new Intent(context, OrderReceiveActivity.class);
        // In beginMsgDetail, a type 4 message with secondType 42 leads here.
        intent.putExtra("key_flag", 11);
        context.startActivity(intent);
    }

    /**
     * 发布订单
     *
     * @param context
     */
    public static void beginOrderReceivePublishActivity(Context context) {
        context.startActivity(new Intent(context, OrderReceivePublishActivity.class));
    }

    /**
     * 订单列表
     *
     * @param context
     */
    public static void beginMineOrderActivity(Context context) {
        context.startActivity(new Intent(context, MineOrderActivity.class));
    }

    /**
     * 订单列表
     *
     * @param context
     */
    public static void beginMineOrderActivity(Context context, int id) {
        // This overload adds key_id as an int. The overload above sends no key_id at all, so the
        // screen then sees whatever default it reads with.
        Intent intent = new Intent(context, MineOrderActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 订单列表-积分
     *
     * @param context
     */
    public static void beginMineScoreOrderActivity(Context context) {
        Intent intent = new Intent(context, ScoreOrderActivity.class);
        // key_vip is fixed at 2 for every caller, and no other helper here sets this key.
        intent.putExtra("key_vip", 2);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void beginMineOrderDetailActivity(Context context, int id) {
        // All three detail overloads set CLEAR_TOP plus SINGLE_TOP. If a detail screen is already
        // on top and a second order is opened, that instance is reused and the new key_id arrives
        // through onNewIntent, not onCreate. beginMsgDetail sends several codes here: type 3 with
        // secondType 85, 86, 34 or 39, and type 5 with 51 or 52.
        Intent intent = new Intent(context, MineOrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void beginMineOrderDetailActivity(Context context, int id, int userId) {
        Intent intent = new Intent(context, MineOrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_id", id);
        // This adds userId next to key_id. This key has no "key_" prefix, unlike key_id, so a
        // rename on either side must keep the exact spelling.
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     *
     * @param context
     */
    public static void beginMineOrderDetailActivity(Context context, int id, String value) {
        Intent intent = new Intent(context, MineOrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_id", id);
        // key_value carries a String here. beginTakeScoreActivity also uses key_value, for a score
        // string.
        intent.putExtra("key_value", value);
        context.startActivity(intent);
    }

    /**
     * 设置
     *
     * @param context
     */
    public static void beginSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * 通知列表
     *
     * @param context
     */
    public static void beginNoticeListActivity(Context context) {
        context.startActivity(new Intent(context, NoticeListActivity.class));
    }

    /**
     * 消息列表
     *
     * @param context
     */
    public static void beginMsgListActivity(Context context, int id) {
        // Also reached from beginMsgDetail for message type 7, which passes the type value 7
        // itself as the id.
        Intent intent = new Intent(context, MsgListActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 按消息类型和子类型跳转到对应页面
     */
    public static void beginMsgDetail(Context context, int type, int secondType, int id, String title) {
        // Maps a message's type and secondType to a screen, and any combination without a branch
        // opens nothing. type is checked first and secondType only inside its branch, so the same
        // secondType can lead to different screens under different types. Type 1 returns at once.
        if (type == 1) {
            return;
        } else if (type == 2) {
            // Type 2 ignores secondType and passes id on as the team id.
            AppPageDispatch.beginTeamDetailActivity(context, id);
        } else if (type == 3) {
            // Type 3 is the only branch with a catch-all: any secondType not listed, for example
            // 99, opens the wallet. Traces: (3, 91, 12) opens score record detail 12; (3, 38, 12)
            // opens supply order detail 12; (3, 40, 12) opens the deposit screen and drops the id.
            if (secondType == 91 || secondType == 92) {
                AppPageDispatch.beginScoreRecordDetailActivity(context, id);
            } else if (secondType == 85 || secondType == 86) {
                AppPageDispatch.beginMineOrderDetailActivity(context, id);
            } else if (secondType == 38) {
                AppPageDispatch.beginSupplyOrderDetailActivity(context, id);
            } else if (secondType == 39 || secondType == 34) {
                AppPageDispatch.beginMineOrderDetailActivity(context, id);
            } else if (secondType == 40) {
                AppPageDispatch.beginCashDepositActivity(context);
            } else if (secondType == 723 || secondType == 724) {
                // Forwards type 3 and the secondType unchanged. The type 72 branch makes the same
                // call with its own values, so the detail screen gets a different key_type from
                // each path.
                AppPageDispatch.beginTraderRecordDetailActivity(context, type, secondType, id);
            } else {
                AppPageDispatch.beginMineWalletActivity(context);
            }
        } else if (type == 4) {
            // Type 4 chooses among the three order-receive list variants. Any other secondType,
            // for example 44, falls through all three checks and nothing opens.
            if (secondType == 41) {
                AppPageDispatch.beginOrderReceiveList1Activity(context);
            } else if (secondType == 42) {
                AppPageDispatch.beginOrderReceiveList2Activity(context);
            } else if (secondType == 43) {
                AppPageDispatch.beginOrderReceiveActivity(context);
            }
        } else if (type == 5) {
            // Type 5 sends secondType 51 and 52 to the same order detail and 53 to the supply
            // order detail. Any other value does nothing.
            if (secondType == 51) {
                AppPageDispatch.beginMineOrderDetailActivity(context, id);
            } else if (secondType == 52) {
                AppPageDispatch.beginMineOrderDetailActivity(context, id);
            } else if (secondType == 53) {
                AppPageDispatch.beginSupplyOrderDetailActivity(context, id);
            }
        } else if (type == 6) {
            // Type 6 ignores both secondType and id and always opens the feedback list.
            AppPageDispatch.beginFeedbackListActivity(context);
        } else if (type == 7) {
            AppPageDispatch.beginMsgListActivity(context, type);
        } else if (type == 21) {
            // Type 21 opens the course score detail for id whatever the secondType.
            AppPageDispatch.beginCourseScoreDetailActivity(context, id);
        } else if (type == 68) {
            // Type 68 acts only for secondType 681, and then opens the transfer list without the
            // id.
            if (secondType == 681) {
                AppPageDispatch.beginTransferOrderListActivity(context);
            }
        } else if (type == 67) {
            // Type 67 sends both 671 and 672 to the same course score detail that type 21 uses.
            // Any other secondType does nothing.
            if (secondType == 671) {
                AppPageDispatch.beginCourseScoreDetailActivity(context, id);
            } else if (secondType == 672) {
                AppPageDispatch.beginCourseScoreDetailActivity(context, id);
            }
        } else if (type == 72) {
            // Type 72 forwards every secondType with no filter.
            AppPageDispatch.beginTraderRecordDetailActivity(context, type, secondType, id);
        } else if (type == 101) {
            // Type 101 goes through the checks in beginMineClassActivity. Depending on the cached
            // user, it may open a signing or real-name screen, or only show a toast, instead of
            // the class screen.
            AppPageDispatch.beginMineClassActivity(context);
        }
    }

    /**
     * 交易记录详情
     *
     * @param context
     * @param type
     * @param secondType
     * @param id
     */
    public static void beginTraderRecordDetailActivity(Context context, int type, int secondType, int id) {
        // Three ints go under key_type, secondType and key_id. beginMsgDetail calls this for type
        // 3 with secondType 723 or 724, and for type 72 with any secondType.
        Intent intent = new Intent(context, TraderRecordDetailActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("secondType", secondType);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 实名认证
     *
     * @param context
     */
    public static void beginSafetyAuthActivity(Context context) {
        // needClassUpdate is left out, not set to false. A getBooleanExtra call with a default of
        // false reads both cases the same way.
        context.startActivity(new Intent(context, SafetyAuthActivity.class));
    }

    /**
     * 实名认证去升级
     *
     * @param context
     */
    public static void beginSafetyAuthUpdateActivity(Context context) {
        Intent intent = new Intent(context, SafetyAuthActivity.class);
        // This is the upgrade mode of the same screen. beginMineClassActivity sends users here
        // once openStatus is at least 4 but realName is empty.
        intent.putExtra("needClassUpdate", true);
        context.startActivity(intent);
    }

    /**
     * 实名认证结束
     *
     * @param context
     */
    public static void beginSafetyAuthOverActivity(Context context) {
        context.startActivity(new Intent(context, SafetyAuthOverActivity.class));
    }

    /**
     * 玖宝列表
     *
     * @param context
     */
    public static void beginRedPacketActivity(Context context) {
        context.startActivity(new Intent(context, RedPacketActivity.class));
    }

    /**
     * 玖宝列表
     *
     * @param context
     */
    public static void beginScoreRecordMineActivity(Context context) {
        context.startActivity(new Intent(context, ScoreRecordMineActivity.class));
    }

    /**
     * 保证金
     *
     * @param context
     */
    public static void beginCashDepositActivity(Context context) {
        // In beginMsgDetail, a type 3 message with secondType 40 lands here.
        context.startActivity(new Intent(context, CashDepositActivity.class));
    }

    /**
     * 我的钱包
     *
     * @param context
     */
    public static void beginMineWalletActivity(Context context) {
        // beginMsgDetail uses this as the catch-all for type 3 secondTypes it does not list.
        context.startActivity(new Intent(context, MineWalletActivity.class));
    }

    /**
     * 贸易记录列表
     *
     * @param context
     */
    public static void beginTraderRecordActivity(Context context) {
        // Delegates with id 0 and cutType 0, so both extras are always present. A caller using
        // this overload sends 0 for each.
        beginTraderRecordActivity(context, 0, 0);
    }

    /**
     * 贸易记录列表
     *
     * @param context
     * @param id
     * @param cutType
     */
    public static void beginTraderRecordActivity(Context context, int id, int cutType) {
        Intent intent = new Intent(context, TraderRecordActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("cutType", cutType);
        context.startActivity(intent);
    }

    /**
     * 销售记录列表
     *
     * @param context
     */
    public static void beginSalerRecordActivity(Context context) {
        context.startActivity(new Intent(context, SalerRecordActivity.class));
    }

    /**
     * 充值
     *
     * @param context
     */
    public static void beginChargeCashActivity(Context context) {
        context.startActivity(new Intent(context, ChargeCashActivity.class));
    }

    /**
     * 充值积分
     *
     * @param context
     */
    public static void beginChargeCashCourseScoreActivity(Context context) {
        Intent intent = new Intent(context, ChargeCashActivity.class);
        // This opens the same top-up screen with key_type set to the String "CourseIntegral".
        // beginChargeCashActivity sends no key_type, so the two launches differ only by this
        // extra.
        intent.putExtra("key_type", "CourseIntegral");
        context.startActivity(intent);
    }


    /**
     * 转账-用户列表
     *
     * @param context
     */
    public static void beginTransferAccountActivity(Context context) {
        context.startActivity(new Intent(context, TransferAccountActivity.class));
    }

    /**
     * 提现
     *
     * @param context
     */
    public static void beginTakeCashActivity(Context context) {
        context.startActivity(new Intent(context, TakeCashActivity.class));
    }

    /**
     * 提现成功
     *
     * @param context
     */
    public static void beginTakeCashSuccessActivity(Context context) {
        context.startActivity(new Intent(context, TakeCashSuccessActivity.class));
    }

    /**
     * item选择
     *
     * @param fragment
     * @param requestCode
     * @param bean
     */
    public static void beginChoiceDataActivity(Fragment fragment, int requestCode,
                                               ChoiceDataBean bean) {
        Intent intent = new Intent(fragment.getContext(), ChoiceDataActivity.class);
        // The options travel in the ChoiceDataBean under KEY_BEAN. Any result returns to the
        // fragment's onActivityResult with requestCode, so the fragment must be attached when this
        // runs.
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择城市
     *
     * @param fragment
     * @param requestCode
     * @param bean
     */
    public static void beginChoiceReceiveCityActivity(Fragment fragment, int requestCode,
                                                      ChoiceDataBean bean) {
        // This uses the same bean key and result path as beginChoiceDataActivity, with a different
        // target screen.
        Intent intent = new Intent(fragment.getContext(), ChoiceReceiveCityActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 短信验证
     *
     * @param context
     * @param bean
     */
    public static void beginBankAddCheckActivity(Context context, BankBean bean) {
        Intent intent = new Intent(context, BankAddCheckActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 添加银行卡
     *
     * @param context
     */
    public static void beginBankAddActivity(Context context) {
        context.startActivity(new Intent(context, BankAddActivity.class));
    }

    /**
     * 银行卡管理
     *
     * @param context
     */
    public static void beginBankMgrActivity(Context context) {
        context.startActivity(new Intent(context, BankMgrActivity.class));
    }

    /**
     * 资料编辑
     *
     * @param context
     */
    public static void beginPersonalEditActivity(Context context) {
        context.startActivity(new Intent(context, PersonalEditActivity.class));
    }

    /**
     * 地址管理
     *
     * @param context
     */
    public static void beginAddressListActivity(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class));
    }

    /**
     * 地址管理用于选择
     *
     * @param fragment
     */
    public static void beginAddressListActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AddressListActivity.class);
        // key_flag true is the only difference from the Context overload above, which sends no
        // key_flag; getBooleanExtra with a false default reads that as false. Any result comes
        // back to the fragment with requestCode.
        intent.putExtra("key_flag", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 地址编辑
     *
     * @param fragment
     */
    public static void beginAddressEditActivity(Fragment fragment, int requestCode, AddressVO bean) {
        Intent intent = new Intent(fragment.getContext(), AddressEditActivity.class);
        // A null bean is accepted by putExtra and is stored as a null KEY_BEAN extra.
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * 城市选择
     *
     * @param fragment
     */
    public static void beginChinaCityListActivity(Fragment fragment, int requestCode, String name) {
        Intent intent = new Intent(fragment.getContext(), ChinaCityListActivity.class);
        // The name goes under key_name, and any result returns to the fragment with requestCode.
        intent.putExtra("key_name", name);
        fragment.startActivityForResult(intent, requestCode);
    }




    /***
     * 资料中心
     * @param context
     */
    public static void beginMaterialCenterActivity(Context context) {
        context.startActivity(new Intent(context, MaterialCenterActivity.class));
    }

    /**
     * 图片展示
     *
     * @param context
     * @param position
     * @param imgUrls
     */
    public static void beginPhotoViewActivity(Context context, int position,
                                              ArrayList<String> imgUrls) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // position is an index into imgUrls. For example, 2 with three URLs starts on the third
        // image.
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", imgUrls);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param imgUrls
     */
    public static void beginPhotoViewActivity(Context context,
                                              String imgUrls) {
        // This is the single-image shortcut. It wraps the one URL in a one-element list and fixes
        // position at 0, so the viewer gets the same two extras as from the list overload.
        ArrayList<String> mImgList = new ArrayList<>();
        mImgList.add(imgUrls);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imgs", mImgList);
        context.startActivity(intent);
    }


    /**
     * 视频播放
     *
     * @param context
     * @param url
     */
    public static void beginVideoPlayActivity(Context context, String url, String title, String imageCover) {
        // url, title and imageCover go in as three String extras, and a null argument is stored as
        // a null extra.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("imageCover", imageCover);
        context.startActivity(intent);
    }

    /***
     * 发布资料
     * @param context
     */
    public static void beginPublishMaterialActivity(Context context) {
        context.startActivity(new Intent(context, PublishMaterialActivity.class));
    }

    /***
     * 填写反馈
     * @param context
     */
    public static void beginPublishFeedbackActivity(Context context, String id) {
        // id is a String here, while the complaint and feedback detail helpers put an int under
        // key_id. The no-id overload below sends no key_id at all.
        Intent intent = new Intent(context, PublishFeedbackActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 反馈列表
     * @param context
     */
    public static void beginFeedbackListActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackListActivity.class));
    }

    /***
     * 投诉
     * @param context
     */
    public static void beginComplainAboutActivity(Context context) {
        context.startActivity(new Intent(context, ComplainAboutActivity.class));
    }

    /***
     * 投诉详情
     * @param context
     */
    public static void beginComplainDetailActivity(Context context) {
        context.startActivity(new Intent(context, ComplainDetailActivity.class));
    }

    /***
     * 填写反馈
     * @param context
     */
    public static void beginPublishFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, PublishFeedbackActivity.class));
    }

    /***
     * 投诉详情
     * @param context
     */
    public static void beginComplainDetailActivity(Context context, int id) {
        // This overload adds the id as an int under key_id. The overload above sends no extras at
        // all.
        Intent intent = new Intent(context, ComplainDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 反馈详情
     * @param context
     */
    public static void beginFeedbackDetailActivity(Context context, int id) {
        // Passes canDeal as false, so this overload always sends isCanDeal.
        beginFeedbackDetailActivity(context, id, false);
    }

    /***
     * 反馈详情
     * @param context
     */
    public static void beginFeedbackDetailActivity(Context context, int id, boolean canDeal) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("isCanDeal", canDeal);
        context.startActivity(intent);
    }

    /***
     * 产品详情
     * @param context
     */
    public static void beginGoodDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 产品详情 onlyShow
     * @param context
     */
    public static void beginGoodDetailOnlyShowActivity(Context context, int id) {
        // This is the same product screen plus isOnlyShow true. The plain overload sends no
        // isOnlyShow.
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("isOnlyShow", true);
        context.startActivity(intent);
    }


    /***
     * 产品详情
     * @param context
     */
    public static void beginGoodDetailActivity(Context context, int id, String type, String typeProvince) {
        // key_type and key_type_province are Strings here, whereas beginSearchCourseActivity and
        // others put an int under key_type. Each target must read key_type with the getter that
        // matches its own callers.
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", typeProvince);
        context.startActivity(intent);
    }

    /***
     * 产品搜索
     * @param context
     */
    public static void beginNaviSearchActivity(Context context, String type, String typeProvince,
                                               int su) {
        // key_type_su is an int, unlike the two String keys next to it. beginUpdateGoodBuyActivity
        // puts suType under the same key.
        Intent intent = new Intent(context, NaviSearchActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", typeProvince);
        intent.putExtra("key_type_su", su);
        context.startActivity(intent);
    }

    public static void beginSearchCourseActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchCourseActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /**
     * Picks the course screen by media type: 1 opens the picture course, 2 the audio course and 3
     * the video course, each with id under key_id. Any other type, for example 0 or 4, opens
     * nothing and shows nothing.
     */
    public static void beginCourseDetailActivity(Context context, int type, int id) {
        if (type == 1) {
            Intent intent = new Intent(context, CoursePicActivity.class);
            intent.putExtra("key_id", id);
            context.startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(context, CourseAudioActivity.class);
            intent.putExtra("key_id", id);
            context.startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(context, CourseVideoActivity.class);
            intent.putExtra("key_id", id);
            context.startActivity(intent);
        }
    }


    /***
     * 角色/升降级
     *
     * @param context
     */
    public static void beginMineClassActivity(Context context) {
        // Gate for the role upgrade screen. If no user info is stored, the screen opens with no
        // checks. If openStatus is below 4, the user goes to the upgrade auth flow; an empty real
        // name then goes to the real-name auth screen. A roleType of 5 only shows a toast.
        // beginAuthAllInPayUpdateActivity calls back into this method once openStatus is 4 or
        // more, so any change to this gate must be kept in step with that method's branches.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            // An openStatus below 4 means the signing stages in beginAuthAllInPayUpdateActivity
            // are not finished. An empty real name with signing done opens the real-name auth
            // screen in its upgrade mode.
            if (userInfo.openStatus < 4) {
                beginAuthAllInPayUpdateActivity(context);
                return;
            }
            if (TextUtils.isEmpty(userInfo.realName)) {
                beginSafetyAuthUpdateActivity(context);
                return;
            }
            if (userInfo.roleType == 5) {
                Msgs.shortToast(context, "您已是最高级别");
                return;
            }
        }
        // Reached when no user is cached, or when openStatus is at least 4, realName is set and
        // roleType is not 5. For example, openStatus 4, a non-empty realName and roleType 3 open
        // this screen.
        context.startActivity(new Intent(context, MineClassActivity.class));
    }

    /***
     * 角色条件
     *
     * @param context
     */
    public static void beginMineClassConditionActivity(Context context, GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean) {
        // This and the task helpers below send the same RoleUpRulesBean under KEY_BEAN. They
        // differ only in the target class and, for the task screen, in the extra flags.
        Intent intent = new Intent(context, MineClassConditionActivity.class);
        intent.putExtra("KEY_BEAN", roleUpRulesBean);
        context.startActivity(intent);
    }

    /***
     * 角色单项指标
     *
     * @param context
     */
    public static void beginMineClassSingleActivity(Context context, GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean) {
        Intent intent = new Intent(context, MineClassSingleActivity.class);
        intent.putExtra("KEY_BEAN", roleUpRulesBean);
        context.startActivity(intent);
    }

    /***
     * 任务列表
     *
     * @param context
     */
    public static void beginMineClassTaskActivity(Context context, GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean) {
        Intent intent = new Intent(context, MineClassTaskActivity.class);
        intent.putExtra("KEY_BEAN", roleUpRulesBean);
        context.startActivity(intent);
    }

    /***
     * 任务列表
     *
     * @param context
     */
    public static void beginMineClassTaskCourseActivity(Context context, GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean) {
        // This is the course variant, which adds key_type 1. The plain task launch above sends no
        // key_type.
        Intent intent = new Intent(context, MineClassTaskActivity.class);
        intent.putExtra("KEY_BEAN", roleUpRulesBean);
        intent.putExtra("key_type", 1);
        context.startActivity(intent);
    }

    /***
     *
     * 任务列表（地址）
     * @param context
     */
    public static void beginMineClassTaskAddressActivity(Context context, GetRoleInfoVO.RoleUpRulesBean roleUpRulesBean) {
        Intent intent = new Intent(context, MineClassTaskActivity.class);
        // This is the address variant, which adds key_flag true instead of key_type. The three
        // task launches therefore differ as no extra, key_type 1, or key_flag true.
        intent.putExtra("key_flag", true);
        intent.putExtra("KEY_BEAN", roleUpRulesBean);
        context.startActivity(intent);
    }


    /***
     * 我的年度业绩
     *
     * @param context
     */
    public static void beginMineAchievementActivity(Context context) {
        context.startActivity(new Intent(context, MineAchievementActivity.class));
    }

    /**
     * 我的季度战队
     *
     * @param context
     */
    public static void beginMineQuarterGroupActivity(Context context) {
        context.startActivity(new Intent(context, MineYearGroupActivity.class));
    }

    /**
     * 我的年度战队
     *
     * @param context
     */
    public static void beginMineYearGroupActivity(Context context) {
        context.startActivity(new Intent(context, MineYearGroupActivity.class));
    }


    /**
     * 我的战队列表
     *
     * @param context
     */
    public static void beginMineTeamActivity(Context context) {
        // Delegates with userId 0, so userId is always present, and 0 is what the screen gets when
        // no user is named.
        beginMineTeamActivity(context, 0);
    }

    /**
     * 我的战队列表
     *
     * @param context
     * @param userId
     */
    public static void beginMineTeamActivity(Context context, int userId) {
        Intent intent = new Intent(context, MineTeamActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 默认用户默认战队信息页面
     *
     * @param context
     */
    public static void beginManagerMentTeamActivity(Context context, int userId) {
        Intent intent = new Intent(context, ManagerMentActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    /**
     * 查找战队
     *
     * @param context
     */
    public static void beginTeamSearchActivity(Context context) {
        context.startActivity(new Intent(context, TeamSearchActivity.class));
    }

    /**
     * 战队门店
     *
     * @param context
     * @param id
     */
    public static void beginTeamStoreActivity(Context context, int id) {
        Intent intent = new Intent(context, TeamStoreActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 战队详情
     * @param context
     * @param id
     */
    public static void beginTeamDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, TeamDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 门店列表
     *
     * @param context
     */
    public static void beginMineShopActivity(Context context) {
        context.startActivity(new Intent(context, MineShopActivity.class));
    }

    /***
     * 查看门店
     *
     * @param context
     * @param userId
     */
    public static void beginDistrictStoreListActivity(Context context, int userId) {
        // Opens the user's own shop list when userId is 0 or equals the logged-in id, and
        // otherwise that user's team store with userId sent as key_id. With logged-in id 12,
        // userId 0 or 12 opens MineShopActivity, and userId 30 opens TeamStoreActivity with key_id
        // 30.
        if (userId != 0 && AccountUtil.getInstance().getUserId() != userId) {
            beginTeamStoreActivity(context, userId);
        } else {
            beginMineShopActivity(context);
        }
    }

    /**
     * 库存记录
     *
     * @param context
     * @param id
     */
    public static void beginStoreRecordActivity(Context context, int id) {
        Intent intent = new Intent(context, StoreRecordActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 本周开发的门店列表
     */
    public static void beginMineShopDeliverActivity(Context context) {
        context.startActivity(new Intent(context, MineShopDeliverActivity.class));
    }

    /**
     * 本周开发的门店列表(门店转让)
     */
    public static void beginMineShopDeliverTransferActivity(Context context, String type) {
        Intent intent = new Intent(context, MineShopDeliverTransferActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /**
     * 开发打款
     */
    public static void beginMineShopSettleActivity(Context context, StockListVO bean) {
        Intent intent = new Intent(context, MineShopSettleActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 采购单列表
     */
    public static void beginMinePurchaseActivity(Context context) {
        context.startActivity(new Intent(context, MinePurchaseActivity.class));
    }

    /***
     * 升级购货
     *
     * @param context
     */
    public static void beginGoodBuyActivity(Context context) {
        context.startActivity(new Intent(context, GoodBuyActivity.class));
    }

    /***
     * 积分购买
     *
     * @param context
     */
    public static void beginScoreGoodBuyActivity(Context context) {
        context.startActivity(new Intent(context, ScoreGoodBuyActivity.class));
    }

    /***
     *
     * 升降购货
     * @param context
     */
    public static void beginUpdateGoodBuyActivity(Context context, GetRoleInfoVO.RoleUpRulesBean bean) {
        // roleType is turned into text by concatenation with an empty string, so the text follows
        // the field's Java type. key_type is sent as a String here, as in beginUpdateShopActivity.
        String roleType = "" + bean.roleType;
        String typeProvince = bean.provinceType;
        // Copies the next level's lowMoney and payMoney into the cached user info and saves it
        // through setUserInfo before the screen starts. Anything reading the account user info
        // afterwards sees these next-level amounts.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        userInfo.lowMoney_next = bean.lowMoney;
        userInfo.upPayMoney_next = bean.payMoney;
        AccountUtil.getInstance().setUserInfo(userInfo);
        Intent intent = new Intent(context, UpdateGoodBuyActivity.class);
        intent.putExtra("key_type", roleType);
        intent.putExtra("key_type_province", typeProvince);
        // suType goes under key_type_su, the same key that beginNaviSearchActivity uses.
        intent.putExtra("key_type_su", bean.suType);
        context.startActivity(intent);
    }

    /***
     * pay
     *
     * @param context
     */
    public static void beginPayTypeActivity(Context context, PayTypeBean bean) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 抢单派发我的
     *
     * @param context
     */
    public static void beginOrderReceiveDetailMineActivity(Context context, int id) {
        Intent intent = new Intent(context, OrderReceiveDetailMineActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 抢单服务
     *
     * @param context
     */
    public static void beginOrderReceiveDetailAcceptActivity(Context context, int id) {
        Intent intent = new Intent(context, OrderReceiveDetailAcceptActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 电话回访
     * @param context
     * @param id
     */
    public static void beginPublishBackServiceActivity(Context context, String id) {
        Intent intent = new Intent(context, PublishBackServiceActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 售后评价
     *
     * @param context
     * @param id
     */
    public static void beginPublishJudgeServiceActivity(Context context, String id) {
        Intent intent = new Intent(context, PublishJudgeServiceActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void beginFeedbackActivity(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    /**
     * 注销
     *
     * @param context
     */
    public static void beginLogoffActivity(Context context) {
        context.startActivity(new Intent(context, LogoffActivity.class));
    }

    /***
     *
     * 搜索产品
     * @param context
     */
    public static void beginNaviShopActivity(Context context) {
        Intent intent = new Intent(context, NaviShopActivity.class);
        intent.putExtra("key_flag", true);
        context.startActivity(intent);
    }

    /**
     * 积分商城
     *
     * @param context
     */
    public static void beginScoreShopActivity(Context context) {
        context.startActivity(new Intent(context, ScoreShopActivity.class));
    }

    /***
     * 升降级商城
     *
     * @param context
     */
    public static void beginUpdateShopActivity(Context context, String type, String typeProvince) {
        // type and typeProvince go in as Strings, the same as beginUpdateGoodBuyActivity and
        // beginGoodDetailActivity send under these keys.
        Intent intent = new Intent(context, UpdateShopActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_type_province", typeProvince);
        context.startActivity(intent);
    }

    /***
     * 输入商品数量
     *
     * @param id
     */
    public static void beginDialogGoodsNumActivity(Fragment fragment, int requestCode, int id) {
        // This is the result overload. Any result returns to the fragment's onActivityResult with
        // requestCode.
        Intent intent = new Intent(fragment.getContext(), DialogGoodsNumActivity.class);
        intent.putExtra("key_id", id);
        fragment.startActivityForResult(intent, requestCode);
    }

    /***
     * 输入商品数量
     *
     * @param id
     */
    public static void beginDialogGoodsNumActivity(Context context, int id, BaseModel model,
                                                   DialogGoodsNumActivity.GoodNumDialogListener listener) {
        // This is the listener overload. The callback is stored in a static field on
        // DialogGoodsNumActivity before the launch, not in the Intent. That field is shared by
        // every launch, so a second call replaces the listener set by the first.
        DialogGoodsNumActivity.listener = listener;
        Intent intent = new Intent(context, DialogGoodsNumActivity.class);
        intent.putExtra("key_id", id);
        // model goes under KEY_BEAN, and this putExtra call only compiles because BaseModel is
        // Serializable or Parcelable.
        intent.putExtra("KEY_BEAN", model);
        // NEW_TASK lets this start from a Context that is not an Activity, where startActivity
        // would otherwise throw. With an Activity context, the flag can put the screen in another
        // task, depending on its taskAffinity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 付款成功
     */
    public static void beginDialogPaySuccessActivity(Context context) {
        Intent intent = new Intent(context, DialogPaySuccessActivity.class);
        // NEW_TASK here as well, so this can be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     *
     * 详情页面
     */
    public static void beginWayDetailActivity(Context context, WayDetailVO bean) {
        Intent intent = new Intent(context, WayDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 询单管理
     *
     * @param context
     */
    public static void beginOrderInquireActivity(Context context) {
        context.startActivity(new Intent(context, OrderInquireActivity.class));
    }

    /***
     * 供货单列表
     *
     * @param context
     */
    public static void beginSupplyOrderActivity(Context context) {
        // With no cached user, nothing opens and no message is shown. Otherwise roleType 5 gets
        // SupportOrderActivity and every other roleType, for example 3, gets SupplyOrderActivity.
        // The comparison with 5.0F matches only the exact value 5.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.roleType == 5.0F) {
            context.startActivity(new Intent(context, SupportOrderActivity.class));
        } else {
            context.startActivity(new Intent(context, SupplyOrderActivity.class));
        }
    }

    /***
     * 供货单历史
     *
     * @param context
     */
    public static void beginSupportOrderHistoryActivity(Context context) {
        context.startActivity(new Intent(context, SupportOrderHistoryActivity.class));
    }


    /***
     * 供货店铺
     *
     * @param context
     */
    public static void beginSupplyShopActivity(Context context, int id) {
        Intent intent = new Intent(context, SupplyShopActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 供货店铺库存
     *
     * @param context
     */
    public static void beginSupplyShopStockActivity(Context context, int id) {
        // This default overload sends hasFree 2, so the extra is always present.
        beginSupplyShopStockActivity(context, id, 2);
    }

    /***
     * 供货店铺库存
     *
     * @param context
     */
    public static void beginSupplyShopStockActivity(Context context, int id, int hasFree) {
        Intent intent = new Intent(context, SupplyShopStockActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("hasFree", hasFree);
        context.startActivity(intent);
    }

    /***
     * 供货升级
     *
     * @param context
     */
    public static void beginSupplyBuyActivity(Context context) {
        context.startActivity(new Intent(context, SupplyBuyActivity.class));
    }

    /***
     * 供货详情
     *
     * @param context
     */
    public static void beginSupplyOrderDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, SupplyOrderDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 供货详情
     *
     * @param context
     */
    public static void beginSupplyOrderDetailActivity(Context context, int id, boolean isHistory) {
        // This adds isHistory. The two-argument overload leaves the key out, which getBooleanExtra
        // with a false default reads the same as false.
        Intent intent = new Intent(context, SupplyOrderDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("isHistory", isHistory);
        context.startActivity(intent);
    }

    /**
     * This adds userId as an int beside key_id and isHistory.
     */
    public static void beginSupplyOrderDetailActivity(Context context, int id, boolean isHistory, int userId) {
        Intent intent = new Intent(context, SupplyOrderDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("isHistory", isHistory);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    /**
     * 动态加载Webview
     *
     * @param context
     * @param title
     * @param info
     */
    public static void beginWebviewXmlActivity(Context context, String title, String info) {
        // Unlike beginWebviewActivity, this passes content under "info" instead of a URL, and the
        // target is WebviewShowActivity.
        Intent intent = new Intent(context, WebviewShowActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * 动态加载Webview
     *
     * @param context
     * @param title
     * @param url
     */
    public static void beginWebviewActivity(Context context, String title, String url) {
        // Every page opened through this helper, including the three agreement pages, ends up in
        // AgentWebX5Activity. Changing the target here changes all of them at once.
        beginAgentWebX5Activity(context, title, url);
    }

    /**
     * 动态加载Webview
     *
     * @param context
     * @param title
     * @param url
     */
    public static void beginAgentWebX5Activity(Context context, String title, String url) {
        // title and url are Strings, and url may be a file URL into assets or an http(s) page, as
        // the agreement helpers show.
        Intent intent = new Intent(context, AgentWebX5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * 玖宝转赠
     *
     * @param balance
     */
    public static void beginRedPacketTransActivity(Context context, String balance) {
        // balance is passed on as the String it arrives as, with no parsing here.
        Intent intent = new Intent(context, RedPacketTransActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    /**
     * 添加理由
     *
     * @param fragment
     * @param requestCode
     */
    public static void beginRoleAddressReasonActivity(Fragment fragment, int requestCode) {
        // This is a result path only: no extras go in, and any result comes back to the fragment
        // with requestCode.
        fragment.startActivityForResult(new Intent(fragment.getContext(),
                RoleAddressReasonActivity.class), requestCode);
    }

    /***
     * 学习中心
     *
     * @param context
     */
    public static void beginLearnActivity(Context context) {
        context.startActivity(new Intent(context, LearnCenterActivity.class));
    }

    /**
     * 直播回放
     *
     * @param context
     * @param id
     */
    public static void beginTalkRecordActivity(Context context, String id) {
        Intent intent = new Intent(context, TalkRecordActivity.class);
        // This screen and EssayDetailActivity receive "id" rather than key_id, and as a String.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * 随笔
     *
     * @param context
     */
    public static void beginEssayListActivity(Context context) {
        context.startActivity(new Intent(context, EssayListActivity.class));
    }

    /**
     * 随笔详情
     *
     * @param context
     */
    public static void beginEssayDetailActivity(Context context, String id) {
        Intent intent = new Intent(context, EssayDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /***
     * 任务成功
     *
     * @param context
     */
    public static void beginMissionSucActivity(Context context, int lessonType) {
        Intent intent = new Intent(context, MissionSucActivity.class);
        // lessonType goes under key_id, not under a type key.
        intent.putExtra("key_id", lessonType);
        context.startActivity(intent);
    }


    /**
     * 课程中心-积分
     *
     * @param context
     */
    public static void beginIntegralListActivity(Context context) {
        context.startActivity(new Intent(context, IntegralListActivity.class));
    }

    /**
     * 课程中心-购买课程
     *
     * @param context
     */
    public static void beginCourseTrainActivity(Context context) {
        context.startActivity(new Intent(context, CourseTrainActivity.class));
    }

    /**
     * 我的积分
     *
     * @param context
     */
    public static void beginMineScoreActivity(Context context) {
        context.startActivity(new Intent(context, MineScoreActivity.class));
    }

    /**
     * 秒杀专场
     *
     * @param context
     */
    public static void beginSecondkillSpecialActivity(Context context, int id) {
        Intent intent = new Intent(context, SecondkillSpecialActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 秒杀列表
     *
     * @param context
     */
    public static void beginSecondkillOrderActivity(Context context, int type, int id) {
        Intent intent = new Intent(context, SecondkillSpecialActivity.class);
        // This reuses the special-sale screen with key_flag set to the String "orderList" plus
        // key_type. beginSecondkillSpecialActivity sends only key_id, so the two launches differ
        // by these two extras.
        intent.putExtra("key_flag", "orderList");
        intent.putExtra("key_type", type);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * 赠送积分-列表
     *
     * @param context
     */
    public static void beginScoreUserListActivity(Context context) {
        context.startActivity(new Intent(context, ScoreUserListActivity.class));
    }

    /**
     * 修改预留手机号
     *
     * @param context
     */
    public static void beginChangeBankTelActivity(Context context) {
        context.startActivity(new Intent(context, ChangeBankTelActivity.class));
    }

    /***
     * 积分详情
     *
     * @param context
     */
    public static void beginScoreRecordDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, ScoreRecordDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 提现玖宝
     *
     * @param context
     */
    public static void beginTakeScoreActivity(Context context, int type, String score) {
        Intent intent = new Intent(context, TakeScoreActivity.class);
        // type goes in as an int under key_type, and the score as a String under key_value.
        intent.putExtra("key_type", type);
        intent.putExtra("key_value", score);
        context.startActivity(intent);
    }

    /***
     * 赠送积分
     *
     * @param context
     */
    public static void beginGiveScoreActivity(Context context, String score, int id) {
        Intent intent = new Intent(context, GiveScoreActivity.class);
        // The key names don't follow the parameter names: score goes under key_name and id under
        // key_type.
        intent.putExtra("key_name", score);
        intent.putExtra("key_type", id);
        context.startActivity(intent);
    }

    /***
     * 玖宝记录
     *
     * @param context
     */
    public static void beginScoreRecordActivity(Context context, String score, int id) {
        Intent intent = new Intent(context, ScoreRecordActivity.class);
        // Here score goes under key_id as a String, and id under key_type as an int.
        intent.putExtra("key_id", score);
        intent.putExtra("key_type", id);
        context.startActivity(intent);
    }

    /**
     * 转赠历史
     *
     * @param context
     */
    public static void beginScoreHistoryActivity(Context context) {
        context.startActivity(new Intent(context, ScoreHistoryActivity.class));
    }

    /**
     * 转赠详情
     *
     * @param context
     */
    public static void beginScoreUserDetailActivity(Context context, ScoreUserVO bean) {
        Intent intent = new Intent(context, ScoreUserDetailActivity.class);
        // bean is dereferenced for its id before the launch, so it must not be null. The id
        // travels both as key_id and inside the bean.
        intent.putExtra("key_id", bean.id);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 仪表盘
     *
     * @param context
     */
    public static void beginMineIndicatorActivity(Context context) {
        context.startActivity(new Intent(context, MineIndicatorActivity.class));
    }

    /***
     * 1~7阶段
     *
     * @param context
     */
    public static void beginAuthAllInPayActivity(Context context) {
        // Picks the signing-stage screen from openStatus. Below 2 (for example 0 or 1) opens phone
        // binding, 2 opens phone real-name auth, 3 opens PhoneX5WebActivity, and 4 or more only
        // shows a toast. With no cached user, nothing happens.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.openStatus < 2) {
            context.startActivity(new Intent(context, PayPhoneBindingActivity.class));
        } else if (userInfo.openStatus == 2) {
            context.startActivity(new Intent(context, PhoneRealAuthActivity.class));
        } else if (userInfo.openStatus == 3) {
            context.startActivity(new Intent(context, PhoneX5WebActivity.class));
        } else {
            Msgs.shortToast(context, "您已签约");
        }
    }

    /***
     * 1~7阶段 升级
     *
     * @param context
     */
    public static void beginAuthAllInPayUpdateActivity(Context context) {
        // Uses the same staging as beginAuthAllInPayActivity, with needClassUpdate true on each
        // stage screen. From openStatus 4 up it shows the toast and calls beginMineClassActivity,
        // which calls back here only below 4, so the two don't recurse. With openStatus 4 and an
        // empty realName, the call ends at the real-name upgrade screen.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.openStatus < 2) {
            Intent intent = new Intent(context, PayPhoneBindingActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 2) {
            Intent intent = new Intent(context, PhoneRealAuthActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 3) {
            Intent intent = new Intent(context, PhoneX5WebActivity.class);
            intent.putExtra("needClassUpdate", true);
            context.startActivity(intent);
        } else {
            Msgs.shortToast(context, "您已签约");
            beginMineClassActivity(context);
        }
    }

    /***
     * 1~7阶段 同意协议
     *
     * @param context
     */
    public static void beginAuthAllInPayAgreeActivity(Context context) {
        // Uses the same staging with needAgree true. Once signed, it shows the toast and goes home
        // through beginNavigationActivity, which reuses an existing home screen.
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.openStatus < 2) {
            Intent intent = new Intent(context, PayPhoneBindingActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 2) {
            Intent intent = new Intent(context, PhoneRealAuthActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else if (userInfo.openStatus == 3) {
            Intent intent = new Intent(context, PhoneX5WebActivity.class);
            intent.putExtra("needAgree", true);
            context.startActivity(intent);
        } else {
            Msgs.shortToast(context, "您已签约");
            beginNavigationActivity(context);
        }
    }

    /***
     * 第8阶段
     *
     * @param fragment
     */
    public static void beginPayAuthCheckActivity(Fragment fragment, PayAuthBean bean,
                                                 int requestCode) {
        // The PayAuthBean goes under KEY_BEAN, and any result returns to the fragment's
        // onActivityResult with requestCode.
        Intent intent = new Intent(fragment.getContext(), PayAuthCheckActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /***
     * 跳转 wx
     * @param context
     */
    public static void beginWxLaunch(Context context, String path) {
        // Creates a new IWXAPI on each call and sends a request to open the mini program named in
        // userName at the given path, in its release form. The boolean that sendReq returns is not
        // checked, so the log line is the only trace of the call.
        LogUtil.LogI("payTest", "beginWxLaunch");
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * 云直播首页
     *
     * @param context
     */
    public static void beginLiveStreamCenterActivity(Context context) {
        context.startActivity(new Intent(context, LiveStreamCenterActivity.class));
    }

    /**
     * 我的直播
     *
     * @param context
     */
    public static void beginLiveStreamMineActivityy(Context context) {
        context.startActivity(new Intent(context, LiveStreamMineActivity.class));
    }


    /**
     * 云直播申请
     *
     * @param context
     */
    public static void beginLiveStreamApplyActivity(Context context) {
        context.startActivity(new Intent(context, LiveStreamApplyActivity.class));
    }

    /**
     * 云直播主播
     *
     * @param context
     */
    public static void beginLiveStreamAnchorActivity(Context context, DirectWatchVO bean) {
        // The anchor and audience screens get the same DirectWatchVO under KEY_BEAN; only the
        // target class differs.
        Intent intent = new Intent(context, LiveStreamAnchorActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * 云直播播放
     *
     * @param context
     */
    public static void beginLiveStreamAudienceActivity(Context context, DirectWatchVO bean) {
        Intent intent = new Intent(context, LiveStreamAudienceActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * Opens StuCourseListActivity with no extras.
     */
    public static void beginClassCourseListActivity(Context context) {
        context.startActivity(new Intent(context, StuCourseListActivity.class));
    }

    public static void beginCourseRecordListActiviy(Context context, int id) {
        Intent intent = new Intent(context, CourseRecordListActiviy.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * type is stored as a float extra, so it can be read back only with getFloatExtra. getIntExtra
     * on this key returns the default instead.
     */
    public static void beginClassCourseOnlineListActivity(Context context, float type) {
        Intent intent = new Intent(context, ClassCourseOnlineListActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /***
     * 扫码
     * @param fragment
     */
    public static void beginQrCodeScanActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(),
                QrCodeScanActivity.class), requestCode);
    }

    public static void beginCourseMsgDetailActivity(Fragment fragment, int id, int requestCode) {
        // id goes in under key_id, and any result returns to the fragment with requestCode.
        Intent intent = new Intent(fragment.getContext(), CourseMsgDetailActivity.class);
        intent.putExtra("key_id", id);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginCourseSignInputActivity(Fragment fragment, CourseSignBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CourseSignInputActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /***
     * 审核管理
     *
     * @param context
     */
    public static void beginClassVerifyMgrActivity(Context context) {
        context.startActivity(new Intent(context, ClassVerifyMgrActivity.class));
    }

    /***
     * 审核详情
     *
     * @param context
     */
    public static void beginClassVerifyDetailActivity(Context context, ProvinceUpListVO.ListBean bean) {
        Intent intent = new Intent(context, ClassVerifyDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    public static void beginClassCourseDetailActivity(Context context, StuCourseListVO.ListBean bean) {
        Intent intent = new Intent(context, ClassCourseDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 审核视频录制
     *
     * @param context
     */
    public static void beginVerifyVideoRecordActivity(Context context, ProvinceRoleBean bean) {
        Intent intent = new Intent(context, VerifyVideoRecordActivity.class);
        // Both verification video screens set CLEAR_TOP plus SINGLE_TOP. If the screen is already
        // in the task, the screens above it close and the existing instance gets the new bean
        // through onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 审核视频播放
     *
     * @param context
     */
    public static void beginVerifyVideoPlayActivity(Context context, ProvinceRoleBean bean) {
        Intent intent = new Intent(context, VerifyVideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    public static void beginMineCourseScoreActivity(Context context) {
        context.startActivity(new Intent(context, MineCourseScoreActivity.class));
    }


    /***
     * 课程积分详情
     *
     * @param context
     */
    public static void beginCourseScoreDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, CourseScoreDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 店铺地址设置
     *
     * @param fragment
     */
    public static void beginShopAddressEditActivity(Fragment fragment, UserInfoBean bean,
                                                    int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ShopAddressEditActivity.class);
        // Sends the whole UserInfoBean under KEY_BEAN, and any result returns to the fragment with
        // requestCode.
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /***
     * 转单列表
     *
     * @param context
     */
    public static void beginTransferOrderListActivity(Context context) {
        context.startActivity(new Intent(context, TransferOrderListActivity.class));
    }


    /***
     * 转单订单单
     *
     * @param context
     */
    public static void beginTransferOrderDetailActivity(Context context, TransferListVo bean) {
        Intent intent = new Intent(context, TransferOrderDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 课程包详情
     *
     * @param context
     */
    public static void beginPackageInfoActivity(Context context, int id) {
        Intent intent = new Intent(context, PackageInfoActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 秒杀详情
     *
     * @param context
     */
    public static void beginSecondkillDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, SecondkillDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 秒杀商品门店
     *
     * @param context
     */
    public static void beginSecondkillGoodShopActivity(Context context, int id, String type) {
        Intent intent = new Intent(context, SecondkillGoodShopActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /***
     * 代理店列表
     *
     * @param context
     */
    public static void beginDistrictAgentActivity(Context context) {
        context.startActivity(new Intent(context, DistrictAgentActivity.class));
    }

    /***
     * 区域会员
     *
     * @param context
     */
    public static void beginDistrictMemberListActivity(Context context) {
        context.startActivity(new Intent(context, DistrictMemberListActivity.class));
    }


    /***
     * 新增代理店
     *
     * @param context
     */
    public static void beginDistrictNewProxyListActivity(Context context, int type) {
        Intent intent = new Intent(context, DistrictNewProxyListActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /***
     * 会员详情、确认收货
     *
     * @param context
     */
    public static void beginDistrictMemberDetailActivity(Context context, int id, int logId) {
        // Two int ids go in, under key_id and log_id.
        Intent intent = new Intent(context, DistrictMemberDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("log_id", logId);
        context.startActivity(intent);
    }


    /***
     * 获取仓库余额
     *
     * @param context
     */
    public static void beginDistrictBalanceDetailActivity(Context context, int type,
                                                          int userId) {
        Intent intent = new Intent(context, DistrictBalanceDetailActivity.class);
        // userId goes under key_user_id here, not under "userId" as in the district order helpers.
        intent.putExtra("key_user_id", userId);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /***
     * 进仓记录
     *
     * @param context
     */
    public static void beginDistrictRecordListActivity(Context context, int type) {
        Intent intent = new Intent(context, DistrictRecordListActivity.class);
        // The type argument is sent under key_id.
        intent.putExtra("key_id", type);
        context.startActivity(intent);
    }

    /***
     * 进仓修改
     *
     * @param context
     */
    public static void beginDistrictRecordEditActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictRecordEditActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 进仓添加
     *
     * @param context
     */
    public static void beginDistrictRecordAddActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictRecordAddActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 投诉处理
     *
     * @param context
     */
    public static void beginDistrictComplainHandleActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictComplainHandleActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 业绩概要看队员所有注册人列表
     *
     * @param context
     */
    public static void beginDistrictAchieveListActivity(Context context, int userId, float roleType,
                                                        String code) {
        Intent intent = new Intent(context, DistrictAchieveListActivity.class);
        // roleType is a float extra, so it must be read back with getFloatExtra, and code is a
        // String.
        intent.putExtra("userId", userId);
        intent.putExtra("roleType", roleType);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }


    /***
     * 跨区投诉
     *
     * @param context
     */
    public static void beginDistrictComplainOtherDaiActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictComplainOtherDaiActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 会员投诉列表
     *
     * @param context
     */
    public static void beginDistrictComplainListActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictComplainListActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }


    /***
     * 学习积分
     *
     * @param context
     */
    public static void beginDistrictStudyScoreActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictStudyScoreActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /***
     * 发单
     *
     * @param context
     */
    public static void beginDistrictOrderSendListActivity(Context context, int userId) {
        // This and the three district order helpers below each send only userId, as an int under
        // "userId".
        Intent intent = new Intent(context, DistrictOrderSendListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /***
     * 派件
     *
     * @param context
     */
    public static void beginDistrictOrderSaleListActivity(Context context, int userId) {
        Intent intent = new Intent(context, DistrictOrderSaleListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /***
     * 购货
     *
     * @param context
     */
    public static void beginDistrictOrderBuyListActivity(Context context, int userId) {
        Intent intent = new Intent(context, DistrictOrderBuyListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /***
     * 供货
     *
     * @param context
     */
    public static void beginDistrictOrderSupplyListActivity(Context context, int userId) {
        Intent intent = new Intent(context, DistrictOrderSupplyListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /***
     * 详细季度任务分配情况
     *
     * @param context
     */
    public static void beginDistrictQuarterAchieveActivity(Context context, int id) {
        Intent intent = new Intent(context, DistrictQuarterAchieveActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginCallPhoneDialActivity(Context context, String phoneNum) {
        // A null or empty number returns without opening anything. ACTION_DIAL only opens the
        // dialer with the number filled in, so "123" becomes tel:123, and it needs no call
        // permission; the user still has to press call.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static void beginUmengMessageActivity(Context context) {
    }

    /***
     * 开通店铺
     *
     * @param context
     */
    public static void beginShopOpenupActivity(Context context) {
        context.startActivity(new Intent(context, ShopOpenupActivity.class));
    }

    /***
     * 搜索店铺
     *
     * @param fragment
     */
    public static void beginShopSearchActivity(Fragment fragment, int requestCode) {
        // This is a result path only: no extras, and any result returns to the fragment with
        // requestCode.
        fragment.startActivityForResult(new Intent(fragment.getContext(),
                ShopSearchActivity.class), requestCode);
    }

    /***
     * 申请表记录
     *
     * @param context
     */
    public static void beginShopRecordListActivity(Context context) {
        context.startActivity(new Intent(context, ShopRecordListActivity.class));
    }

    /***
     * 申请表详情
     *
     * @param context
     */
    public static void beginShopRecordDetailActivity(Context context, ShopApplyOrderVo bean) {
        Intent intent = new Intent(context, ShopRecordDetailActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /***
     * 申请表点券支付
     *
     * @param context
     */
    public static void beginShopPayMoneyActivity(Context context, int id, double money) {
        // money is a double under KEY_CONTENT and can be read back only with getDoubleExtra; id is
        // an int under key_id.
        Intent intent = new Intent(context, ShopPayMoneyActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_CONTENT", money);
        context.startActivity(intent);
    }
}

/*
 * Static helpers that notify other screens through the default greenrobot EventBus. Each method
 * builds one or more event objects, gives each a string tag such as "reload" or "close", and
 * sometimes attaches a payload with setObject before posting it. Subscribers tell apart events of
 * the same type only by that tag, so tags must match exactly, including case. Most methods post at
 * once from the caller's thread. Two methods instead delay their posts 3500 ms on the main thread.
 * sendMapLocation changes the passed location object before sending it.
 */
package com.telvivo.lady.beauty.model.event;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvivo.base.lib.event.BaseDispatchEventBus;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送eventbus 工具类
 */
public class DispatchEventBusUtils extends BaseDispatchEventBus {
    /**
     * 同步角色标签名称
     */
    public static void sendSycnRoleTypeName(){
        // Posts only the tag "reload" and no payload, so subscribers just re-read the role type
        // name.
        EventBus.getDefault().post(new EventRoleTypeNameSycn("reload"));
    }

    /**
     * 新增银行卡
     */
    public static void sendMsgBindBankcartSuccess() {
        // Posting "close" before "reload" lets the add screen shut while the bank management list
        // refreshes with the new card.
        EventBus.getDefault().post(new EventBankAddFragment("close"));
        EventBus.getDefault().post(new EventBankMgrFragment("reload"));
    }

    /**
     * 反馈列表
     */
    public static void sendFeedbackListReload() {
        // The feedback list event carries no payload, only the "reload" tag.
        EventBus.getDefault().post(new EventFeedbackListFragment("reload"));
    }

    /**
     * 订单抢单列表重新刷新
     */
    public static void sendOrderReceiveListReload() {
        // Sends the same "reload" tag to five event types, so every order-receive list and detail
        // screen refreshes together; sendOrderReceiveListMineReload covers only the first list.
        EventBus.getDefault().post(new EventOrderReceiveTaboneFragment("reload"));
        EventBus.getDefault().post(new EventOrderReceiveListMineFragment("reload"));
        EventBus.getDefault().post(new EventOrderReceiveListAcceptFragment("reload"));
        EventBus.getDefault().post(new EventOrderReceiveDetailMineFragment("reload"));
        EventBus.getDefault().post(new EventOrderReceiveDetailAcceptFragment("reload"));
    }
    /**
     * 订单抢单 司机列表重新刷新
     */
    public static void sendOrderReceiveListMineReload() {
        EventBus.getDefault().post(new EventOrderReceiveListMineFragment("reload"));
    }

    /**
     * 添加银行卡成功
     */
    public static void sendAddBankOk() {
        // Reloads only the bank management list and, unlike sendMsgBindBankcartSuccess, does not
        // close the add screen.
        EventBus.getDefault().post(new EventBankMgrFragment("reload"));
    }

    /**
     * 选择自己的银行卡
     * @param bankVo
     */
    public static void sendChoiceBank(BankBean bankBean, BankVo bankVo) {
        // The two payloads go to different receivers: bankBean to the take-cash event, bankVo to
        // the bank-choice event, though both events use the tag "BankBean".
        EventTakeCashFragment eventTakeCashFragment=new EventTakeCashFragment("BankBean");
        eventTakeCashFragment.setObject(bankBean);
        EventBus.getDefault().post(eventTakeCashFragment);

        EventBankChoice eventBankChoice = new EventBankChoice("BankBean");
        eventBankChoice.setObject(bankVo);
        EventBus.getDefault().post(eventBankChoice);
    }

    /**
     * 购买商品
     */
    public static void sendNavigationBuyGoods() {
        // All navigation helpers post EventNavigationFragment and differ only in the tag
        // ("BuyGoods", "home", "ShopScore", "ShopCenter", "mine"), which the subscriber must
        // compare exactly.
        EventBus.getDefault().post(new EventNavigationFragment("BuyGoods"));
    }

    /**
     * 首页
     */
    public static void sendNavigationHome() {
        EventBus.getDefault().post(new EventNavigationFragment("home"));
    }

    /**
     * 积分商城
     */

    public static void sendNavigationScoreShop() {
        EventBus.getDefault().post(new EventNavigationFragment("ShopScore"));
    }

    /**
     * 发现
     */
    public static void sendNavigationShopCenter() {
        EventBus.getDefault().post(new EventNavigationFragment("ShopCenter"));
    }

    /**
     * 我的
     */
    public static void sendNavigationMine() {
        EventBus.getDefault().post(new EventNavigationFragment("mine"));
    }

    //支付成功 软件内部消息
    public static void sendMsg_pay_type_success() {
        // One payment success updates four receivers: the class task screen, both shop lists and
        // the pay-type listener.
        EventBus.getDefault().post(new EventMineClassTaskFragment("PaySuccess"));
        EventBus.getDefault().post(new EventNaviShopFragment("reload"));
        EventBus.getDefault().post(new EventScoreShopFragment("reload"));
        EventBus.getDefault().post(new EventPayTypeSuccess("success"));


    }

    /**
     * 供货订单PAY
     */
    public static void sendSupplyOrderPay() {
        // The Handler is bound to the main looper, so the post runs on the main thread 3500 ms
        // later whatever thread calls this; the Handler is not kept, so the delayed post cannot be
        // cancelled here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventSupplyOrderFragment("payMode"));
            }
        }, 3500);

    }

    /**
     * 供货订单 finish
     */
    public static void sendSupplyOrderFinish() {
        // Unlike sendSupplyOrderPay, these two posts are immediate, with no delay.
        EventBus.getDefault().post(new EventSupplyOrderFragment("finishMode"));
        EventBus.getDefault().post(new EventSupportOrderFragment("close"));
    }


    /**
     * 供货订单 LIST 刷新
     */
    public static void sendSupplyOrderListReload() {
        // All three reloads run together in one runnable 3500 ms after the call, again on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventSupplyOrderListFragment("reload"));
                EventBus.getDefault().post(new EventSupplyOrderDetailFragment("reload"));
                EventBus.getDefault().post(new EventSupportOrderFragment("reload"));

            }
        }, 3500);

    }

    /**
     * 订单列表
     */
    public static void sendOrderListReload() {
        EventBus.getDefault().post(new EventOrderListFragment("reload"));
        EventBus.getDefault().post(new EventOrderDetailFragment("reload"));

    }


    /**
     * 首页 商品列表
     */
    public static void sendNaviShopReload() {
        EventBus.getDefault().post(new EventNaviShopFragment("reload"));
    }

    /**
     * 积分商城 列表
     */
    public static void sendScoreShopReload() {
        EventBus.getDefault().post(new EventScoreShopFragment("reload"));
    }

    /**
     * 修改商品刷新
     */
    public static void sendUpdateShop() {
        EventBus.getDefault().post(new EventUpdateShopFragment("reload"));
    }

    /**
     * Reuses EventNavigationFragment with the tag "updateUserInfo", so navigation subscribers must
     * not treat it as a tab switch.
     */
    public static void sendUpdateUserInfo() {
        //更新用户信息
        EventBus.getDefault().post(new EventNavigationFragment("updateUserInfo"));
        EventBus.getDefault().post(new EventNaviTabThreeFragment("updateUserInfo"));
        EventBus.getDefault().post(new EventNaviTabOneFragment("updateUserInfo"));

    }

    //通知刷新从服务器获取最新详情用户信息
    public static void sendGetUserInfoFromServer() {
        // This is a different tag from sendJoinRefresh's "sqjm_refresh" on the same event type.
        EventBus.getDefault().post(new EventNaviMineFragment("reload"));
    }

    /**
     * 发货
     */
    public static void sendGoodOrder() {
        EventBus.getDefault().post(new EventMineShopDeliverFragment("close"));
        EventBus.getDefault().post(new EventMineShopFragment("reload"));
    }

    /**
     * 刷新 超级老板订单
     */
    public static void sendMineShopFragmentReload() {
        EventBus.getDefault().post(new EventMineShopFragment("reload"));

    }

    /**
     * 发货出错
     */
    public static void sendGoodOrderError(SendGoodOrderListVO sendGoodOrderListVO) {
        // The failed order list is attached so the deliver screen can act on the exact orders,
        // while the tag "error" tells it this is not a close.
        EventMineShopDeliverFragment eventMineShopDeliverFragment = new EventMineShopDeliverFragment("error");
        eventMineShopDeliverFragment.setObject(sendGoodOrderListVO);
        EventBus.getDefault().post(eventMineShopDeliverFragment);
    }

    //收到微信消息
    public static void sendMsg_wx_pay_result(BaseResp baseResp) {
        // The WeChat response object is passed on as the payload without being read here.
        EventPayTypeFragment event = new EventPayTypeFragment("wxBaseResp");
        event.setObject(baseResp);
        EventBus.getDefault().post(event);
    }

    /**
     * 快速 加入购物车
     */
    public static void sendSupplyShopAdd(SupplyCartBean supplyCartBean) {
        EventSupplyShopFragment event = new EventSupplyShopFragment("SupplyCartBean");
        event.setObject(supplyCartBean);
        EventBus.getDefault().post(event);
    }

    /**
     * 获取业绩提成结算数据
     *
     * @param month
     */
    public static void sendAchievementList(String month) {
        // The tag is the literal "month"; the actual month value travels as the payload.
        EventAchievementListFragment eventAchievementListFragment = new EventAchievementListFragment("month");
        eventAchievementListFragment.setObject(month);
        EventBus.getDefault().post(eventAchievementListFragment);
    }

    //全国POI赋值
    public static void sendMapLocation(boolean isAllPOI, AMapLocationVO aMapLocationVO) {
        if (TextUtils.isEmpty(aMapLocationVO.poiName)) {
            aMapLocationVO.poiName = "";
        }
        String tmpStr = aMapLocationVO.address;
        String tmpPoiName = aMapLocationVO.poiName;
        // Appends the POI name only if address does not already contain it. For example, "A Road"
        // + "Park" gives "A RoadPark", but poiName "Road" leaves it unchanged. An empty poiName is
        // always contained, so address stays the same.
        if (!tmpStr.contains(tmpPoiName)) {
            tmpStr += tmpPoiName;
        }
        // Writes back into the caller's object, so the caller sees the merged address as well as
        // the subscribers.
        aMapLocationVO.address = tmpStr;

        EventMapLocation eventMapLocation;
        // The flag only chooses the tag, "globlePOI" or "publishPOI"; the payload is the same
        // object either way.
        if (isAllPOI) {
            eventMapLocation = new EventMapLocation("globlePOI");
            eventMapLocation.setObject(aMapLocationVO);

        } else {
            eventMapLocation = new EventMapLocation("publishPOI");
            eventMapLocation.setObject(aMapLocationVO);

        }
        EventBus.getDefault().post(eventMapLocation);
    }

    /**
     * 发送认证订单列表刷新
     */
    public static void sendClassVerifyListReload() {
        EventBus.getDefault().post(new EventClassVerifyListFragment("reload"));
    }

    /**
     * 发送 班级申请列表 省级创建
     */
    public static void sendMineClassConditionProvinceApply() {
        // This event carries no payload, only the tag "provinceApply".
        EventBus.getDefault().post(new EventMineClassConditionFragment("provinceApply"));
    }

    //我的主播间申请列表 通过或者拒绝 刷新 接口
    public static void sendLiveStreamMineReload() {
        EventBus.getDefault().post(new EventLiveStreamMineFragment("reload"));
    }

    //发送 班级审核 审核订单数刷新
    public static void sendClassCourseListReload() {
        EventBus.getDefault().post(new EventClassCourseListFragment("reload"));
    }

    /**
     * 发送调货列表刷新
     */
    public static void sendTransferOrderListReload() {
        EventBus.getDefault().post(new EventTransferOrderListFragment("reload"));
    }


    /**
     * 充值
     */
    public static void sendChargeCashSuccess() {
        EventBus.getDefault().post(new EventChargeCashFragment("success"));
    }


    /**
     * 调货 第一页
     */
    public static void sendMineShopDeliverTransferPageOne() {
        // The transfer screen switches pages by tag, "page_one" here and "page_two" below, on the
        // same event type.
        EventBus.getDefault().post(new EventMineShopDeliverTransferFragment("page_one"));
    }


    /**
     * 调货 第二页
     */
    public static void sendMineShopDeliverTransferPageTwo() {
        EventBus.getDefault().post(new EventMineShopDeliverTransferFragment("page_two"));
    }

    /**
     * 调货 子页面
     */
    public static void sendMineShopDeliverTransferSubFragment(StockListVO stockListVO) {
        // The chosen stock entry is the payload under the tag "StockListVO".
        EventMineShopDeliverTransferSubFragment eventMineShopDeliverTransferSubFragment = new EventMineShopDeliverTransferSubFragment("StockListVO");
        eventMineShopDeliverTransferSubFragment.setObject(stockListVO);
        EventBus.getDefault().post(eventMineShopDeliverTransferSubFragment);
    }

    /**
     * App 提交
     *
     * @param runType
     * @param object
     */
    public static void sendAppSubmit(String runType, Object object) {
        // The caller supplies the tag, so subscribers of EventAppSubmit branch on runType.
        EventAppSubmit eventAppSubmit = new EventAppSubmit(runType);
        eventAppSubmit.setObject(object);
        EventBus.getDefault().post(eventAppSubmit);
    }

    /**
     * 订单优惠券回调刷新数据
     *
     * @param runType
     * @param object
     */
    public static void sendOrderCouponCallBack(String runType, Object object) {
        // The body is the same as sendAppSubmit and posts an EventAppSubmit, so coupon callbacks
        // reach the same subscribers, told apart only by runType.
        EventAppSubmit eventAppSubmit = new EventAppSubmit(runType);
        eventAppSubmit.setObject(object);
        EventBus.getDefault().post(eventAppSubmit);
    }

    /**
     * 加盟完成 刷新数据
     */
    public static void sendJoinRefresh() {
        EventBus.getDefault().post(new EventNaviMineFragment("sqjm_refresh"));
    }
}

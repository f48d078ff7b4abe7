/*
 * Describes one pending payment: a numeric type code from the KEY_PAY constants plus whichever
 * amount, order id, creation time, score, role and province fields that payment needs. Each static
 * factory creates an empty bean, sets type, passes payMoney through F.getPriceFormat and fills its
 * own extra fields, leaving the rest null or zero.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

public class UI3PayTypeBean implements BaseModel {

    /**
     * A float, while other beans keep role codes as doubles; the factories take a float too.
     */
    public float role_type;
    public String provinceType;
    public String recommend_code;


    /**
     * A float though every KEY_PAY code is an int; compared with an int constant the int widens to
     * float, so 1058 == 1058.0f holds, and all codes here are small enough to be exact.
     */
    public float type;
    public String title;
    /**
     * In every factory this is the result of F.getPriceFormat, never the raw argument.
     */
    public String payMoney;
    public String orderId;
    public String morePay;
    /**
     * Passed in by the order, supply and supply-support factories; the shop, score, transfer, 998,
     * top-role and service factories stamp it with DateUtil.getCurrentDate2(); the rest leave it
     * null.
     */
    public String payCreateTime;
    public String id;
    public String payScore;


    /**
     * Leaves every field at its default, so type is 0, which matches no KEY_PAY code, until a
     * factory or caller sets it.
     */
    public UI3PayTypeBean() {
    }

    /**
     * Codes are not contiguous: 1 to 8, 33, 65 to 68, 81, 1040 and 1058, all distinct.
     */
    public static final int KEY_PAY_ORDER_RECEIVE_MINE = 1; //接货订单支付
    public static final int KEY_PAY_ROLE_DEPOSIT = 2;  //购买角色、保证金
    public static final int KEY_PAY_MORE_DEPOSIT = 3; //多次保证金支付
    public static final int KEY_PAY_ORDER = 4; //商品订单支付
    public static final int KEY_PAY_ORDER_SUPPLY = 5;  //补供货单支付
    public static final int KEY_PAY_ORDER_SUPPLY_SUPPORT = 81;  //求品品补供货单支付
    public static final int KEY_PAY_ORDER_RECEIVE = 6;  //接货订单支付
    public static final int KEY_PAY_SHOP_APPLY = 7;  //申请报名
    public static final int KEY_PAY_SHOP_PRICE_OFF = 8;  //自动降级或者主动降级  就可以重新划分系统群角色

    public static final int KEY_PAY_SHOP_ORDER = 65;  //商城下单支付,佣金用户接单
    public static final int KEY_PAY_SCORE_SHOP_ORDER = 66;  //商城下单支付,佣金用户接单
    public static final int KEY_PAY_TRANSFER_ORDER = 1040;  //转单支付

    public static final int KEY_PAY_SHOP_ORDER_998= 1058;  //商城下单支付,VIP用户999礼包


    //国际结伴出行费用支付
    public static final int KEY_PAY_COURSE_STU_FEE = 33;

    public static final int KEY_PAY_SHOP_ORDER_TOP_ROLE= 68;  //小游戏类订单

    public static final int KEY_PAY_SERVICE= 67;  //服务类订单支付(星店服务类+经营管理系统)


    /**
     * Only factory that sets provinceType; role_type is set here and in getRoleDepositBean, and
     * orderId stays null.
     */
    public static UI3PayTypeBean getCourseStuFeeBean(float role_type, String provinceType, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_COURSE_STU_FEE;
        bean.role_type = role_type;
        bean.provinceType = provinceType;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    /**
     * Only factory that sets recommend_code; no order id is involved.
     */
    public static UI3PayTypeBean getRoleDepositBean(float role_type, String payMoney, String recommend_code) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_ROLE_DEPOSIT;
        bean.role_type = role_type;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.recommend_code = recommend_code;
        return bean;
    }

    /**
     * Sets just type and the formatted amount; every other field stays null or 0.
     */
    public static UI3PayTypeBean getMoreDepositBean(String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_MORE_DEPOSIT;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    public static UI3PayTypeBean getPayOrderBean(String orderId, String payMoney, String payCreateTime) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * Same shape as getPayTransferOrderBean, getPay998OrderBean, getPayTopRolerderBean and
     * getPayServiceBean; only the type code differs, 65 here.
     */
    public static UI3PayTypeBean getPayShopOrderBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    public static UI3PayTypeBean getPayTransferOrderBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_TRANSFER_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    /**
     * Only factory that sets payScore, and it stores it unformatted, unlike payMoney.
     */
    public static UI3PayTypeBean getPayScoreShopOrderBean(String orderId, String payMoney, String payScore) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SCORE_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payScore = payScore;
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    public static UI3PayTypeBean getPaySupplyOrderBean(String orderId, String payMoney, String payCreateTime) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * Identical to getPaySupplyOrderBean except for the type code, 81 instead of 5.
     */
    public static UI3PayTypeBean getPaySupplyOrderSupportBean(String orderId, String payMoney, String payCreateTime) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY_SUPPORT;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * Like getPayShopApplyBean and getPayShopPriceOffBean, it sets orderId and the amount but
     * leaves payCreateTime null.
     */
    public static UI3PayTypeBean getPayReceiveOrderBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_ORDER_RECEIVE;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    public static UI3PayTypeBean getPayShopApplyBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SHOP_APPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    public static UI3PayTypeBean getPayShopPriceOffBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SHOP_PRICE_OFF;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    public static UI3PayTypeBean getPay998OrderBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER_998;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }
    public static UI3PayTypeBean getPayTopRolerderBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER_TOP_ROLE;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    public static UI3PayTypeBean getPayServiceBean(String orderId, String payMoney) {
        UI3PayTypeBean bean = new UI3PayTypeBean();
        bean.type = KEY_PAY_SERVICE;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

}

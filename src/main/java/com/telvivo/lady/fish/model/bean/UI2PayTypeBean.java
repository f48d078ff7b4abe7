/*
 * Describes one pending payment for the payment screen: a type key from the constants below, the
 * amount, and whichever order, role or time fields that payment needs. Instances are built through
 * the static factory methods. Each factory sets type and some of the fields and leaves the rest
 * null or 0.
 */
package com.telvivo.lady.fish.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

/**
 * 支付页面数据
 */
public class UI2PayTypeBean implements BaseModel {

    /**
     * Keys are compared against type and are not consecutive: 81, 33, 65, 66 and 1040 lie outside
     * the 1 to 8 run, so a new key must avoid every existing value.
     */
    public static final int KEY_PAY_ORDER_RECEIVE_MINE = 1;// 订单领取自己支付
    public static final int KEY_PAY_ROLE_DEPOSIT = 2;
    public static final int KEY_PAY_MORE_DEPOSIT = 3;
    public static final int KEY_PAY_ORDER = 4;
    public static final int KEY_PAY_ORDER_SUPPLY = 5;
    public static final int KEY_PAY_ORDER_SUPPLY_SUPPORT = 81;
    public static final int KEY_PAY_ORDER_RECEIVE = 6;
    public static final int KEY_PAY_SHOP_APPLY = 7;
    public static final int KEY_PAY_SHOP_PRICE_OFF = 8;
    public static final int KEY_PAY_COURSE_STU_FEE = 33;// 课程,订单支付
    public static final int KEY_PAY_SCORE_SHOP_ORDER = 66;// 积分商城支付
    public static final int KEY_PAY_SHOP_ORDER = 65;// 商城支付 65
    public static final int KEY_PAY_TRANSFER_ORDER = 1040; // 转让订单

    /**
     * type and role_type are floats, so an int key such as 1040 is stored as 1040.0f; comparing
     * with the int constants still works because the int is widened to float.
     */
    public float type;
    public float role_type;
    public String id;
    public String title;
    public String provinceType;
    public String orderId;
    public String payMoney;
    public String payScore;
    public String payCreateTime;

    public String morePay;
    public String recommend_code;

    /**
     * The course fee payment carries role_type and provinceType but no orderId.
     */
    public static UI2PayTypeBean getCourseStuFeeBean(float role_type, String provinceType, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_COURSE_STU_FEE;
        bean.role_type = role_type;
        bean.provinceType = provinceType;
        // Every factory passes the raw money string through F.getPriceFormat before storing it as
        // payMoney.
        bean.payMoney = F.getPriceFormat(money);
        return bean;
    }

    /**
     * The only factory that sets recommend_code.
     */
    public static UI2PayTypeBean getRoleDepositBean(float role_type, String money, String recommend_code) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_ROLE_DEPOSIT;
        bean.role_type = role_type;
        bean.payMoney = F.getPriceFormat(money);
        bean.recommend_code = recommend_code;
        return bean;
    }

    /**
     * Carries only the amount, with no order or role attached.
     */
    public static UI2PayTypeBean getMoreDepositBean(String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_MORE_DEPOSIT;
        bean.payMoney = F.getPriceFormat(money);
        return bean;
    }

    /**
     * payCreateTime comes from the caller here, unlike the shop, transfer and score-shop
     * factories, which stamp DateUtil.getCurrentDate2 when the bean is built.
     */
    public static UI2PayTypeBean getPayOrderBean(String orderId, String money, String payCreateTime) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * payCreateTime is taken at build time, so it reflects when this bean was created.
     */
    public static UI2PayTypeBean getPayShopOrderBean(String orderId, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    public static UI2PayTypeBean getPayTransferOrderBean(String orderId, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_TRANSFER_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    /**
     * Also sets payScore, the only factory that does.
     */
    public static UI2PayTypeBean getPayScoreShopOrderBean(String orderId, String money, String payScore) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_SCORE_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        bean.payScore = payScore;
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    /**
     * Same fields as getPayOrderBean; only the type key differs.
     */
    public static UI2PayTypeBean getPaySupplyOrderBean(String orderId, String money, String payCreateTime) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        bean.payCreateTime = payCreateTime;

        return bean;
    }

    /**
     * Same fields as getPaySupplyOrderBean but with key 81.
     */
    public static UI2PayTypeBean getPaySupplyOrderSupportBean(String orderId,String money,String payCreateTime){
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY_SUPPORT;
        bean.orderId=orderId;
        bean.payMoney=F.getPriceFormat(money);
        bean.payCreateTime=payCreateTime;

        return bean;
    }

    /**
     * Leaves payCreateTime null, as do the shop apply and price-off factories.
     */
    public static UI2PayTypeBean getPayReceiveOrderBean(String orderId, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_ORDER_RECEIVE;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        return bean;
    }

    public static UI2PayTypeBean getPayShopApplyBean(String orderId, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_SHOP_APPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        return bean;
    }

    public static UI2PayTypeBean getPayShopPriceOffBean(String orderId, String money) {
        UI2PayTypeBean bean = new UI2PayTypeBean();
        bean.type = KEY_PAY_SHOP_PRICE_OFF;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(money);
        return bean;
    }

}

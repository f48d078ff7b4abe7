/*
 * Describes a pending payment: each static factory creates a bean, sets type to one of the KEY_PAY
 * constants and fills only the fields that kind of payment needs, leaving the rest null or zero.
 * Money arguments are stored as returned by F.getPriceFormat, not as given. Some factories take
 * payCreateTime from the caller, some stamp it with DateUtil.getCurrentDate2() and some leave it
 * null, so code reading a bean has to check type before relying on a field.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

public class PayTypeBean implements BaseModel{
    /**
     * The keys are plain int codes in no fixed order; 33, 65, 66, 81, 1040 and 1058 sit apart from
     * the single-digit ones, so a new key must not reuse any of these numbers.
     */
    public static final int KEY_PAY_ROLE_DEPOSIT = 2;// 缴纳角色保证金
    public static final int KEY_PAY_MORE_DEPOSIT = 3;// 缴纳追加保证金
    public static final int KEY_PAY_COURSE_STU_FEE = 33;// 缴纳学员课程费用
    public static final int KEY_PAY_ORDER = 4; // 支付订单
    public static final int KEY_PAY_ORDER_SUPPLY = 5; // 支付补货订单
    public static final int KEY_PAY_ORDER_RECEIVE_MINE = 1;
    public static final int KEY_PAY_ORDER_RECEIVE = 6;
    public static final int KEY_PAY_ORDER_RECEIVE_MORE = 7;
    public static final int KEY_PAY_SHOP_APPLY = 8; // 支付升级申请
    public static final int KEY_PAY_SHOP_ORDER = 65; // 支付门店订单
    public static final int KEY_PAY_SCORE_SHOP_ORDER = 66; // 积分商城订单
    public static final int KEY_PAY_SHOP_ORDER_998 = 1058; // 首次购买998门店订单
    public static final int KEY_PAY_TRANSFER_ORDER = 1040; // 转账订单

    public static final int KEY_PAY_ORDER_SUPPLY_SUPPORT = 81; // 支持补货支付


    /**
     * type is a float although every key is an int; each key here is below 2^24 and converts
     * exactly, so 1058 becomes 1058.0f and still compares equal to KEY_PAY_SHOP_ORDER_998.
     */
    public float type;
    public String id;
    public String payMoney;
    public String orderId;
    public String recommend_code;
    public String payCreateTime;
    public String title;
    public float role_type;
    public String provinceType;
    /**
     * morePay is filled only by getPayReceiveOrderMoreBean, in place of payMoney.
     */
    public String morePay;
    public String payScore;

    /**
     * Sets type 33 together with role_type and provinceType; orderId, recommend_code and
     * payCreateTime stay null.
     */
    public static PayTypeBean getCourseStuFeeBean(float roleType, String provinceType, String payMoney) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_COURSE_STU_FEE;
        bean.role_type = roleType;
        bean.provinceType = provinceType;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    /**
     * Like getCourseStuFeeBean but records recommend_code and leaves provinceType null.
     */
    public static PayTypeBean getRoleDepositBean(float roleType, String payMoney, String recommend_code) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ROLE_DEPOSIT;
        bean.role_type = roleType;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.recommend_code = recommend_code;
        return bean;
    }

    /**
     * Carries only the formatted amount besides type 3.
     */
    public static PayTypeBean getMoreDepositBean(String payMoney) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_MORE_DEPOSIT;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    /**
     * Takes payCreateTime from the caller, unlike the shop factories below, which stamp the
     * current date themselves.
     */
    public static PayTypeBean getPayOrderBean(String orderId, String payMoney, String payCreateTime) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    // 门店订单支付
    public static PayTypeBean getPayShopOrderBean(String orderId, String payMoney) {
        // payCreateTime is set from DateUtil.getCurrentDate2() when the bean is built, so a bean
        // built now and paid later carries the build time.
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    // 首次购买998门店订单支付
    public static PayTypeBean getPay998OrderBean(String orderId, String payMoney) {
        // Same fields as getPayShopOrderBean; only type differs, 1058 instead of 65.
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_SHOP_ORDER_998;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    // 转账订单支付
    public static PayTypeBean getPayTransferOrderBean(String orderId, String payMoney) {
        // Same fields as getPayShopOrderBean with type 1040.
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_TRANSFER_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    // 积分商城订单支付
    public static PayTypeBean getPayScoreShopOrderBean(String orderId, String payMoney, String payScore) {
        // The only factory that fills payScore; the score is stored as given, while payMoney goes
        // through F.getPriceFormat.
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_SCORE_SHOP_ORDER;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payScore = payScore;
        bean.payCreateTime = DateUtil.getCurrentDate2();
        return bean;
    }

    /**
     * Same shape as getPayOrderBean with type 5; the caller supplies payCreateTime.
     */
    public static PayTypeBean getPaySupplyOrderBean(String orderId, String payMoney, String payCreateTime) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * Same as getPaySupplyOrderBean except that type is 81.
     */
    public static PayTypeBean getPaySupplyOrderSupportBean(String orderId, String payMoney, String payCreateTime){
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ORDER_SUPPLY_SUPPORT;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        bean.payCreateTime = payCreateTime;
        return bean;
    }

    /**
     * Leaves payCreateTime null, unlike the order factories above.
     */
    public static PayTypeBean getPayReceiveOrderBean(String orderId, String payMoney) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ORDER_RECEIVE;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }

    /**
     * Puts the formatted amount in morePay and leaves payMoney null, so readers of type 7 must
     * look at morePay.
     */
    public static PayTypeBean getPayReceiveOrderMoreBean(String orderId, String morePay) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_ORDER_RECEIVE_MORE;
        bean.orderId = orderId;
        bean.morePay = F.getPriceFormat(morePay);
        return bean;
    }

    /**
     * Type 8 with orderId and amount only; payCreateTime stays null.
     */
    public static PayTypeBean getPayShopApplyBean(String orderId, String payMoney) {
        PayTypeBean bean = new PayTypeBean();
        bean.type = KEY_PAY_SHOP_APPLY;
        bean.orderId = orderId;
        bean.payMoney = F.getPriceFormat(payMoney);
        return bean;
    }
}

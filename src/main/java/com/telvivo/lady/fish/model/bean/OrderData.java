/*
 * Maps numeric order states to Chinese status labels for display. The one-argument form covers a
 * single status scale. The three-argument form picks a label by user type, then by whether
 * deliveryStatus is 11, then by order state.
 */
package com.telvivo.lady.fish.model.bean;

public class OrderData {

    /**
     * Known states are 1 to 5, 7 and 8; any other value, including 6, returns null, so callers
     * showing the text must handle null.
     */
    public static String getStatus(int orderState) {
        if (orderState == 1) {
            return "待支付";
        } else if (orderState == 2) {
            return "待发货";
        } else if (orderState == 3) {
            return "待确认收货";
        } else if (orderState == 4) {
            return "已完成";
        } else if (orderState == 5) {
            return "已取消";
        } else if (orderState == 7) {
            return "待自提";
        } else if (orderState == 8) {
            return "已自提";
        }
        return null;
    }

    /**
     * For user types 1 and 2 any unlisted order state falls through to 已完成 (completed), e.g.
     * userType 1, deliveryStatus 11, orderState 2 gives 已完成; a userType other than 1 to 3 gives
     * 未定义 (undefined).
     */
    public static String getStatus(int userType, int orderState, float deliveryStatus) {
        if (userType == 1) {
            // deliveryStatus is a float compared exactly with 11, so 11.0 matches but 10.99 takes
            // the other branch.
            if (deliveryStatus == 11) {
                if (orderState == 1) {
                    return "待核对";
                } else if (orderState == 3) {
                    return "待付款";
                } else if (orderState == 4) {
                    return "待审批";
                } else {
                    return "已完成";
                }
            } else {
                if (orderState == 1) {
                    return "待付款";
                } else if (orderState == 2) {
                    return "待结算";
                } else if (orderState == 3) {
                    return "待核对";
                } else if (orderState == 4) {
                    return "待审批";
                } else {
                    return "已完成";
                }
            }
        } else if (userType == 2) {
            if (deliveryStatus == 11) {
                if (orderState == 1) {
                    return "待核对";
                } else if (orderState == 2) {
                    return "待审批";
                } else if (orderState == 3) {
                    return "已完成";
                } else if (orderState == 4) {
                    return "已关闭";
                } else {
                    return "已完成";
                }
            } else {
                if (orderState == 1) {
                    return "核对中";
                } else if (orderState == 2) {
                    return "审核中";
                } else if (orderState == 3) {
                    return "审核通过";
                } else {
                    return "已完成";
                }

            }
        } else if (userType == 3) {
            // User type 3 ignores deliveryStatus; only states 5 and 6 have their own labels.
            if (orderState == 5) {
                return "待发货";
            } else if (orderState == 6) {
                return "待收货";
            } else {
                return "已完成";
            }
        }
        return "未定义";

    }
}

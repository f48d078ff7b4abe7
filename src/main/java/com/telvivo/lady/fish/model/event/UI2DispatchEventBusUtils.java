/*
 * Posts EventModelObject messages on the default EventBus. Each message carries a fixed type
 * string that subscribers compare against.
 */
package com.telvivo.lady.fish.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送 UI2 eventbus 工具类
 */
public class UI2DispatchEventBusUtils {
    /**
     * 刷新订单列表
     */
    public static void sendRefreshOrderList() {
        // No payload; the type string alone carries the message.
        EventBus.getDefault().post(new EventModelObject("reload_order_list", null));
    }

    /**
     * 刷新订单详情
     */
    public static void sendRefreshOrderDetail() {
        EventBus.getDefault().post(new EventModelObject("reload_order_detail", null));
    }

    /**
     * 刷新订单列表和详情
     */
    public static void sendRefreshOrderAll() {
        // Two separate posts, the list first and then the detail.
        sendRefreshOrderList();
        sendRefreshOrderDetail();
    }

    /**
     * 合并结算完成: 关闭结算流程页面
     */
    public static void sendCountMutilOrder() {
        EventBus.getDefault().post(new EventModelObject("count_mutil_order", null));
    }

    /**
     * 下单完成: 切换到订单页, 关闭商品页
     */
    public static void sendOrderSettle() {
        EventBus.getDefault().post(new EventModelObject("settle_order", null));
    }

    /**
     * 显示/隐藏 全部结算
     */
    public static void sendSetterShowAll(boolean show) {
        // The boolean is boxed into the payload, so a subscriber reads it back from getObject as a
        // Boolean.
        EventBus.getDefault().post(new EventModelObject("show_setter_all", show));
    }
}

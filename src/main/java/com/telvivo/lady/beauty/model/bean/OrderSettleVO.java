/*
 * Carries a settlement result: map holds the order-level values as a MapBean, including a
 * limitList of per-good limits, and list holds the goods as ListBean rows.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderSettleVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public Object token;
    public MapBean map;
    public List<ListBean> list;

    public static class MapBean implements BaseModel {

        public String oneMoney;
        public String finishStatus;
        public String orderId;
        public String orderCode;
        public String create_time;
        public String balance;
        public String freeType;
        /**
         * price is the only numeric money field in MapBean; oneMoney and balance arrive as strings
         * and have to be parsed before any arithmetic.
         */
        public double price;
        public List<LimitBean> limitList;
    }

    public static class ListBean implements BaseModel {

        public int id;
        public String goodName;
        public int goodNum;
        public int comNum;
    }



    /**
     * Each entry pairs a goodId with its limitNum as plain ints.
     */
    public static class LimitBean implements BaseModel {
        public int goodId;
        public int limitNum;
    }
}

/*
 * Response holder with ListBean goods in list and a MapBean in map that holds money figures and a
 * limitList of LimitBean entries; every nested type implements BaseModel.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DobackOrderVO implements BaseModel {

    public int count;
    public Object data;
    public Object token;
    public MapBean map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class MapBean implements BaseModel {

        /**
         * Doubles here, while balance below is a String, so comparing it with them needs parsing
         * first.
         */
        public double price;
        public String balance;
        public int needPay;
        public String orderId;
        public double lowMoney;
        public List<LimitBean> limitList;
    }

    public static class ListBean  implements BaseModel{

        public String goodName;
        public int id;
        public int goodNum;
        public int comNum;
    }

    /**
     * Pairs a goodId with its limitNum; nothing in these types ties it to a ListBean id.
     */
    public static class LimitBean  implements BaseModel{
        public int goodId;
        public int limitNum;
    }
}

/*
 * Response wrapper whose useful payload is map, a MapBean that carries an order id, a price and a
 * balance as strings plus a creation time. The other fields form the generic envelope of count,
 * token, data, list and page count.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SupportGoodVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : null
     * list : []
     * map : {"createTime":1518853304000,"orderId":464,"price":"0.0","balance":"30000.0"}
     * allPageNumber : 0
     */

    public int count;
    public Object token;
    public Object data;
    public List<Object> list;
    public int allPageNumber;

    public MapBean map;

    public static class MapBean {
        /**
         * createTime : 1518853304000
         * orderId : 464
         * price : 0.0
         * balance : 30000.0
         */

        public long create_time;
        public String orderId;
        public String price;
        public String balance;
    }
}

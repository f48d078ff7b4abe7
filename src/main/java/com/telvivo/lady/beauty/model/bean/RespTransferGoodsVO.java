/*
 * Carries one transfer order in data: ids as strings, int payType and status, a long createTime,
 * an untyped payTime, four amounts as strings, the stock-in and stock-out JSON as strings, and
 * payPrice as a float.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespTransferGoodsVO implements BaseModel{

    public int count;
    public int allPageNumber;
    public DataBean data;
    public Object token;
    public Object map;
    public List<Object> list;

    public static class DataBean implements BaseModel{

        public String id;
        public String orderCode;
        public int payType;
        public int status;
        public long createTime;
        public Object payTime;
        public String transferFullAmount;
        public String transferLossAmount;
        public String stockInPrice;
        public String stockOutPrice;
        public String stockInJson;
        public String stockOutJson;
        public String userId;
        public float payPrice;
    }
}

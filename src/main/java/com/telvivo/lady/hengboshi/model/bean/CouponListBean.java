/*
 * Holds a paged list of coupon entries, each with amounts, long creation and end timestamps and a
 * numeric status, plus page count, item count, a token and untyped data and map.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CouponListBean implements BaseModel {


    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;


    public static class ListBean implements BaseModel {

        public int id;
        public int userId;
        //优惠券金额
        public double payMoney;
        //有限日期
        public long createTime;
        public long endTime;

        //优惠券金额
        public double limitMoney;

        public int status;  //0未激活，  1已使用，2 失效，3待使用


    }
}

/*
 * One goods line of an order, as carried in OrderListVO.ListBean.sub; its prices are strings,
 * while the quantity num is an int.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class OrderSubVO implements BaseModel {

    public int id;
    public int good_id;
    public String good_name;
    public int num;
    public String good_price;
    public String properties;
    public String list_pic;
    public String proxy_price;
    public String score_price;
}

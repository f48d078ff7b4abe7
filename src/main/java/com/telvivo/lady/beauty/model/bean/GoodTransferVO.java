/*
 * Holds an order reference and a good reference, a quantity, a picture, a name and two prices;
 * every field is a string, including the numeric ones.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class GoodTransferVO implements BaseModel {
    public String pic;
    public String num;
    public String goodName;
    public String orderId;
    public String goodId;
    public String goodPrice;
    public String proxy_price;
}

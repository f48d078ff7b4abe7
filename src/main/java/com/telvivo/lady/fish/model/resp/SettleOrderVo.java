/*
 * Result of a settle call: a String price, a double balance, the order id and a long creation
 * time.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class SettleOrderVo implements BaseModel {

    public String price;
    public double balance;
    public int orderId;
    public long create_time;
}

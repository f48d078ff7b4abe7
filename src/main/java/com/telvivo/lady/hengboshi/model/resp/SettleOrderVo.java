package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class SettleOrderVo implements BaseModel {

    /**
     * price : 出款金额
     * balance : 出款后余额
     * orderId : 出款记录ID
     * create_time : 出款时间
     */

    public String price;
    /**
     * balance is a double while price is a String. Parse price before comparing the two.
     */
    public double balance;
    public int orderId;
    /**
     * Sent as a long number, held unchanged.
     */
    public long create_time;
}

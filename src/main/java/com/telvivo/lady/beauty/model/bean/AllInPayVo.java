/*
 * Payment request parameters, every one a String, so values like trxamt and sign keep the exact
 * text they were given.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class AllInPayVo implements BaseModel{

    public String cusid;
    public String appid;
    public String reqsn;
    public String trxamt;
    public String paytype;
    public String notifyurl;
    public String sign;
    public String signtype;
    public String limitpay;
    public String subject;
}

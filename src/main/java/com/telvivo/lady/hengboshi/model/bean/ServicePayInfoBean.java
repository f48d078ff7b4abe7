/*
 * Carries a payment's type, payer id and amount, all set once by the single constructor; the
 * amount stays a string.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ServicePayInfoBean implements BaseModel {


    public ServicePayInfoBean(int infoType, String payMoney, int shopUserId) {
        this.infoType = infoType;
        this.payMoney = payMoney;
        this.shopUserId = shopUserId;
    }

    //支付类型：1普通，3升级，
    public int infoType;
    //支付人
    public int shopUserId;
    //支付金额
    public String payMoney;
}

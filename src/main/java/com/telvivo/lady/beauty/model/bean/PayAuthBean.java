/*
 * Holds the values for a payment authorization: bank and card details, order identifiers, price as
 * a string, payEndMillisecond as a long, and payType and priceType as int codes.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class PayAuthBean implements BaseModel {
    public String payCode;

    public long payEndMillisecond;

    public String reservePhone;
    public String orderCode;
    public String bankId;
    public String orderId;
    public String open_bank;
    public String price;
    public String thirdCode;

    public int payType;
    public int priceType;

    public String identity;// 身份证
    public int bank_card_type;
}

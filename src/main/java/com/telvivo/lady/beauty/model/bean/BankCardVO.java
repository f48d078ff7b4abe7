/*
 * Bank card summary of id, bank and cardNumber, with an explicit serialVersionUID.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class BankCardVO implements BaseModel{
    private static final long serialVersionUID = -818298150422450699L;
    public int id;
    public String bank;
    public String cardNumber;
}

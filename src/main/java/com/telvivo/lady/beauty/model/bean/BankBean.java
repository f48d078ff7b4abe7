/*
 * Bank card record whose names mix snake_case and camelCase; bank_card_type is its only int field.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class BankBean implements BaseModel{
    public String bankId;
    public String bank_name;
    public String cardPic;
    public String user_name;
    public String bank_card_number;
    public String open_bank;
    public int bank_card_type;
    public String reservePhone;
    
}

/*
 * Card check result whose getCardTypeName turns the numeric cardType into a Chinese label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class BankCheckVo implements BaseModel {

    public String bankName;
    public String verificationCode;
    public int cardType;
    public String bankCode;
    public String tranceNum;
    public String transDate;

    public String phone;
    /**
     * Maps 1 to savings card and 2 to credit card; any other value, including the default 0, gives
     * unknown.
     */
    public String getCardTypeName(){
        if(cardType == 1){
            return "储蓄卡";
        }else if(cardType == 2){
            return "信用卡";
        }
        return "未知";
    }
}

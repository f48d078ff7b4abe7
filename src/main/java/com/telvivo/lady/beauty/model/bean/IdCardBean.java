/*
 * Groups identity-card fields and account fields with image references for both sides of the card;
 * all are plain strings with no logic or checks.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class IdCardBean implements BaseModel  {
    public String name;               //姓名
    public String accountNumber;//账号
    public String reservePhone;       //预留手机号
    public String verificationCode;   //校验码
    public String idCode;             //身份证号码
    public String validDate;          //有效期限
    public String address;            //住址
    public String gender;             //性别
    public String birthdate;          //出生
    public String sfz_zheng_pic;          //身份证正面
    public String sfz_fan_pic;          //身份证反面
}

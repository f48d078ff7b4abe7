/*
 * Bank account entry whose createTime is a long, while the other text values are strings and id,
 * status and userId are ints.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class BankVo implements BaseModel{
    public String bankCode;
    public String bankName;
    public long createTime;
    public int id;
    public String openBank;
    public int status;
    public String telephone;
    public int userId;
    public String username;
}

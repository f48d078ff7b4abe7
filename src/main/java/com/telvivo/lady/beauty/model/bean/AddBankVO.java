/*
 * Response holder pairing an int data value with a BankCheckVo carried in map.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class AddBankVO implements BaseModel{

    public int count;
    public int data;
    public String token;
    public int allPageNumber;
    public BankCheckVo map;
}

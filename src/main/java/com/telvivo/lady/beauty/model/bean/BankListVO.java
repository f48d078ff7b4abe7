/*
 * Response holder listing BankVo entries in list, with data and map left untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class BankListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<BankVo> list;

}

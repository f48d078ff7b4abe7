/*
 * Response body that carries a list of UserMoneyVo entries; its data slot is an int.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UserMoneyListResp implements BaseModel {

    public Object map;
    public Object token;
    public int data;
    public int allPageNumber;
    public int count;
    public List<UserMoneyVo> list;

}

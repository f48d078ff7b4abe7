/*
 * Response body whose map is a ShopUserInfoVo, with data, list and token left untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ShopUserInfoResp implements BaseModel {

    public Object data;
    public int count;
    public Object token;
    public ShopUserInfoVo map;
    public List<?> list;
    public int allPageNumber;
}

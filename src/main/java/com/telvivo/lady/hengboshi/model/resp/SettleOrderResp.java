/*
 * Settlement response envelope whose map carries a SettleOrderVo; data, list and token stay
 * untyped.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SettleOrderResp implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public List<?> list;

    public Object token;
    public SettleOrderVo map;
}

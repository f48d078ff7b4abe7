/*
 * Response body whose map is a SettleOrderVo, with data, list and token left untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SettleOrderResp implements BaseModel {

    public Object data;
    public int count;
    public List<?> list;
    public SettleOrderVo map;
    public Object token;
    public int allPageNumber;
}

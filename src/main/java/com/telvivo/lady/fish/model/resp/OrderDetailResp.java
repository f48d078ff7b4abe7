/*
 * Response body for one order: data is typed as OrderDataVo and map as OrderListVo, with list and
 * token left untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderDetailResp implements BaseModel {

    public Object token;
    public int count;
    public OrderDataVo data;
    public OrderListVo map;
    public List<?> list;
    public int allPageNumber;

}

/*
 * Order detail envelope: data holds an OrderDataVo, map holds an OrderListVo, and list stays
 * untyped.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderDetailResp implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object token;
    public OrderListVo map;
    public List<?> list;
    public OrderDataVo data;
}

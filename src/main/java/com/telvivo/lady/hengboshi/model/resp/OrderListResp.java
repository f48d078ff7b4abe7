/*
 * Paged order list envelope: list holds OrderListVo entries next to count and allPageNumber; map,
 * data and token stay untyped.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderListResp implements BaseModel {


    /**
     * count : 1
     * map : null
     * data : null
     * allPageNumber : 1
     */

    public int count;
    public Object map;
    public Object data;
    public int allPageNumber;
    public Object token;

    public List<OrderListVo> list;
}

/*
 * Payment order reply: path and data are strings, and map is typed as AllInPayOrderVo.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class RespPayOrderVO implements BaseModel {

    public String path;
    public AllInPayOrderVo map;

    public int count;
    public int allPageNumber;
    public String data;
    public String token;

}

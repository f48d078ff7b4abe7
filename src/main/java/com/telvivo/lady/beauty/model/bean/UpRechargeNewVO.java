/*
 * Response envelope whose map is an AllInPayOrderVo and whose data is a plain string.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class UpRechargeNewVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : {}
     * allPageNumber : 0
     */

    public int count;
    public String token;
    public String data;
    public AllInPayOrderVo map;
    public int allPageNumber;
}

/*
 * Wraps a page of TransferListVo rows in list, with token and data both typed as String.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespTransferListVo implements BaseModel {

    /**
     * count : 0
     * token : string
     * data : string
     * list : [{"id":"string","createTime":0,"stockOutJson":"string","orderCode":"string","status":0}]
     * allPageNumber : 0
     */

    public int count;
    public String token;
    public String data;
    public int allPageNumber;
    public List<TransferListVo> list;
}

/*
 * Carries a single PrintMsgVo record in data, beside count, allPageNumber and a String token.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class RespPrintMsgVo implements BaseModel {

    /**
     * count : 1
     * data : {"balance":"string","create_time":0,"info_type":0,"integral":"string","payType":0}
     * allPageNumber : 0
     * token : {}
     */

    public int count;
    public int allPageNumber;
    public PrintMsgVo data;
    public String token;
}

/*
 * Response body whose data slot is an int, unlike the Object data slot of the list responses here.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CheckSettleOrderResp implements BaseModel {

    public Object map;
    public Object token;
    public int data;
    public int allPageNumber;
    public int count;
    public List<?> list;

}

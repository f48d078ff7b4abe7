/*
 * Response body that carries a list of DownTeaVo entries with untyped map, token and data slots.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DownTeaListResp implements BaseModel {

    public Object map;
    public Object token;
    public Object data;
    public int allPageNumber;
    public int count;
    public List<DownTeaVo> list;

}

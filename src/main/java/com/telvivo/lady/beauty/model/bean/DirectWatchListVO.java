/*
 * Response holder listing DirectWatchVO entries in list, with count and allPageNumber beside
 * untyped data and map.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DirectWatchListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<DirectWatchVO> list;


}

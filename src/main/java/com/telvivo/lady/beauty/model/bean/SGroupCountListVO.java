/*
 * Wraps a page of SGroupCountVo rows in list; data and map stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SGroupCountListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public Object map;
    public List<SGroupCountVo> list;

}

/*
 * Models a list reply whose list holds GoodStockVO items; the other envelope fields are untyped or
 * scalar.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodStockListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;

    public List<GoodStockVO> list;

}

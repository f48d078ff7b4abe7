/*
 * Response holder whose list is plain strings rather than nested beans.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CityListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<String> list;
}

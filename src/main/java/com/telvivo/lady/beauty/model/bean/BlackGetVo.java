/*
 * Response holder where data is a String and list has an unspecified element type.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class BlackGetVo implements BaseModel{

    public int count;
    public String data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<?> list;
}

/*
 * Response envelope whose only typed payload is the integer data. Its map and list stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class TopInfoVO implements BaseModel {
    public String token;
    public Object map;
    public int count;
    public int allPageNumber;
    public int data;

    public List<?> list;
}

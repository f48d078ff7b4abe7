/*
 * Response whose data is a bare int rather than an object. Its list elements are untyped and map
 * is a plain Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SendServiceOrderVO implements BaseModel {

    public String token;
    public int count;
    public int data;
    public Object map;
    public int allPageNumber;
    public List<?> list;
}

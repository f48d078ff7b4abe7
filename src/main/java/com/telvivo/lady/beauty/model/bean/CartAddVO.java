/*
 * Response holder whose only typed payload is the int data; token, list and map are plain Objects.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CartAddVO implements BaseModel{

    public int count;
    public int data;
    public Object token;
    public Object list;
    public Object map;
    public int allPageNumber;
}

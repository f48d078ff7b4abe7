/*
 * Response holder whose data is a single AddressVO, while token, list and map stay untyped as
 * Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class AddressDetailVO implements BaseModel{

    public int count;
    public AddressVO data;
    public Object token;
    public Object list;
    public Object map;
    public int allPageNumber;
}

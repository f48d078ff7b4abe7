/*
 * Response holder carrying AddressVO entries in list with count and allPageNumber, while data,
 * token and map stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class AddressListVO implements BaseModel{

    public int count;
    public Object data;
    public Object token;
    public Object map;
    public int allPageNumber;
    public List<AddressVO> list;

}

/*
 * Response holder whose single result is the int data, with no list field.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CodeRoleTypeVO implements BaseModel {

    public int count;
    public int data;
    public String token;
    public Object map;
    public int allPageNumber;
}

/*
 * Models the login reply: its map field carries the LoginTokenBean profile, while data and list
 * stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class LoginVO implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public Object list;
    public LoginTokenBean map;
    public String token;

}

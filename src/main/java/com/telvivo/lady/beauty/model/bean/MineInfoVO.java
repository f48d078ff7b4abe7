/*
 * Models a reply whose data is the shared UserInfoBean; unlike most replies here, token is
 * untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoBean;

public class MineInfoVO implements BaseModel {

    public UserInfoBean data;
    public int count;
    public int allPageNumber;
    public Object list;
    public Object token;

}

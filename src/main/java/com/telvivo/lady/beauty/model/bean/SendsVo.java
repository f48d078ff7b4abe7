/*
 * One sent good: a quantity with the good's name and picture.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class SendsVo implements BaseModel {

    public int num;
    public String good_name;
    public String good_pic;
}

/*
 * Carries a short summary of a good: id, status, name, main picture, and the good and proxy prices
 * as doubles rather than strings.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class GoodMsgVo implements BaseModel {
    public int id;
    public int status;
    public double good_price;
    public double proxy_price;
    public String good_name;
    public String main_pic;
}

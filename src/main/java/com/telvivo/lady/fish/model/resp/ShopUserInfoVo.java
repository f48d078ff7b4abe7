/*
 * One shop user's contact and address. The r_-prefixed province, city, district and detail form a
 * second address set beside the unprefixed ones.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class ShopUserInfoVo implements BaseModel {

    public String city;
    public String shopName;
    public String district;
    public String r_district;
    public int id;
    public String r_detail;
    public String detail;
    public String username;
    public String r_city;
    public String province;
    public String r_province;
    public String telephone;
}

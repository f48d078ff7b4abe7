/*
 * Request body for a shop application, with shop type, name, contact phone, user name and a source
 * id. Fields prefixed get_ form a second province, city, district and detail set beside the
 * unprefixed address.
 */
package com.telvivo.lady.fish.model.req;

import com.telvivo.base.lib.base.BaseModel;

public class ShopTypeReq implements BaseModel {

    public int shop_type_id;
    public String shop_name;
    public String city;
    public int fromId;
    public String link_phone;
    public String province;
    public String district;
    public String get_district;
    public String get_address_detail;
    public String username;
    public String get_city;
    public String address_detail;
    public String get_province;
}

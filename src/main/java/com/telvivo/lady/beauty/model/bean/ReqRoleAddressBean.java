/*
 * Request body for a role with an address: suType, roleType, display name, phone, pictures,
 * reason, full address, longitude and latitude held as strings, su_code and recommend_code.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ReqRoleAddressBean implements BaseModel{

    public int suType;
    public float roleType;
    public String showName;
    public String telephone;
    public String pics;
    public String reason;
    public String province;
    public String city;
    public String district;
    public String addressDetail;
    public String longitude;
    public String latitude;
    public String su_code;

    public String recommend_code;
}

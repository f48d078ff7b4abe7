/*
 * One group member row: id, roleType as a float beside roleTypeName as its text, contact and
 * address fields, an int status, su_type and up_id.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class SGroupCountVo implements BaseModel {

    public int id;
    public float roleType;
    public String username;
    public String firstN;
    public String userHead;
    public int provinceType;
    public String telephone;
    public String province;
    public String city;
    public String district;
    public String address_detail;
    /**
     * create_time is a String in this class.
     */
    public String create_time;
    public String show_name;
    public int status;
    public String recommendCode;
    public int su_type;
    public String roleTypeName;
    public int up_id;
}

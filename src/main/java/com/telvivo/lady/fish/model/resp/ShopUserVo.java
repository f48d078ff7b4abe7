/*
 * One shop user row, with a float role type and a long creation time.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class ShopUserVo implements BaseModel {

    public String telephone;
    public String username;
    public String address_detail;
    public int id;
    /**
     * isCheck starts false on each new object unless the payload sets it.
     */
    public boolean isCheck;

    public long create_time;
    public String province;
    public String district;
    public float role_type;
    public String teacher_name;
    public String show_name;
    public String city;

}

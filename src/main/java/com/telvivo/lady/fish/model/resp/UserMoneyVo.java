/*
 * One money record row: one_money is a String while pay_money is a float, and create_time is a
 * long.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class UserMoneyVo implements BaseModel {

    public String one_money;
    public int id;
    public String telephone;
    public String username;
    public int info_type;
    public String show_name;
    public long create_time;
    public float pay_money;
    public String order_code;

}

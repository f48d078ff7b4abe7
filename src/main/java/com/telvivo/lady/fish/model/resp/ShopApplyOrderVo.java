/*
 * One shop application order. get_-prefixed fields form a second address set beside the plain
 * province, city, district and address_detail, and getStatuName turns a status code into a label.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class ShopApplyOrderVo implements BaseModel {

    public String link_phone;
    public String shop_name;
    public int user_type;
    public String get_city;
    public String address_detail;
    public int id;
    public double pay_money;
    public String get_province;
    public String title;
    public String province;
    public long create_time;
    public String city;
    public String district;
    public String username;
    public String get_district;
    public String get_address_detail;
    public int shop_type_id;
    public String order_code;
    public int status;
    public int apply_user_id;

    /**
     * Static, so it reads only its argument, not this object's status. Codes 1, 2 and 3 map to
     * awaiting payment, completed and cancelled, and any other value, 0 included, gets the unknown
     * label.
     */
    public static String getStatuName(int status){
        if (status==1){
            return "待付款";
        }else if (status==2){
            return "已完成";
        }else if (status==3){
            return "已取消";
        }else {
            return "未知";
        }
    }
}

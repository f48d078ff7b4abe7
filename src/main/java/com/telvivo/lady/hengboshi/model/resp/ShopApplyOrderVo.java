/*
 * Record of one shop application order: code, title, payment amount, status, applicant and shop
 * fields, and two address sets, plus a static status-to-label lookup.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class ShopApplyOrderVo implements BaseModel {

    public int id;
    public String title;
    public String order_code;
    public double pay_money;
    public long create_time;

    /**
     * 0已取消，1待付款，2支付成功
     */
    public int status;
    public int apply_user_id;
    public int user_type;
    public int shop_type_id;
    public String shop_name;
    public String link_phone;
    public String username;
    public String address_detail;
    public String province;
    public String city;
    public String district;
    public String get_address_detail;
    public String get_province;
    public String get_city;
    public String get_district;

    /**
     * Returns a Chinese label: 1 gives pending payment, 2 completed and 3 cancelled; any other
     * value, including 0, gives the unknown label.
     */
    public static String getStatuName(int status){
        if (status == 1)
            return "待付款";
        if (status == 2)
            return "已完成";
        if (status == 3)
            return "已取消";
        return "未知";
    }
}

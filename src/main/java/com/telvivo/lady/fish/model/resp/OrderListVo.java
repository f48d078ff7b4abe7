/*
 * One order in a list, with its goods, shop and recipient address, money totals, related orders,
 * and a check flag kept on the object.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListVo implements BaseModel {

    public int id;
    /**
     * Gson reads the goods from either sub or subs and writes them back as sub.
     */
    @SerializedName(value = "sub", alternate = {"subs"})
    public List<OrderGoodVo> subs;
    public String order_code;
    public String shop_username;
    public String username;
    public String telephone;
    public String shop_telephone;
    public int status;
    public int head_id;
    /**
     * Money amounts here are floats, except score_price, which stays a String.
     */
    public float total_money;
    public float two_money;
    public String show_name;
    public String address_detail;
    public String city;
    public String district;
    public String province;
    public String commend;
    public String status_name;
    public int info_type;
    public String r_create_time;
    public long create_time;
    public String shop_address_detail;
    public String shop_city;
    public String shop_district;
    public String shop_province;
    public String receivingAddressDetail;
    public String receivingCity;
    public String receivingDistrict;
    public String receivingUsername;
    public String receivingProvince;
    public String receivingTelephone;
    public float one_money;
    public String score_price;
    public String client_username;
    public List<RelaOrderVo> rela_orders;
    /**
     * isCheck starts false on each new object unless the payload sets it.
     */
    public boolean isCheck;
    /**
     * Gson field names are case-sensitive, so STATUS maps to a different JSON key than status and
     * the two can hold different values.
     */
    public int STATUS;

}

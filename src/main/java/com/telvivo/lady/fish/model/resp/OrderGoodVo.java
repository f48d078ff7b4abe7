/*
 * One good line inside an order, with price fields kept as Strings and two extra count and total
 * fields.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class OrderGoodVo implements BaseModel {

    /**
     * Gson writes this field as good_id and reads it from good_id, id or goodId, so the same class
     * fits payloads that name the good's key in different ways.
     */
    @SerializedName(value = "good_id", alternate = {"id", "goodId"})
    public int good_id;
    public String properties;
    public int num;
    public String good_price;
    public String proxy_price;
    public String list_pic;
    public String score_price;
    public int order_id;
    public int sub_package_no_send_num;
    public String send_score;
    public String good_name;

    /**
     * These two fields have no annotation, so Gson matches them by their own names.
     */
    public int numAllCount;
    public float priceAllCount;

}

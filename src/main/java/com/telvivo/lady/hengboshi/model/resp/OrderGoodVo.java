package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * id: 11,
 * goodId: null,
 * goodName: null,
 * listPic: null,
 * goodPrice: '100',
 * num: 1
 */
public class OrderGoodVo implements BaseModel {

    /**
     * header_id: 11,
     * good_id: 11,
     * good_name: "测试商品",
     * num: 1,
     * price: "0.01"
     * numAllCount(创切换字段)
     * priceAllCount (创切换字段)
     */

    @SerializedName(value = "good_id", alternate = {"id", "goodId"})
    public int good_id;
    /**
     * Gson matches the other fields by exact key only, with no alternates.
     */
    public String good_name;
    public String list_pic;
    /**
     * Must match the server key order_id exactly.
     */
    public int order_id;

    /**商品购买数量*/
    public int num;
    /**
     * Price strings such as "0.01" are kept as text. Parse before multiplying by num.
     */
    public String good_price;

    /**
     * 0.赠送积分
     */
    public String send_score;

    /**
     * 0.消耗积分
     */
    public String score_price;

    /**
     * Held in the numeric types given here. Parse the string prices before combining them with
     * these totals.
     */
    public int numAllCount;

    public float priceAllCount;

    public String proxy_price;
    public String properties;

    /**
     * 还有多少商品未发货(团购已付款的时候调用返回还有多少商品未处理)
     */
    public int sub_package_no_send_num;
}

/*
 * Describes a good as a flat bean that can be read from two JSON shapes: the SerializedName
 * alternates let name, pic, goodId and price fill good_name, list_pic, id and proxy_price.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class GoodVo implements BaseModel {
    /**
     * When Gson writes this bean out, it uses the primary key good_name, never the alternate.
     */
    @SerializedName(value = "good_name", alternate = "name")
    public String good_name;
    public int good_num;
    public int com_num;
    @SerializedName(value = "list_pic", alternate = "pic")
    public String list_pic;
    public int limit_num;
    public String give_pic;
    @SerializedName(value = "id", alternate = "goodId")
    public int id;
    @SerializedName(value = "proxy_price", alternate = "price")
    public String proxy_price;
    public String good_price;
    public String score_price;
    public int up_num;
    public int special_type;
    public int num_company;
    public int buyGoodId;
    public String buyGoodName;
    public String buyPic;
    public int buyNum;

    public int num;


    public int position;
    public boolean isCheck;
}

/*
 * Carries one group-buy list entry as public fields: string prices, name, picture, send status and
 * id, plus the cart quantity and cart price.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 团购列表
 */
public class GroupGoodVo implements BaseModel {


    /**
     * good_price : 50.0
     * good_name : 哈哈哈
     * send_status : 1
     * id : 1
     * special_price : 40.0
     */

    public String good_price;
    public String good_name;
    public int send_status;
    public String list_pic;
    public int id;
    public String special_price;
    public int shopCartNum;
    public String shopCartprice;
}

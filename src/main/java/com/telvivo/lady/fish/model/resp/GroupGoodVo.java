/*
 * One good in a group listing. Its id, shopCartNum, shopCartprice, good_price and send_status are
 * the fields read by SettleOrderReq.getGoodsJson.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class GroupGoodVo implements BaseModel {

    public String list_pic;
    public String special_price;
    public String good_price;
    public String good_name;
    public int id;
    public int shopCartNum;
    public String shopCartprice;
    public int send_status;

}

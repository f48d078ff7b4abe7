/*
 * Plain cart item record. GoodListBean.getSupplyCartBean fills the product fields with num 1 and
 * leaves id, create_time, status, isCheck and position at their defaults.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 描述:商品信息
 */
public class SupplyCartBean implements BaseModel {
    public int id;// 购物车中的id
    public int good_id;// 商品id
    public String good_name; //": "商品名称",
    public String list_pic; //: "图片地址",
    public double good_price;//: 实际购买价/当前正常价
    public double proxy_price;//:"原价/初始价",
    public int num; //: 购买数量,
    public int good_num; //:" 剩余数量/上架数",
    public int com_num;//: 点评数量",
    public String create_time;
    public int status;

    public boolean isCheck;
    public int position;
}

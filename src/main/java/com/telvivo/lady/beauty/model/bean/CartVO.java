/*
 * Cart line whose prices are strings while counts such as good_num, com_num and limit_num are
 * ints.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CartVO implements BaseModel{

    public int id;
    public int user_id;
    public int good_id;
    public int sku_id;
    public String properties;
    public int good_num;
    public String good_name;
    public String list_pic;
    public int com_num;
    public String good_price;
    public String proxy_price;
    public String score_price;
    public int status;
    public int no_vip;
    public String special_price;
    public int limit_num;
    public int top_full_status;
    public String create_time;
    public int position;
    public int num;
    /**
     * Defaults to false, so a freshly built entry is unchecked unless the source sets it.
     */
    public boolean isCheck;
}

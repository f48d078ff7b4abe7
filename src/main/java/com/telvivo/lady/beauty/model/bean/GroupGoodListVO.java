/*
 * Models a list reply of goods together with an acId; its entries share most field names with
 * GoodVo, and each entry can be turned into a cart entry. getSupplyCartBean is the only logic: it
 * converts the string prices and fixes the quantity at 1.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.List;

public class GroupGoodListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public int acId;

    public List<ListBean> list;


    public static class ListBean implements BaseModel {

        public int id;
        public String list_pic;
        public int top_full_status;
        public int top_buy_status;
        public String good_name;
        public String special_price;
        public int up_num;
        public int special_type;
        public int com_num;
        public int num_company;

        public int limit_num;
        public String give_pic;
        public String proxy_price;
        public String good_price;
        public String score_price;
        public int good_num;

        public int num;


        public int position;
        public boolean isCheck;

        /**
         * Returns a new cart entry on each call. good_price and proxy_price go through
         * DateUtil.isDouble, and the cart's good_num is filled from up_num, not from this bean's
         * own good_num.
         */
        public SupplyCartBean getSupplyCartBean() {
            SupplyCartBean supplyCartBean = new SupplyCartBean();
            supplyCartBean.good_id = id;
            supplyCartBean.good_name = good_name;
            supplyCartBean.list_pic = list_pic;
            supplyCartBean.good_price = DateUtil.isDouble(good_price);
            supplyCartBean.proxy_price = DateUtil.isDouble(proxy_price);
            supplyCartBean.num = 1;
            supplyCartBean.good_num = up_num;
            supplyCartBean.com_num = com_num;
            return supplyCartBean;
        }
    }
}

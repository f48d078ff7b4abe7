/*
 * Input for submitting an order: addressId, goodId and cartIds identify what is bought, and list
 * holds the goods lines.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderSubmitBean implements BaseModel {
    public int addressId;
    public int goodId;
    public String cartIds;

    public List<ListBean> list;

    public static class ListBean implements BaseModel {
        public int good_id;
        public String good_name;
        public String good_pic;
        public String good_price;
        public String proxy_price;
        /**
         * num and good_num are separate int fields, so code filling a ListBean has to set each on
         * its own.
         */
        public int num;

        public int good_num;
        public int skuId;
        public String skuName;
    }
}

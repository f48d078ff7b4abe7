/*
 * Paged response whose list holds ListBean order lines. Each line has an id, a quantity, a good id
 * and a double proxy price; ListBean itself also implements BaseModel.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SendGoodOrderListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;


    public static class ListBean implements BaseModel {

        public int id;
        public int num;
        public int goodId;
        public double proxyPrice;



    }

}

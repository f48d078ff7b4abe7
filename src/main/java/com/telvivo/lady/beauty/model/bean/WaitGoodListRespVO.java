/*
 * Paged list of goods rows. Each row has a quantity, picture path, goods id, position, name, top
 * price and needed quantity.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class WaitGoodListRespVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : null
     * list : [{"num":1,"list_pic":"upload/goodInfo/20180120/c0060add-0fcb-4129-8827-350d18fc0bdb_thumb.png","good_id":13,"position":5,"good_name":"化妆品","top_price":100.0,"need_num":0,"id":379}]
     * map : null
     * allPageNumber : 0
     */

    public int count;
    public Object token;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    /**
     * Rows implement BaseModel, unlike most nested rows in these models. isCheck does not appear
     * in the response sample and defaults to false, so each row starts unselected.
     */
    public static class ListBean implements BaseModel {
        /**
         * num : 1
         * list_pic : upload/goodInfo/20180120/c0060add-0fcb-4129-8827-350d18fc0bdb_thumb.png
         * good_id : 13
         * position : 5
         * good_name : 化妆品
         * top_price : 100.0
         * need_num : 0
         * id : 379
         */
        public boolean isCheck;
        public int num;
        public String list_pic;
        public int good_id;
        public int position;
        public String good_name;
        public float top_price;
        /**
         * need_num is separate from num; the sample shows num 1 alongside need_num 0.
         */
        public int need_num;
        public int id;
    }
}

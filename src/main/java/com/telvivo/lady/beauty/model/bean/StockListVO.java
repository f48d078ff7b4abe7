/*
 * Paged stock list with an acId, a double data value and a float price at top level, and a
 * hasChange flag in map. Each ListBean mixes a good's ids, name, pictures, prices and counts with
 * position, isCheck and isSendAc fields.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class StockListVO implements BaseModel {


    public String token;
    public int count;
    public int acId;
    public double data;
    public MapBean map;
    public int allPageNumber;
    public float price;
    public List<ListBean> list;


    public static class MapBean implements BaseModel {

        public int hasChange;
    }

    public static class ListBean implements BaseModel {

        public int good_num;
        public int id;
        public int good_id;
        public int num;
        public String list_pic;
        public String good_name;
        public float proxy_price;
        public float good_price;
        public String score_price;
        public String give_pic;
        /**
         * Starts at -1 instead of the Java default 0 for any instance built with new.
         */
        public int num_company=-1;
        public String send_score;
        public int position;
        public boolean isCheck;

        public boolean isSendAc;
        public int no_vip;
    }
}

/*
 * Holds a paged list of user entries with ids, role, names, coordinates and region as strings,
 * phone and show_name; ServiceShopListBean.ListBean adds a check flag to these fields.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class MarketListBean implements BaseModel {


    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean {

        public int id;
        public int sale_group;
        /**
         * Held as a double, so a role code of 2 reads as 2.0.
         */
        public double role_type;
        public String username;
        public String user_head;
        public String latitude;

        public String longitude;
        public String telephone;
        public String show_name;
        public String province;

        public String city;
        public String district;



    }
}

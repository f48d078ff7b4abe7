/*
 * Holds a paged list of shop entries with the same fields as MarketListBean.ListBean plus a
 * boolean check flag, which starts false on every entry until something sets it.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ServiceShopListBean implements BaseModel{

    
    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean implements BaseModel {
        
        public int id;
        public int sale_group;
        /**
         * A double like the other role_type fields, so a code of 1 is held as 1.0.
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

        /** 是否选中的标记 **/
        public boolean check;
    }
}

/*
 * Holds a paged list of group members, each with contact and region fields, a recommend code, a
 * creation time, a review status, firstN and sale_group.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UI3GroupCountListVO implements BaseModel {


    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean {

        public String username;
        public String user_head;
        public String telephone;
        public String show_name;
        /**
         * A double as in the other list beans, so an integer code reads as 1.0.
         */
        public double role_type;

        public String recommendCode;
        public int id;
        public long create_time;

        public String province;
        public String city;
        public String district;
        public int status;//0待审核，1通过，2拒绝
        public String firstN;
        public int sale_group;


    }
}

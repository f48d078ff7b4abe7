/*
 * Holds a paged list of service payment records, each with an order code, info type, payer
 * details, amount, status and long creation and update times.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ServicePayListBean implements BaseModel {

    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean implements BaseModel {

        public String order_code;
        public int info_type;
        /**
         * A double, so an integer role code arrives as, for example, 3.0.
         */
        public double role_type;
        public String show_name;
        public String telephone;
        public String username;

        public double pay_money;
        public int status;
        public long create_time;
        public long update_time;
        public int id;
    }
}

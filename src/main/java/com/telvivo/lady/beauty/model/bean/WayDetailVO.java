/*
 * Response for a shipment trace. map gives the order code, the company and a status that
 * getStatusName labels. list holds groups of trace entries, each group with a title, a description
 * and its own entries. sortListUp reverses the group order.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class WayDetailVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : null
     * allPageNumber : 0
     * map : {"orderCode":"1525937432512","company":"aaaa","status":5}
     */
    public int count;
    public String token;
    public Object data;
    public int allPageNumber;
    public MapBean map;

    public List<ListBeanX> list;

    // 将列表倒序排列
    public void sortListUp() {
        // Builds a new list instead of reversing in place, so any other reference to the old list
        // keeps the old order. It throws NullPointerException when list is null. Example: groups
        // A, B, C become C, B, A.
        List<ListBeanX> listUp = new ArrayList<>();
        for (int i = this.list.size() - 1; i >= 0; i--) {
            listUp.add(this.list.get(i));
        }
        this.list = listUp;
    }

    public static class MapBean implements BaseModel {
        /**
         * orderCode : 1525937432512
         * company : aaaa
         * status : 5
         */

        public String orderCode;
        public String company;
        public int status;

        /**
         * Statuses 1 to 5 each get their own label. Every other value, including the default 0,
         * gets the last label.
         */
        public String getStatusName() {
            if (status == 1) return "待支付";
            if (status == 2) return "待发货";
            if (status == 3) return "待收货";
            if (status == 4) return "待补货";
            if (status == 5) return "已完成";
            return "已取消";
        }
    }

    public static class ListBeanX implements BaseModel {

        public String description;
        public String title;

        public List<ListBean> list;

        public static class ListBean implements BaseModel {

            public String context;
            public String diff;
            public String create_time;

            /**
             * year, day and time sit beside create_time as separate strings, and nothing here
             * derives them from it.
             */
            public String year;
            public String day;
            public String time;

        }

    }

}

/*
 * Holds a paged list of per-user monthly records: money totals, current and total counts, a month
 * string, update time and user contact fields.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class TeamMineBean implements BaseModel {


    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean {

        public int id;
        public int user_id;
        public double total_money;
        public long update_time;
        public int cur_num;
        public int total_num;
        public String month;
        /**
         * qu_money, total_money and cur_money also appear, as single totals, in
         * UI3SaleCountTotalVO.MapBean.
         */
        public double qu_money;
        public double cur_money;

        public String username;
        public String user_head;
        public String telephone;


    }
}

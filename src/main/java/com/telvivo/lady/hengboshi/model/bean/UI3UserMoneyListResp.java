/*
 * Holds a paged list of money records, each with ids, a user id, two type codes, a double
 * score_price, a long creation time and a status; it does not implement BaseModel.
 */
package com.telvivo.lady.hengboshi.model.bean;

import java.util.List;

public class UI3UserMoneyListResp {


    public int allPageNumber;
    public int count;
    public List<ListBean> list;
    public Object data;
    public Object map;
    public String token;

    public static class ListBean {

        public int id;
        public int info_id;

        //1个人存赏金，2裂变奖
        public int second_type;
        public int user_id;
        //类型：1服务费，2裂变奖，3税
        public int info_type;
        public double score_price;
        public long create_time;
        public int status;
    }
}

/*
 * Response holder whose ListBean names use snake_case apart from courseLastDate.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CourseInListVo implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public int stu_type;
        public long start_time;
        public String title;
        public String username;
        public long courseLastDate;
        public int buy_num;
        public long create_time;
        /**
         * amount and integral are strings while the three time fields are longs, so comparing
         * amounts needs parsing first.
         */
        public String amount;
        public String integral;
        public String user_head;
        public String commend_info;
    }
}

/*
 * Response holder listing ListBean records with order and user details.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class GiveRecordListVo implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    /**
     * Implements Serializable itself, so one record can go through Java serialization without its
     * holder; info_money is text while create_time is a long.
     */
    public static class ListBean implements Serializable {

        public long create_time;
        public String order_code;
        public int order_type;
        public String info_money;
        public String user_head;
        public int id;
        public String username;
        public int info_id;
    }
}

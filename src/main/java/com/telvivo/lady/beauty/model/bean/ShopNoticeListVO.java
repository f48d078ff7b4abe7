/*
 * Paged list of shop notices. Each ListBean holds the notice id, title, description and info_url,
 * the info_type and second_type codes, a linked info_id, a long creation time and a read_status
 * flag.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ShopNoticeListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public String description;
        public int id;
        public int info_type;
        public String info_url;
        public long create_time;
        public int read_status;
        public int info_id;
        public int second_type;
        public String title;
    }
}

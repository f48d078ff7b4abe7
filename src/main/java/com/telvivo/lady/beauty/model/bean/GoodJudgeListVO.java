/*
 * Models a list reply whose entries are posts, each with an author name and head picture, a title,
 * content, a video link, a type name, counts and a status.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodJudgeListVO implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public List<ListBean> list;

    /**
     * Unlike the outer class, ListBean does not implement BaseModel.
     */
    public static class ListBean {

        public long create_time;
        public int media_num;
        public int title_num;
        public int recommend;
        public int id;
        public String type_name;
        public String title;
        public int status;
        public String user_head;
        public String content;
        public String video_url;
        public String username;
    }
}

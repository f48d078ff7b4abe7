/*
 * Models a list reply whose list holds first-level good type entries, each with a title, list and
 * main pictures, an ordering index, a status and a creation time; data and map stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GoodFirstTypeListVO implements BaseModel  {

    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public List<ListBean> list;

    public static class ListBean {

        public String listPic;
        public int id;
        public int orderIndex;
        public long createTime;
        public int status;
        public String title;
        public String mainPic;
    }
}

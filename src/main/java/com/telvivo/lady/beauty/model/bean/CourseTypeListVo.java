/*
 * Response holder listing ListBean entries with camelCase names and two pictures, mainPic and
 * listPic.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CourseTypeListVo implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public long createTime;
        public String title;
        public String mainPic;
        public String listPic;
        public int infoType;
        public int status;
        public int orderIndex;
        public int noVip;
        public int goodNum;
        /**
         * Element type is unspecified, so callers must cast; goodNum is a separate int and is not
         * checked against this list's size.
         */
        public List<?> goodList;
    }
}

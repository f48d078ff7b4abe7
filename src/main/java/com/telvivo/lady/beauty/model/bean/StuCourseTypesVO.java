/*
 * Paged list of course types. Each ListBean gives an id and pid, a type name and picture, a status
 * and a long creation time.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class StuCourseTypesVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public long create_time;
        public String typePic;
        public String typeName;
        public int pid;
        public int status;
        public int id;
    }

}

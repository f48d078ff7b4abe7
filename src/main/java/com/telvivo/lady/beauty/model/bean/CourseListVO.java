/*
 * Response holder listing ListBean entries with titles, content, media paths and status codes.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CourseListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String title;
        public String content;
        public String list_pic;
        public String people_pic;
        public String mp3_path;
        public String video_path;
        public String type_name;
        public int status;
        /**
         * Belongs to each entry and is separate from the outer count of the response itself.
         */
        public int count;
        public int info_type;
    }
}

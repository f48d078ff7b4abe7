/*
 * Response holder whose DataBean describes one item with title, content and paths for image, list
 * picture, video and mp3 media, plus counters and status codes.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CourseDetailVO implements BaseModel{

    public int count;
    public DataBean data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<?> list;

    public static class DataBean {

        public int id;
        public int infoType;
        public int typeId;
        public int watchNum;
        /**
         * A long, not a string, so any display formatting happens outside this holder.
         */
        public long createTime;
        public int status;
        public String title;
        public String content;
        public String imagePath;
        public String listPic;
        public String videoPath;
        public String mp3Path;
        public String typeName;

    }
}

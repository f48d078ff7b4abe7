/*
 * Paged list of course entries. Each ListBean, itself a BaseModel, holds a video url, cover and
 * video_time, a title, and speak_user, speak_img and speak_head. It also has type_name, with
 * userNum, total_num and integral kept as strings, long creation and start times, an order_index,
 * a status and an is_lock flag.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class StuCourseListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;


    public static class ListBean implements BaseModel {

        public int status;
        public long create_time;
        public String speak_user;
        public String speak_img;
        public String video_url;
        public String video_cover;
        public String title;
        public String integral;
        public String userNum;
        public String video_time;
        public String speak_head;
        public int id;
        public String type_name;
        public String total_num;
        public long start_time;
        public int order_index;
        public int is_lock;
    }
}

/*
 * Detail record mixing snake_case and camelCase names, where userNum and total_num are strings
 * while start_time, create_time and courseLastDate are longs.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CourseMsgVo implements BaseModel{

    public int id;
    public String title;
    public String speak_user;
    public String userNum;
    public String total_num;
    public String pics;
    public String integral;
    public String type_name;
    public int status;
    public int order_index;
    public String video_url;
    public long start_time;
    public long create_time;
    public long courseLastDate;
    public String speak_head;
    /**
     * An int code rather than a boolean, so its meaning rests on the value the source sends.
     */
    public int is_lock;
    public String address;
    public String video_cover;
}

/*
 * One page of requests in list, each ListBean holding the applicant's name, phone, head image,
 * role_type, provinceType, message, video and image paths and an int status; data and map stay
 * untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ProvinceUpListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public Object map;
    public List<ListBean> list;

    public static class ListBean implements BaseModel {

        public int id;
        public float role_type;
        public String username;
        public String telephone;
        public int provinceType;
        public String up_message;
        public String video_path;
        public String videoCover;
        public String up_reason_img;
        public String user_head;
        /**
         * create_time is a long here, while OrderListVO and SGroupCountVo carry it as a String.
         */
        public long create_time;
        public int status;
    }
}

/*
 * Response body whose map carries the summary data, with data left untyped and token a String.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceDataResp implements BaseModel {

    public MapBean map;
    public String token;
    public Object data;
    public int count;
    public List<?> list;
    public int allPageNumber;

    /**
     * Summary counts, user head and name, a money String, a float role type, an area name list and
     * a list of recent notices.
     */
    public static class MapBean implements Serializable {
        public int teaNum;
        public int shopNum;
        public int orderNum;
        public int downNum;
        public String userHead;
        public String getMoney;
        public float roleType;
        public List<String> areaList;
        public String username;
        public List<NearNoticeBean> nearNotice;
    }

    /**
     * One notice entry; create_time is a long, while the ids and type fields are ints.
     */
    public static class NearNoticeBean implements Serializable {

        public int read_status;
        public int info_id;
        public int id;
        public String description;
        public String info_url;
        /**
         * 标题
         */
        public String title;
        public int info_type;
        public int second_type;
        public long create_time;
    }
}

/*
 * Response whose data is one Serializable DataBean with store details. These are name, phone,
 * address and area info, worker count and work years as strings, a remark, a username, nearSale,
 * an opening time as a long, and openPro text. The list elements are untyped and map is a plain
 * Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceNormalUserFollowVo implements BaseModel {

    public String token;
    public int count;
    public DataBean data;
    public Object map;
    public int allPageNumber;
    public List<?> list;

    public static class DataBean implements Serializable{

        public int id;
        public int userId;
        public String storeName;
        public String telephone;
        public String address;
        public String areaInfo;
        public String workerNum;
        public String workYear;
        public String addressDetail;
        public String remark;
        public String username;
        public String nearSale;
        public long openTime;
        public String openPro;
    }
}

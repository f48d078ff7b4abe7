/*
 * Holds one store record in data: region, address and coordinates as strings, contact and manager
 * names, staff and table figures, a remark, a wechatInfo string, the owner's id and name, and
 * creation and update times.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UI3ServiceNormalUserFollowVo implements BaseModel {

    public int allPageNumber;
    public int count;
    public Object map;
    public String token;


    public List<?> list;
    public DataBean data;


    public static class DataBean {

        public int id;
        public long createTime;
        public String province;
        public String city;
        public String district;
        public String addressDetail;
        public String telephone;
        public String storeName;
        public String managerName;
        /**
         * userNum, workYear, workerNum and tableNum are strings, so they must be parsed before any
         * arithmetic.
         */
        public String userNum;
        public String areaInfo;
        public String openPro;
        public String workName;
        public String workYear;
        public String workerNum;
        public String tableNum;

        public String longitude;
        public String latitude;


        public String remark;
        public String wechatInfo;

        public int userId;
        public String username;
        public long updateTime;
    }
}

/*
 * Holds one record in data: address parts, coordinates as strings, a payMoney amount, a status
 * code, the user's id, name and phone, and creation and update times.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class GetTopRoleInfoBean implements BaseModel {


    public int allPageNumber;
    public int count;
    public Object map;
    public String token;

    public DataBean data;
    public List<?> list;

    /**
     * Declares Serializable itself, so a DataBean can be serialized apart from its envelope.
     */
    public static class DataBean implements Serializable {

        public String addressDetail;
        public String city;
        public long createTime;
        public String district;
        public int id;
        public String latitude;
        public String longitude;
        public double payMoney;
        public String province;
        public int status;  //0待接单  1待安排 2已接单
        public String telephone;
        public long updateTime;
        public int userId;
        public String username;
    }
}

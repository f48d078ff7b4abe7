/*
 * Models a list reply of users, each with store info, a role type and province type, a location, a
 * creation time, a look status, and an up_name and up_tel. ListBean implements plain Serializable,
 * not BaseModel.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class NewInListVo implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int id;
        public int log_id;
        public String store_info;
        public String username;
        public String telephone;

        public String district;
        public float role_type;
        public String province;
        public String city;
        public long create_time;
        public int look_status;
        public int province_type;

        public String up_name;
        public String up_tel;
    }
}

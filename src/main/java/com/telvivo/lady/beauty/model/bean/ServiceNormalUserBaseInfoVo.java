/*
 * Response carrying one user's profile in map as a Serializable MapBean. It holds ids, contact and
 * identity fields, and deposit, balance and score amounts as strings. It also has recommendation
 * codes, the names and phones of up and top members, a long create_time and several integer status
 * flags. role_type is a float and province_type an int, while ShopCenterVO keeps provinceType as a
 * string.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceNormalUserBaseInfoVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;



    /**
     * Serializable, and every field is a primitive or a String, so no field blocks serialization.
     */
    public static class MapBean implements Serializable{

        public int id;
        public String telephone;
        public String deposit;
        public String balance;
        public float role_type;
        public int province_type;
        public String recommend_code;
        public String red_balance;
        public long create_time;
        public String province;
        public String city;
        public String district;
        public String sendScore;
        public String integral;
        public String third_code;
        public int look_status;
        public int del_status;
        public int third_status;
        public String recommen_name;
        public int sex;
        public String real_name;
        public String user_head;
        public String username;
        public int status;
        public int chat_status;
        public String id_code;
        public String reco_code;
        public String from_reco_code;
        public String up_name;
        public String up_tel;
        public String top_name;
        public String top_tel;
        public String deposit_need;
        public int open_status;
        public String show_name;
        public String log_id;
    }
}

/*
 * Models a list reply of users, each with a head picture, name, phone, float role type, int
 * province type, creation time and su_type; entries implement Serializable rather than BaseModel.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class NewInUserListVo implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int id;
        public String user_head;
        public String username;
        public String telephone;
        public float role_type;
        public int province_type;

        public long create_time;

        public int su_type;
    }
}

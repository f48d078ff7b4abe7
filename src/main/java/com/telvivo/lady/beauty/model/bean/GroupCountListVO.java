/*
 * Models a list reply of users, each with an id, name, head picture, recommend code, a float role
 * type, a string province type and counters.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GroupCountListVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;

    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String provinceType;
        public String recommendCode;
        public float roleType;
        public String username;
        public String userHead;
        public int firstN;
        public int su_type;//0普通 1新
    }
}

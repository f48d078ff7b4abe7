/*
 * Paged user list. Each Serializable ListBean holds an id, head image, phone, username, sex and
 * reco_code, plus su_type and province_type as ints and role_type as a float.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceNormalUserListVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public int id;
        public String user_head;
        public String telephone;
        public int su_type;
        public int province_type;
        public String reco_code;
        public String username;
        public int sex;
        public float role_type;
    }
}

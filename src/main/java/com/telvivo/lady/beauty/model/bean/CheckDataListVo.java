/*
 * Response holder whose list entries are ListBean records of user details.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class CheckDataListVo implements BaseModel {

    public int count;
    public String data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    /**
     * ListBean implements Serializable itself, so a single record can go through Java
     * serialization without its holder; role_type is a float while the other type codes are ints.
     */
    public static class ListBean implements Serializable {

        public float role_type;
        public int province_type;
        public String telephone;
        public String user_head;
        public int su_type;
        public long create_time;
        public int id;
        public String username;
    }
}

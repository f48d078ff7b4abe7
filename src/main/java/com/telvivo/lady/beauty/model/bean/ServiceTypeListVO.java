/*
 * Paged list of service types. Each ListBean gives an id, a type name, a float pay price, a long
 * creation time and a status code.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ServiceTypeListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public String typeName;
        public float payPrice;
        public long createTime;
        public int status;
    }
}

/*
 * Paged store-selection response. Each ListBean gives a store's position as string longitude and
 * latitude, and its address split into province, city, district and detail. It also holds a
 * display name, su_type and role_type codes, yearType, and a distance kept as text.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SelectStoreVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public String longitude;
        public String latitude;
        public int su_type;
        public String show_name;
        public String province;
        public String city;
        public String district;
        public String address_detail;
        public float role_type;
        public String yearType;
        public String distance;
    }
}

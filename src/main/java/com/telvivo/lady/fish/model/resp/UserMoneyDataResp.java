/*
 * Response body whose map carries one user's money summary; count and allPageNumber are ints, and
 * the other slots stay untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class UserMoneyDataResp implements BaseModel {

    public MapBean map;
    public int count;
    public Object data;
    public Object list;
    public Object token;
    public int allPageNumber;

    /**
     * totalM is a String, roleType a float and createTime a long, alongside the user's name, head,
     * phone and address parts.
     */
    public static class MapBean implements BaseModel {

        public String addressDetail;
        public String district;
        public String city;
        public String totalM;
        public String userHead;
        public String username;
        public long createTime;
        public String province;
        public float roleType;
        public String telephone;

    }
}

/*
 * Mirrors DoPayTopRoleBean's fields, a map of two codes, an order id and payInfo, but does not
 * implement BaseModel.
 */
package com.telvivo.lady.hengboshi.model.bean;

import java.util.List;

public class Pay998 {


    public int allPageNumber;
    public int count;
    public Object data;
    public MapBean map;
    public String token;
    public List<?> list;

    public static class MapBean {

        public String tCode;
        public String myCode;
        public String orderId;
        public String payInfo;

    }
}

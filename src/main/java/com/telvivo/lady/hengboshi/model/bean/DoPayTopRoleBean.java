/*
 * Paged-result envelope whose typed map carries two code strings, an order id and a payInfo
 * string, with data and list left untyped.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DoPayTopRoleBean implements BaseModel {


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

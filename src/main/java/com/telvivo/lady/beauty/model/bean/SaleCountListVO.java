/*
 * One page of sales rows in list; each ListBean holds saleM and targetM as floats with the
 * member's id, float roleType, name, head image and provinceType as a String.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SaleCountListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public Object map;
    public List<ListBean> list;

    public static class ListBean {

        public float saleM;
        public float targetM;
        public int id;
        public float roleType;
        public String username;
        public String userHead;
        public String provinceType;
    }
}

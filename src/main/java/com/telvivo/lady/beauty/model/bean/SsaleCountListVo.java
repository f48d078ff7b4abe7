/*
 * Paged sales count list. Each Serializable ListBean pairs a member's name, head image and float
 * roleType with total_money, get_money, targetM and saleM, all as strings, plus an int
 * provinceType.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SsaleCountListVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;


    public static class ListBean implements Serializable{

        public String username;
        public String userHead;
        public float roleType;
        public String total_money;
        public String get_money;
        public String targetM;
        public String saleM;
        public int provinceType;
    }
}

/*
 * Holds the qu_money, total_money and cur_money totals in a typed map, the same three fields
 * TeamMineBean lists per user.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UI3SaleCountTotalVO implements BaseModel {


    public int allPageNumber;
    public int count;
    public MapBean map;
    public Object data;
    public String token;
    public List<?> list;

    public static class MapBean {

        public double qu_money;
        public double total_money;
        public double cur_money;

    }
}

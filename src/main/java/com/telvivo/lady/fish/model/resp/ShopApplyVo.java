/*
 * Response body whose map holds a double pay amount and an int info id; data and list stay
 * untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ShopApplyVo implements BaseModel {

    public MapBean map;
    public Object data;
    public String token;
    public int count;
    public List<?> list;
    public int allPageNumber;

    /**
     * payMoney is a double, and both fields read as 0 when missing.
     */
    public static class MapBean implements BaseModel {
        public double payMoney;
        public int infoId;
    }
}

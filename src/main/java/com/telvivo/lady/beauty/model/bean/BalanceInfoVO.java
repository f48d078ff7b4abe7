/*
 * Response holder whose figures sit in map as a MapBean of three doubles, balance, teaMoney and
 * inMoney; data stays an Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class BalanceInfoVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;

    public static class MapBean {
        public double balance;
        public double teaMoney;
        public double inMoney;
    }
}

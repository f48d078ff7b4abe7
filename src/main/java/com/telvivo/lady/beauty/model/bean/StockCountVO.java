/*
 * Response whose map holds two int counts, stockNum and goodNum, while data is a bare int.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class StockCountVO implements BaseModel {

    public String token;
    public int count;
    public int data;
    public MapBean map;
    public int allPageNumber;


    public static class MapBean implements BaseModel {

        public int stockNum;
        public int goodNum;
    }
}

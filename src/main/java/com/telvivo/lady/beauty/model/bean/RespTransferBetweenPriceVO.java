/*
 * Reply holding two transfer amounts in data; list and map stay untyped Objects.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.math.BigDecimal;

public class RespTransferBetweenPriceVO implements BaseModel{


    /**
     * count : 1
     * allPageNumber : 1
     * data : {"transferLossAmount":0.3,"transferFullAmount":0}
     * list : []
     * token : string
     * map : {}
     */

    public int count;
    public int allPageNumber;
    public DataBean data;
    public Object list;
    public Object map;
    public String token;


    /**
     * BigDecimal keeps a decimal such as 0.3 exactly, which float or double would round; compare
     * these with compareTo, since equals also checks scale, so 0.3 and 0.30 differ.
     */
    public static class DataBean implements BaseModel{
        /**
         * transferLossAmount : 0.3
         * transferFullAmount : 0
         */

        public BigDecimal transferLossAmount;
        public BigDecimal transferFullAmount;
    }
}

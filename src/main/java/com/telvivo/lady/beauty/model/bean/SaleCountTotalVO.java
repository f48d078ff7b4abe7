/*
 * Carries a sales summary in map as a MapBean, while data and list stay untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SaleCountTotalVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 1
     * data : null
     * list : []
     * token : null
     * map : {"monthSaleLi":0,"groupTotal":2,"monthSaleMoney":225,"monthSaleIn":36,"rank":""}
     */

    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public MapBean map;
    public List<?> list;

    public static class MapBean {
        /**
         * monthSaleLi : 0
         * groupTotal : 2
         * monthSaleMoney : 225
         * monthSaleIn : 36
         * rank :
         */
        public float monthSaleLi;
        /**
         * groupTotal, like the other figures, is a float, so a whole count such as 2 is read as
         * 2.0f; rank is a String and may arrive empty, as in the sample.
         */
        public float groupTotal;
        public float monthSaleMoney;
        public float monthSaleIn;
        public String rank;
    }
}

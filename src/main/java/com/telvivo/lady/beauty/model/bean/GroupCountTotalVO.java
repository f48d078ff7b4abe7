/*
 * Models a reply whose map carries group totals and the user's role type; the list field is left
 * untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GroupCountTotalVO implements BaseModel {
    public Object data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;

    public List<?> list;


    public static class MapBean {

        /**
         * groupTotal : 231
         * roleType : 2
         * firstT : 21
         * saleTotal : 0
         * secondT : 15
         * monthIn :
         */

        public int groupTotal;
        /**
         * The role type is a float, matching other beans here that compare fractional role codes
         * such as 2.2f.
         */
        public float roleType;
        public int firstT;
        public float saleTotal;
        public int secondT;
        public int monthIn;
    }
}

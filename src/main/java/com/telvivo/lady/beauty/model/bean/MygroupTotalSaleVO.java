/*
 * Models a reply whose map field holds a DataBean that carries the group sale total as a string.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MygroupTotalSaleVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 0
     * data : null
     * token : null
     * map : {"group_sale":"96"}
     */

    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public DataBean map;


    public static class DataBean {
        /**
         * group_sale : 96
         */

        public String group_sale;
    }
}

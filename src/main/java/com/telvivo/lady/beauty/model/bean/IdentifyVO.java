/*
 * Models a reply that carries three string codes, myCode, tCode and infoId, in map. Unlike most
 * replies here, data is typed as an int and map as a dedicated MapBean, while list stays untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class IdentifyVO implements BaseModel {


    /**
     * data : 7
     * count : 1
     * allPageNumber : 0
     * map : {"myCode":"","tCode":"","infoId":""}
     * list : []
     * token : null
     */

    public int data;
    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;
    public List<?> list;

    public static class MapBean implements BaseModel {
        /**
         * myCode :
         * tCode :
         * infoId :
         */

        public String myCode;
        public String tCode;
        public String infoId;
    }
}

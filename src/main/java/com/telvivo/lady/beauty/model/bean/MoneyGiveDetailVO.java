/*
 * Models a transfer detail reply whose map names the sender and the receiver and gives a type, a
 * time and an amount.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MoneyGiveDetailVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 0
     * map : {"fromName":"8","toName":"9","type":1,"time":1475471669000,"money":6}
     * token : null
     */

    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;


    /**
     * Unlike the outer class, MapBean does not implement BaseModel.
     */
    public static class MapBean {
        /**
         * fromName : 8
         * toName : 9
         * type : 1
         * time : 1475471669000
         * money : 6
         */

        public String fromName;
        public String toName;
        public int type;
        public long time;
        public double money;


    }
}

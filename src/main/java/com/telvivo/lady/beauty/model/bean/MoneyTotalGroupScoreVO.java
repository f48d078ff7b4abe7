/*
 * Models a reply whose data carries an id plus group and own scores as strings; unlike most
 * replies here, it has no map or list field.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MoneyTotalGroupScoreVO implements BaseModel {
    /**
     * count : 1
     * allPageNumber : 0
     * data : {"id":7,"groupScore":"0","myScore":"0"}
     * token : null
     */

    public int count;
    public int allPageNumber;
    public DataBean data;
    public String token;


    public static class DataBean {
        /**
         * id : 7
         * groupScore : 0
         * myScore : 0
         */

        public int id;
        public String groupScore;
        public String myScore;
    }
}

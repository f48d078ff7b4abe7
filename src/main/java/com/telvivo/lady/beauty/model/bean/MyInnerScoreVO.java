/*
 * Models a score reply: its map holds direct, own and group scores as strings, an int rank, and a
 * top status and name; token and list are untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MyInnerScoreVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 0
     * map : {"direct_score":"9","my_score":"2","group_score":"6","rank":1}
     * list : []
     * token : null
     */

    public int count;
    public int allPageNumber;
    public MapBean map;
    public Object token;
    public Object list;


    public static class MapBean implements BaseModel {
        /**
         * direct_score : 9
         * my_score : 2
         * group_score : 6
         * rank : 1
         */

        public String direct_score;
        public String my_score;
        public String group_score;
        public int rank;
        /**
         * top_status and top_name default to 0 and null unless they are set.
         */
        public int top_status;
        public String top_name;
    }
}

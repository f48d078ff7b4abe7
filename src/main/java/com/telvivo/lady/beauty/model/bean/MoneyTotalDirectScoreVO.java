/*
 * Models a reply whose map holds an id and two totals, one received and one paid out, both kept as
 * strings.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MoneyTotalDirectScoreVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;


    public static class MapBean {

        public int id;
        public String totalGet;
        public String totalOut;
    }
}

/*
 * Response whose map describes one stage record. Preformatted display strings such as begin, end,
 * stepMoney and stepWord sit beside raw numbers such as in_money, yearMoney, finishM and the begin
 * and end days.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class YearMyVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : null
     * allPageNumber : 0
     */

    public int count;
    public String token;
    public Object data;
    public MapBean map;
    public int allPageNumber;

    public static class MapBean {
        /**
         * begin : 5.67万元
         * shopNum : 2018-01-01 ~ 2018-03-31
         * stepWord : 第1阶段利润分红
         * end : 1.13万元
         * stepMoney : 6.8万元
         * finishM : 0.0
         * topNum : 5
         * end_day : 1522425599000
         * in_money : 6.8
         * yearMoney : 68.0
         * begin_day : 1514736000000
         * id : 10346
         * roleType : 1.0
         */

        public String begin;
        /**
         * The sample shows shopNum holding a date range string rather than a count, so go by the
         * value, not the name.
         */
        public String shopNum;
        public String stepWord;
        public String end;
        public String stepMoney;
        public float finishM;
        /**
         * topNum is a string even though the sample value is numeric, while roleType is a float.
         */
        public String topNum;
        public String telephone;
        public long end_day;
        public String username;
        public double in_money;
        public String userHead;
        public double yearMoney;
        public long begin_day;
        public int id;
        public float roleType;

    }
}

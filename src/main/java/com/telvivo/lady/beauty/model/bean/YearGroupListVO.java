/*
 * Paged list of yearly group records. Each row holds a name, phone and head image, begin and end
 * days, in_money, yearMoney, a province and a fractional roleType.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class YearGroupListVO implements BaseModel {

    /**
     * count : 18
     * token : null
     * data : null
     * allPageNumber : 0
     * map : null
     */

    public int count;
    public String token;
    public Object data;
    public int allPageNumber;
    public Object map;

    public List<ListBean> list;

    public static class ListBean {
        /**
         * roleType : 0.5
         * begin_day : 1514736000000
         * end_day : 1517414400000
         * in_money : 5000.0
         * provinceType : 北京市
         * yearMoney : 50.0
         * id : 10189
         */

        public float roleType;
        public long begin_day;
        public String userHead;
        public String username;
        public String telephone;
        public long end_day;
        /**
         * The money fields here are doubles, while YearMyVO.MapBean also carries preformatted
         * string amounts.
         */
        public double in_money;
        public String provinceType;
        public double yearMoney;
        public int id;
    }
}

/*
 * Response whose map is a Serializable MapBean of four totals, all kept as strings:
 * monthSaleMoney, monthSaleLi, monthSaleIn and groupTotal.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SsaleCountTotalVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;



    public static class MapBean implements Serializable{

        public String monthSaleMoney;
        public String monthSaleLi;
        public String monthSaleIn;
        public String groupTotal;
    }
}

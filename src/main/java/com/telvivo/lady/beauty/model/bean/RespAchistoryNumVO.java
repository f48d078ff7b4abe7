/*
 * One page of quantity history: data holds a double, and each ListBean pairs an infoType code with
 * num as a string and a long createTime, which getInfo turns into a label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespAchistoryNumVO implements BaseModel{

    public int count;
    public int allPageNumber;
    public double data;
    public String token;
    public Object map;
    public List<ListBean> list;

    public static class ListBean {

        public int infoType;
        public String num;
        public long createTime;

        public  String getInfo (){
            String info = "";
            // Codes 1 and 3 read 获得秒杀数量; 2 and every other code, 0 included, read 使用秒杀数量.
            switch (infoType) {
                case 1:
                    info = "获得秒杀数量";
                    break;
                case 2:
                    info = "使用秒杀数量";
                    break;
                case 3:
                    info = "获得秒杀数量";
                    break;
                default:
                    info = "使用秒杀数量";
                    break;
            }
            return info;
        }

    }
}

/*
 * Models a reply whose map carries the figures totalNum, upNum, noFCom and quKNe together with a
 * user's name, head picture and id; totalNum and upNum are floats, while noFCom is an int.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class NewInUserNumVo implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public String token;

    public MapBean map;
    public List<?> list;


    public static class MapBean implements Serializable {
        // "totalNum":8,"upNum":1,"noFCom":3,"quKNe":0.38
        public float totalNum;
        public float upNum;
        public int noFCom;
        public float quKNe;

        public String userHead;
        public String username;
        public int userId;
    }
}

/*
 * Response holder carrying CartVO entries in list and a MapObject in map; the MapObject's four
 * fields are strings, so any arithmetic on them needs parsing first.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CartListVO implements BaseModel{

    public int count;
    public String data;
    public Object token;
    public MapObject map;
    public int allPageNumber;
    public List<CartVO> list;

    public static class MapObject {

        public String highExecPrice;
        public String highExecLim;
        public String execPrice;
        public String execLim;
    }
}

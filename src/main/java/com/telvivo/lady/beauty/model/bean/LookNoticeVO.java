/*
 * Models a reply whose only typed payload is data, a double; map and list are left untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class LookNoticeVO implements BaseModel {

    /**
     * data : 0.03
     * count : 1
     * allPageNumber : 0
     * map : null
     * list : []
     * token : null
     */

    public double data;
    public int count;
    public int allPageNumber;
    public Object map;
    public String token;
    public List<?> list;



}

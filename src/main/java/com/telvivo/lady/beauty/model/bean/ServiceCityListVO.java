/*
 * Response wrapper listing service cities as plain strings; data and map stay untyped Objects.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ServiceCityListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<String> list;

}

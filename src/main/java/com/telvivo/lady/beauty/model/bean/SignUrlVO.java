/*
 * Response whose map carries a MapBean of update data: an int version and forceVersion, updateInfo
 * text and a url.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SignUrlVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;


    public static class MapBean {

        public int version;
        public int forceVersion;
        public String updateInfo;
        public String url;
    }
}

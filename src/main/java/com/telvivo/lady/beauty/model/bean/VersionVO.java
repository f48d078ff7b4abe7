/*
 * Version check response whose map carries the version number, forceVersion, the update text and a
 * url.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class VersionVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : null
     * list : []
     * map : {"forceVersion":1,"updateInfo":"版本号为2.0新增支持多行文字","version":2}
     * allPageNumber : 0
     */


    public int count;
    public String token;
    public Object data;
    public MapBean map;
    public int allPageNumber;

    public List<?> list;

    public static class MapBean {
        /**
         * forceVersion : 1
         * updateInfo : 版本号为2.0新增支持多行文字
         * version : 2
         */

        public String updateInfo;
        public String url;
        /**
         * Both version fields are ints, so they compare numerically rather than as strings.
         */
        public int forceVersion;
        public int version;
    }
}

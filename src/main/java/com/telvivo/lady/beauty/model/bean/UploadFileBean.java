/*
 * Result of a file upload. map holds the stored path plus a width and height, and list can hold
 * several entries of the same shape.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UploadFileBean implements BaseModel {/**
     * count : 0
     * token : null
     * data : null
     * list : []
     * map : {"path":"upload/appVideo/day/20180123/1440c44a-7788-42d4-b795-7e13c9544d2b.jpg","width":0,"height":0}
     * allPageNumber : 0
     */

    public int count;
    public String token;
    public Object data;
    public MapBean map;
    public int allPageNumber;
    /**
     * list reuses MapBean, so single and multiple results share one type.
     */
    public List<MapBean> list;

    public static class MapBean {
        /**
         * path : upload/appVideo/day/20180123/1440c44a-7788-42d4-b795-7e13c9544d2b.jpg
         * width : 0
         * height : 0
         */

        public String path;
        public int width;
        public int height;
    }
}

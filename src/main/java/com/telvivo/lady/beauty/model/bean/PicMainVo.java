package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

/**
 * uid is a long, and height and width are ints.
 */
public class PicMainVo implements BaseModel {

    /**
     * uid : 0
     * name : string
     * height : 0
     * width : 0
     * url : string
     */

    public long uid;
    public String name;
    public int height;
    public int width;
    public String url;
}

/*
 * Describes an image by name, numeric uid, url, width and height.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ImagePathBean implements BaseModel {
    public String name;
    public long uid;
    public String url;
    public int width;
    public int height;
}

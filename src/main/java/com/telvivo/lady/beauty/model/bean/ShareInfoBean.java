/*
 * Share payload of a picture, a title, content text and a target url.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ShareInfoBean implements BaseModel {
    public String pic;
    public String title;
    public String content;
    public String url;
}

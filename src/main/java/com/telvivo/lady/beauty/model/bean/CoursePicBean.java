/*
 * Plain url, title and content triple with no behavior.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CoursePicBean implements BaseModel {

    public String url;
    public String title;
    public String content;

}

/*
 * Entry built through its constructor from a float id, an int logoRes and a title; its fields stay
 * public and can be changed later.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CourseTypeBean implements BaseModel {

    public float id;
    public int logoRes;
    public String title;

    public CourseTypeBean(float id, int logoRes, String title) {
        this.id = id;
        this.logoRes = logoRes;
        this.title = title;
    }
}

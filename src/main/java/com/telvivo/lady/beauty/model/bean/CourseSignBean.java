/*
 * Form of seven string fields; even id and courseId are strings, so they travel as text.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CourseSignBean implements BaseModel{
    public String id;
    public String username;
    public String idCard;
    public String healthCode;
    public String code;
    public String courseId;
    public String telephone;
}

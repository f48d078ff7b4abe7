/*
 * Carries one CourseMsgVo in data, while list is an untyped wildcard list and map an Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespCourseMsgVo implements BaseModel {

    public int count;
    public String token;
    public int allPageNumber;
    public CourseMsgVo data;
    public Object map;
    public List<?> list;
}

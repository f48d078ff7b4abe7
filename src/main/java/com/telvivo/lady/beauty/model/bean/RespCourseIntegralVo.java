/*
 * Wraps a page of CourseIntegralVo rows in list, with token and map untyped and data as a String,
 * which the sample comment does not show.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespCourseIntegralVo implements BaseModel {

    /**
     * count : 0
     * token : {}
     * list : [{"id":0,"creditType":0,"balance":0,"createTime":"2018-07-18 15:44:25","credit":4}]
     * map : {}
     * allPageNumber : 0
     */

    public int count;
    public Object token;
    public Object map;
    public int allPageNumber;
    public String data;
    public List<CourseIntegralVo> list;
}

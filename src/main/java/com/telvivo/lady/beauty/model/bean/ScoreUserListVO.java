/*
 * Paged response wrapper whose list carries ScoreUserVO entries; data and map are left untyped as
 * Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ScoreUserListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ScoreUserVO> list;


}

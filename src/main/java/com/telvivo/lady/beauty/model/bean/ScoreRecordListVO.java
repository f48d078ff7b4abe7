/*
 * Response wrapper whose list holds ScoreRecordVO entries. Here data is a plain string and map is
 * left untyped as Object.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ScoreRecordListVO implements BaseModel {

    public String token;
    public int count;
    public String data;
    public Object map;
    public int allPageNumber;
    public List<ScoreRecordVO> list;

}

/*
 * Wraps a single ScoreRecordVO in its map field, alongside token, count and page-count fields.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ScoreRecordDetailVO implements BaseModel {

    public String token;
    public int count;
    public ScoreRecordVO map;
    public int allPageNumber;


}

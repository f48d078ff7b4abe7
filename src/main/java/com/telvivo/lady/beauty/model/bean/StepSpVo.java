/*
 * Holds two ints: sendNum and limitNum.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class StepSpVo implements BaseModel {

    public int sendNum;
    public int limitNum;
}

/*
 * Record whose integral, payMoney and infoId are strings while chargeStatus, payType and infoType
 * are int codes.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class CourseIntegralVo implements BaseModel{

    public int id;
    public int userId;
    public int chargeStatus;
    public long createTime;
    public String integral;
    public String payMoney;
    public String infoId;
    public int payType;
    public int infoType;

}

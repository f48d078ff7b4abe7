package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MyAssetsInfoVO implements BaseModel {

    /**
     * userId : 7
     * experience :
     * money : 0.0
     * income : 0.0
     * expend : 0.0
     * success : true
     * message : null
     */

    public float money;
    public float income;
    /**
     * Under Java serialization, changing this value makes instances written earlier unreadable.
     */
    private static final long serialVersionUID = -818298150422450699L;
    public float expend;
   
}

/*
 * Holder of one substance string, with an explicit serialVersionUID.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class BaseInfoVO implements BaseModel{

    private static final long serialVersionUID = -818298150422450699L;

    public String substance;
}

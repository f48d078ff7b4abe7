package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

/**
 * One choice of a ChoiceDataBean: shown name and the value (id or key) handed back.
 */
public class DataBean implements BaseModel {

    public String name;
    public String value;

    public DataBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

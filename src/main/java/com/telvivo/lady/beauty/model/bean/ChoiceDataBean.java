/*
 * Titled group holding a list of DataBean items.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ChoiceDataBean implements BaseModel{

    public String title;
    public List<DataBean> datas;
}

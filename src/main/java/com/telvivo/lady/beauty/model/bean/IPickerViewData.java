package com.telvivo.lady.beauty.model.bean;

/**
 * 用于自定义PickerView的实体类的接口
 */

public interface IPickerViewData {

    /**
     * PickerView会通过getPickerViewText方法获取字符串显示出来。
     */
    String getPickerViewText();
}

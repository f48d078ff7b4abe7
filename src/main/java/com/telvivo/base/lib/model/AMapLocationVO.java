/*
 * Location holder whose province, city and coordinates start at fixed defaults, so a new instance
 * already holds a location; address and poiName start null.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 描述:高德的地址信息封装
 */
public class AMapLocationVO implements BaseModel {
    private static final long serialVersionUID = -818298150422450699L;

    public String province = "江苏省";
    public String city = "常州市";
    public String lng = "118.780361";// 经度
    public String lat = "34.11924";// 纬度
    public String address;// 地址
    public String poiName;// 当前位置名称（可满足地址和名称完全匹配）
}

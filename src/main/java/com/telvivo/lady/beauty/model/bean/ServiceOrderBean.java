/*
 * Fields of one service order: customer name, phone and address parts, pay money and service days
 * kept as strings, begin and end times as longs, and an int service type.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ServiceOrderBean implements BaseModel {
    public String username;
    public String telephone;
    public String province;
    public String city;
    public String district;
    public String addressDetail;
    public String payMoney;
    public String serviceDay;
    public long beginTime;
    public long endTime;
    public int serviceType;
}

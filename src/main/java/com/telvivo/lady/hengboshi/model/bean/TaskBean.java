/*
 * Serializable value holding an address, region, coordinates as strings, a display name and a
 * phone number, all filled in by its one constructor.
 */
package com.telvivo.lady.hengboshi.model.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    public String addressDetail;
    public String province;
    public String city;
    public String district;


    public String longitude;
    public String latitude;


    public String showName;  //企业名称
    public String telephone;


    /**
     * Stores all eight arguments unchanged; longitude comes before latitude in the parameter
     * order, so swapped arguments would pass silently.
     */
    public TaskBean(String addressDetail, String province, String city, String district, String longitude, String latitude, String showName, String telephone) {
        this.addressDetail = addressDetail;
        this.province = province;
        this.city = city;
        this.district = district;
        this.longitude = longitude;
        this.latitude = latitude;
        this.showName = showName;
        this.telephone = telephone;
    }
}

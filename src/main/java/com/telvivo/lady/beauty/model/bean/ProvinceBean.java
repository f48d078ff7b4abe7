/*
 * The top named level of the region tree: a province with its id, its name and its cities. The
 * name serves as both the picker label and the toString text.
 */
package com.telvivo.lady.beauty.model.bean;

import java.util.ArrayList;

public class ProvinceBean {

    private int areaid;
    private String areaname;
    private ArrayList<CityBean> citys;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public ArrayList<CityBean> getCitys() {
        return citys;
    }

    public String getPickerViewText() {
        return areaname;
    }

    @Override
    public String toString() {
        return areaname;
    }
}

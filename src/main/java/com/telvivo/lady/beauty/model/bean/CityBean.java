/*
 * The middle level of the region tree: a city with its id, its name and the areas under it. The
 * name serves as both the picker label and the toString text.
 */
package com.telvivo.lady.beauty.model.bean;

import java.util.ArrayList;

public class CityBean {

    private int areaid;
    private String areaname;
    private ArrayList<AreaBean> areas;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public ArrayList<AreaBean> getAreas() {
        return areas;
    }

    public String getPickerViewText() {
        return areaname;
    }

    @Override
    public String toString() {
        return areaname;
    }
}

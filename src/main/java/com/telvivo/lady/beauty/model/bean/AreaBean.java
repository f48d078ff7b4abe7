/*
 * The leaf of the region tree (province, city, area). It holds an id and a name, and the name is
 * also used as the picker label and the toString text.
 */
package com.telvivo.lady.beauty.model.bean;

public class AreaBean {

    private int areaid;
    private String areaname;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getPickerViewText() {
        return areaname;
    }

    @Override
    public String toString() {
        return areaname;
    }
}

/*
 * The root of the region tree, holding only the list of provinces.
 */
package com.telvivo.lady.beauty.model.bean;

import java.util.ArrayList;

public class CountryBean {

    private ArrayList<ProvinceBean> provinces;

    public ArrayList<ProvinceBean> getProvinces() {
        return provinces;
    }
}

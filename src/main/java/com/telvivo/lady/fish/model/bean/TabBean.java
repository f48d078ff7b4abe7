/*
 * Pairs a numeric id with a display name for a tab.
 */
package com.telvivo.lady.fish.model.bean;

public class TabBean {

    public int id;
    public String name;

    public TabBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

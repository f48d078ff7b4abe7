/*
 * An event that carries only a type string set at construction, which receivers read with
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventNaviShopFragment {
    private String type;

    public EventNaviShopFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * Event carrying one type string, set once in the constructor and read by receivers through
 * getType.
 */
package com.telvivo.lady.beauty.model.event;

public class EventUpdateShopFragment {
    private String type;

    public EventUpdateShopFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * An event that carries only a type string set at construction, which receivers read with
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventScoreShopFragment {
    private String type;

    public EventScoreShopFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

/*
 * An event that carries only a type string set at construction, which receivers read with
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventNaviTabOneFragment {
    private String type;

    public EventNaviTabOneFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

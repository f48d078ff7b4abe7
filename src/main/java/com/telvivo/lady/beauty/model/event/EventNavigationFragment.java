/*
 * An event that carries only a type string set at construction, which receivers read with
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventNavigationFragment {
    private String type;

    public EventNavigationFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

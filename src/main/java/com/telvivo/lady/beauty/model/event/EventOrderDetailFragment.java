/*
 * An event that holds just a type string, fixed in the constructor and read back through
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventOrderDetailFragment {
    private String type;

    public EventOrderDetailFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

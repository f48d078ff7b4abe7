/*
 * An event that holds just a type string, fixed in the constructor and read back through
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventSupplyOrderFragment {
    private String type;

    public EventSupplyOrderFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

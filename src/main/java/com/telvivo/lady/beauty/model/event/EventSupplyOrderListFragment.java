/*
 * An event that holds just a type string, fixed in the constructor and read back through
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventSupplyOrderListFragment {
    private String type;

    public EventSupplyOrderListFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

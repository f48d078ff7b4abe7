/*
 * An event that holds just a type string, fixed in the constructor and read back through
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventTransferOrderDetailFragment {
    private String type;

    public EventTransferOrderDetailFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

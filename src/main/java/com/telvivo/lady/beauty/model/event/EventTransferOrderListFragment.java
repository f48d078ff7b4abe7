/*
 * Event object carrying one type string, set in the constructor and only read afterwards through
 * getType.
 */
package com.telvivo.lady.beauty.model.event;

public class EventTransferOrderListFragment {
    private String type;

    public EventTransferOrderListFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

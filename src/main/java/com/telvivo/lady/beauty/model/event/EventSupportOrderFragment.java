/*
 * An event that holds just a type string, fixed in the constructor and read back through
 * getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventSupportOrderFragment {
    private String type;

    public EventSupportOrderFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

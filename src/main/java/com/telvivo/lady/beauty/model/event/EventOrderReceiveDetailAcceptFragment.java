/*
 * An event that holds only its type string, given in the constructor and returned by getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventOrderReceiveDetailAcceptFragment {
    private String type;

    public EventOrderReceiveDetailAcceptFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

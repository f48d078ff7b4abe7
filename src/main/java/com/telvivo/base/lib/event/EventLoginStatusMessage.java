package com.telvivo.base.lib.event;

/**
 * Login state change; type is "login", "logout" or "close".
 */
public class EventLoginStatusMessage {
    private String type;

    public EventLoginStatusMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

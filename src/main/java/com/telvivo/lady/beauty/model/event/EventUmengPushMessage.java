/*
 * Event carrying one type string; PushHelper posts it on EventBus with a custom push payload as
 * the type.
 */
package com.telvivo.lady.beauty.model.event;

public class EventUmengPushMessage {
    private String type;

    public EventUmengPushMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

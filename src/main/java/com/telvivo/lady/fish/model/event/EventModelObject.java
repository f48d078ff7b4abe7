package com.telvivo.lady.fish.model.event;

/**
 * UI 2 event: a type string ("reload_order_list", "count_mutil_order", ...) and an optional
 * payload.
 */
public class EventModelObject {
    private String type;
    private Object object;

    public EventModelObject(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}

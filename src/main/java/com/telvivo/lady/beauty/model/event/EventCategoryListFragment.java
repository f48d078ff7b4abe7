/*
 * An event with a type string fixed at construction and an optional payload added later.
 * getObject() returns null until setObject() is called.
 */
package com.telvivo.lady.beauty.model.event;

public class EventCategoryListFragment {
    private String type;
    private Object object;

    public EventCategoryListFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}

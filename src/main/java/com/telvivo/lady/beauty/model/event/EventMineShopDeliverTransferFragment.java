/*
 * An event that holds only its type string, given in the constructor and returned by getType().
 */
package com.telvivo.lady.beauty.model.event;

public class EventMineShopDeliverTransferFragment {
    private String type;

    public EventMineShopDeliverTransferFragment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package com.telvivo.base.lib.event;

/**
 * Asks the home page to show tab {@code tab}; index names the sub tab to select there.
 */
public class EventChangeTab {
    private int tab;
    private String index;

    public EventChangeTab(int tab, String index) {
        this.tab = tab;
        this.index = index;
    }

    public int getTab() {
        return tab;
    }

    public String getIndex() {
        return index;
    }
}

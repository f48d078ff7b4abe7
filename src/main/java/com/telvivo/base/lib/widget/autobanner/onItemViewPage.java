package com.telvivo.base.lib.widget.autobanner;

/**
 * Tap on a banner page.
 */
public interface onItemViewPage {
    void onItemSelectPosition(int pos);
}

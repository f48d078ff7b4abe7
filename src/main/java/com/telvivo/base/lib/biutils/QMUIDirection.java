/*
 * Enumerates four directions, each running from one edge to the opposite edge.
 */
package com.telvivo.base.lib.biutils;

public enum QMUIDirection {
    LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP;

    private QMUIDirection() {
    }
}

package com.telvivo.base.lib.impl;

/**
 * Told on the main thread when a reply carries key 1001 (token invalid).
 */
public interface OnTokenInvalidListener {
    void onTokenInvalid(String message);
}

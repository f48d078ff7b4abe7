package com.telvivo.base.lib.impl;

import android.content.Context;

/**
 * Opens the app's login page; the base library has no page of its own.
 */
public interface OnClickLoginListener {
    void onClickLogin(Context context);
}

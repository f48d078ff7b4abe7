/*
 * Shares one default-configured Gson instance among all callers of get().
 */
package com.telvivo.base.lib.utils;

import com.google.gson.Gson;

public class Gsons {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }
}

package com.telvivo.base.lib.base;

/**
 * Presenter base: holds the page (fragment or activity) that requests report back to.
 */
public class BaseAppointer<T> {
    protected T view;

    public BaseAppointer(T view) {
        this.view = view;
    }
}

/*
 * Single-method callback: implementers put their reaction in onNext, which takes no arguments and
 * returns nothing.
 */
package com.telvivo.lady.beauty.imp;

public interface OnTopInfoListener {
    void onNext();
}

/*
 * Callback with one method taking a variable-length list of untyped arguments.
 */
package com.telvivo.base.lib.retrofit;

public interface OnFailureCallback {
    void onFailure(Object... params);
}

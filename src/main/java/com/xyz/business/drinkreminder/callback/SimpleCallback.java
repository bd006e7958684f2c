/*
 * Callback with a single no-argument completion method, onDone.
 */
package com.xyz.business.drinkreminder.callback;

public interface SimpleCallback {
    void onDone();
}

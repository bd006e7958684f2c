/*
 * Single-method callback that disableAll posts through AsyncRunner after clearing events.
 */
package com.xyz.business.drinkreminder.callback;

/**
 * 操作完成回调
 */
public interface CompletionCallback {
    void onComplete();
}

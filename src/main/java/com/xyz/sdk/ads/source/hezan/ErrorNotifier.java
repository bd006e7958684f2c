/*
 * Runnable that wraps a load failure's code and message in a LoadMaterialError and passes it to
 * the listener held by the given RewardVideoLoadCallback.
 */
package com.xyz.sdk.ads.source.hezan;

import com.xyz.sdk.e.mediation.source.LoadMaterialError;

class ErrorNotifier implements Runnable {
    final RewardVideoLoadCallback callback;
    final int code;
    final String message;

    ErrorNotifier(RewardVideoLoadCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LoadMaterialError loadMaterialError = new LoadMaterialError(code, message);
        callback.listener.onError(loadMaterialError);
    }
}

/*
 * Stand-in for the Funeng ad SDK (com.fn.sdk.api): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view.
 */
package com.fn.sdk.api.flow;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * Events of feed ads. Called on the main thread.
 */
public interface FnFlowAdListener {
    void onLoaded(List<FnFlowData> ads);

    void onError(int code, String message, String requestId);

    void onClick();

    void onExposure();

    void onClose(FnFlowData data);
}

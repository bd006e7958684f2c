/*
 * A load answers through onLoaded with a list of materials or through onError with a
 * LoadMaterialError; NativeLoad counts only the first answer.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.LoadMaterialError;

import java.util.List;

/**
 * Receives the outcome of one MaterialSource load.
 */
public interface LoadCallback<T> {

    void onLoaded(List<T> materials);

    void onError(LoadMaterialError error);
}

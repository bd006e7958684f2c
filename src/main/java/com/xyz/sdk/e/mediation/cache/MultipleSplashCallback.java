/*
 * Connects a splash request to the result aggregation of one MultipleAdLoader.loadAds call by
 * holding that call's counter, queue, listener and error list. A loaded splash is first stored by
 * the parent class, so later show events can reach it, and is then counted as a success; an error
 * counts as a failure. Timeouts take the same path, because the inherited onTimeout calls onError.
 */
package com.xyz.sdk.e.mediation.cache;

import android.util.Log;

import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;

class MultipleSplashCallback extends MultipleAdLoader.SplashCallback {
    final AtomicInteger counter;
    final PriorityQueue queue;
    final MediationMultipleAdListener listener;
    final ArrayList errors;
    final MultipleAdLoader loader;

    MultipleSplashCallback(MultipleAdLoader loader, AtomicInteger counter, PriorityQueue queue, MediationMultipleAdListener listener, ArrayList errors) {
        // A qualified superclass constructor call is required because SplashCallback is an inner
        // class and needs an enclosing MultipleAdLoader instance.
        loader.super();
        this.loader = loader;
        this.counter = counter;
        this.queue = queue;
        this.listener = listener;
        this.errors = errors;
    }

    @Override
    public void onError() {
        Log.e("AdTest", "onError: ");
        // Passes null so the counter is lowered; no error object is added to the list, so a splash
        // failure alone can never produce the code-11 result.
        loader.onMaterialLoaded(this.counter, null, this.queue, this.listener, this.errors);
    }

    @Override
    public void onLoadBack(SplashMaterial material) {
        // The parent stores the material first, so show events that arrive after the batch is
        // dispatched can still reach its showback.
        super.onLoadBack(material);
        Log.e("AdTest", "onLoadBack: " + material);

        loader.onMaterialLoaded(this.counter, material, this.queue, this.listener, this.errors);

    }

}

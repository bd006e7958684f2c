/*
 * An adapter reports its plan's outcome and screen events through the SplashListener passed to
 * loadSplash; cancel takes no arguments and returns nothing.
 */
package com.xyz.sdk.e.mediation.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * A network's splash loader. The splash rounds call loadSplash once per plan and cancel on the
 * adapters that lost.
 */
public interface MediationAdapter {

    void loadSplash(Activity activity, RequestContext requestContext, ViewGroup container, SplashListener listener);

    void cancel();
}

/*
 * Banner contract with two show paths, over an activity with size and gravity or inside a given
 * container, and dismiss to take the banner away again.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

/**
 * A loaded banner, shown over an activity or inside a container.
 */
public interface IBannerMaterial extends IMaterial {

    void show(Activity activity, int width, int height, int gravity, boolean forceScaleFull, IMaterialInteractionListener listener);

    void show(ViewGroup container, IMaterialInteractionListener listener);

    void dismiss();
}
